/*
 * Host and port of an upload server plus its type number, fixed at construction; only the host and
 * port can be read back.
 */
package com.torvevo.hainan.view.baoliao.bean;

/**
 * 附件上传服务器地址；type 1 图片，2 视频
 */
public class SocketConfig {

	private String hostname;
	private int port;
	private int type;

	public SocketConfig(String hostname, int port, int type) {
		this.hostname = hostname;
		this.port = port;
		this.type = type;
	}

	public String getHostname() {
		return hostname;
	}
	public int getPort() {
		return port;
	}
}
