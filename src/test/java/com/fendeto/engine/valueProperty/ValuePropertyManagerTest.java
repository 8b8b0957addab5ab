/*
 * Checks that ValuePropertyManager reads a tab-separated item table in which one row lacks the
 * icon and batch columns. It expects two properties, with the full row's ID, batch number and icon
 * path at index 1. The table is written to a temporary file, and Gdx.files becomes a proxy that
 * returns that file for every call.
 */
package com.fendeto.engine.valueProperty;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The item table read from the tab-separated file iteminfo. */
public class ValuePropertyManagerTest {

	@Test
	public void aRowWithoutIconAndBatchColumnsIsSkippedAndTheOthersAreRead() throws Exception {
		File csv = File.createTempFile("iteminfo", "");
		csv.deleteOnExit();
		// The header names ten columns; the short row ends after text, and only the full row fills
		// icon and batch.
		String table = "no\tname\tID\tmax\tlevels\tcoin\tgold\ttext\ticon\tbatch\r\n"
				+ "1\tshort\titem_short\t99\t1\t20\t200\ttext\r\n"
				+ "2\tblood\titem_blood\t99\t1\t20\t200\ttext\t/ui/main/1.png\t3\r\n";
		java.nio.file.Files.write(csv.toPath(), table.getBytes(StandardCharsets.UTF_8));
		final FileHandle file = new FileHandle(csv);
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] { Files.class },
				(proxy, method, args) -> file);

		// the static instance reads the table when the class is first used
		ValueProperty[] props = ValuePropertyManager.instance.props;
		assertEquals(2, props.length);
		assertEquals("item_blood", props[1].getID());
		assertEquals(3, props[1].getBatchNumber());
		assertEquals("/ui/main/1.png", props[1].getIconDir());
	}
}
