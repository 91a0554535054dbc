// Stand-in for the Sina weibo SDK (com.sina.weibo.sdk): a failed request or sign-in.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
