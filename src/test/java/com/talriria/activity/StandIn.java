package com.talriria.activity;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talriria.tool.ConnectTool;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import stubs.AppServer;

/** Starts the server stand-in once on a free port and points ConnectTool at it. */
public class StandIn {
	private static HttpServer server;

	public static void start() throws Exception {
		if (server == null) {
			server = AppServer.start(0);
		}
		ConnectTool.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Runs the main looper until done says so (the app's threads post back to it). */
	public static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
