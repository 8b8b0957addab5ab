/*
 * Creates a new ServerInterfaceOtt on every call and returns it as a ServerInterfaceBasic.
 */
package serverInterface.loader;

import serverInterface.basic.ServerInterfaceBasic;
import serverInterface.ott.ServerInterfaceOtt;

public class ServerInterfaceLoader {

	public ServerInterfaceBasic createServerInterface() {
		return new ServerInterfaceOtt();
	}
}
