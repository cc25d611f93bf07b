/*
 * Wraps a server reply JSON object with a "status" object and a "result" value: the constructor
 * reads both once, Gson maps the status, and callers then ask for success, the message or the raw
 * result string.
 */
package com.lorbera.framework.net.data;

import android.content.Context;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口数据结构化处理。
 * 接口返回数据状态
 */
public class ResultData implements Serializable {
	private static final long serialVersionUID = 1L;

	private Status status = new Status();//状态
	private String result;//数据
	public static final int CODE_SUCCESS = 200;//成功
	public static final int USER_LOGININFO_ERROR = 1107;//token失效

	/**
	 * Absent or JSON-null keys keep the defaults, so a reply without "status" reports code -1 and
	 * is not a success; a JSONException is only logged, and whatever was read before it is kept.
	 */
	public ResultData(Context context, JSONObject content) {
		try {
			if (!content.isNull("status")) {
				status = new Gson().fromJson(content.getString("status"), Status.class);
			}
			if (!content.isNull("result")) {
				result = content.getString("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		status.getCode();
	}

	public boolean isSuccess() {
		return status.getCode() == CODE_SUCCESS;
	}

	public String getMsg() {
		if (status.getMessage() != null) {
			return status.getMessage();
		} else {
			// A missing message yields the four-letter text "null", never a null reference.
			return "null";
		}
	}

	public String getResult() {
		return result;
	}

	public Status getStatus() {
		return status;
	}

	class Status implements Serializable{
		/**
		 * Stays -1 when Gson finds no "code" field, so isSuccess returns false.
		 */
		private int code = -1;
		private String message;
		private String systemTime;

		public int getCode() {
			return code;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public String getSystemTime() {
			return systemTime;
		}
		public void setSystemTime(String systemTime) {
			this.systemTime = systemTime;
		}

	}
}
