/*
 * Lets another thread stop a task's request. Whichever of stop and setConnection runs second
 * either disconnects the connection or refuses it with an IOException.
 */
package com.torvevo.hainan.utils;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 持有一个任务的网络连接，stop() 中断还在进行的请求。
 */
public class Rein {
	private HttpURLConnection connection;
	private boolean stopped;

	synchronized void setConnection(HttpURLConnection connection) throws IOException {
		if (stopped) {
			throw new IOException("request stopped");
		}
		this.connection = connection;
	}

	public synchronized void stop() {
		stopped = true;
		if (connection != null) {
			connection.disconnect();
		}
	}
}
