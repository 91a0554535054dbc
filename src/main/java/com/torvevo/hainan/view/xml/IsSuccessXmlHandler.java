/*
 * Reads a posted result as successful only when its result code equals "000" exactly.
 */
package com.torvevo.hainan.view.xml;

import com.torvevo.hainan.view.business.handler.ResultXmlHandler;

/**
 * 发表评论的结果，与商家评论的结果相同
 */
public class IsSuccessXmlHandler extends ResultXmlHandler {

	public boolean isSuccess() {
		return "000".equals(getResultCode());
	}
}
