/*
 * Provides three fixed channels, each a PrintStream plus a prefix, that can be switched off one by
 * one. print and println add the prefix after removing a leading "%D" marker.
 */
package com.fendeto.engine.debug;

import java.io.PrintStream;

/**
 * 日志通道：out 为一般输出，err 为错误，net 为需要上报的错误（这里写到标准错误输出）。
 * 引擎的消息以 "%D" 开头，输出时去掉。
 */
public class Logger {
	public static final Logger out = new Logger(System.out, "");
	public static final Logger err = new Logger(System.err, "");
	public static final Logger net = new Logger(System.err, "[net] ");

	PrintStream stream;
	String tag;
	boolean bEnable = true;

	Logger(PrintStream stream, String tag) {
		this.stream = stream;
		this.tag = tag;
	}

	/**
	 * 开启或关闭本通道的输出
	 */
	public void enable(boolean bEnable) {
		this.bEnable = bEnable;
	}

	public void print(String msg) {
		if (bEnable) {
			stream.print(tag + strip(msg));
		}
	}

	public void println(String msg) {
		if (bEnable) {
			stream.println(tag + strip(msg));
		}
	}

	static String strip(String msg) {
		if (msg != null && msg.startsWith("%D")) {
			// A marker followed by a space drops three characters and a bare one drops two, so "%D
			// hi" and "%Dhi" both print "hi". A null message passes through as "null".
			msg = msg.substring(msg.startsWith("%D ") ? 3 : 2);
		}
		return msg;
	}
}
