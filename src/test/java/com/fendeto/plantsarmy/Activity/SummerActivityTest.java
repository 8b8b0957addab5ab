/*
 * Runs SummerActivity.checkMissionFinishedOrNot against a local HTTP server from ActivityServer,
 * and then against a port with no listener. The server starts once for the class with a set
 * holding 12 and stops at the end. setServerUrl writes the private static serverUrl by reflection,
 * so each check asks the chosen port. The headless application and ServerInterfaceOtt are created
 * before any check runs.
 */
package com.fendeto.plantsarmy.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import serverInterface.ott.ServerInterfaceOtt;
import standin.ActivityServer;

/** The victory screen's activity check over Http and Connector, against the activity stand-in. */
public class SummerActivityTest {

	private static HttpServer server;

	@BeforeClass
	public static void setUp() throws Exception {
		new HeadlessApplication(new ApplicationAdapter() {
		});
		new ServerInterfaceOtt();
		// Port 0 lets the system choose a free port; the tests read it back through getAddress.
		server = ActivityServer.start(0, Collections.singleton(12));
	}

	@AfterClass
	public static void tearDown() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	/** What bActivityOpen makes of the property activity_send_cs_interface. */
	private static void setServerUrl(int port) throws Exception {
		Field field = SummerActivity.class.getDeclaredField("serverUrl");
		field.setAccessible(true);
		field.set(null, "http://127.0.0.1:" + port + "/activity?");
	}

	@Test
	public void theServerTellsWhetherTheStagesMissionIsFinished() throws Exception {
		setServerUrl(server.getAddress().getPort());
		assertTrue(SummerActivity.checkMissionFinishedOrNot("ott_plantsarmy", 2, 3));
		assertFalse(SummerActivity.checkMissionFinishedOrNot("ott_plantsarmy", 2, 4));
	}

	@Test
	public void noServerMeansNotFinished() throws Exception {
		// Binding port 0 and closing it at once yields a port that was just free, so the request
		// is expected to find no listener and the check to answer false.
		ServerSocket free = new ServerSocket(0);
		free.close();
		setServerUrl(free.getLocalPort());
		assertFalse(SummerActivity.checkMissionFinishedOrNot("ott_plantsarmy", 2, 3));
	}
}
