/*
 * Serializable holder for a response status code and message. It has only getters, so the values
 * are never set by this class's own code.
 */
package com.lorbera.framework.net.data;

import java.io.Serializable;

/**
 * 接口返回的状态：{"code":200,"msg":"操作成功"}
 */
public class ResultStatus implements Serializable {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
