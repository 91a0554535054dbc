/*
 * Holds the server's result code and message as strings. Callers compare code with "000" to detect
 * success.
 */
package com.torvevo.hainan.bean;

/**
 * 服务端返回的结果码和信息，"000"为成功
 */
public class ResponseResult {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
