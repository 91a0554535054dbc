package com.torvevo.hainan.utils;

/**
 * 异步任务的结果
 */
public enum TaskResult {
	OK, FAILED, CANCEL
}
