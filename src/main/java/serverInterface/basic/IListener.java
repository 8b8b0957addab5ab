/*
 * A no-argument callback passed to login, recharge and consume.
 */
package serverInterface.basic;

public interface IListener {
	public void callback();
}
