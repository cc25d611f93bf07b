/*
 * Parses a reply of the documented shape and hands it to the subclass callbacks from the
 * constructor. Code 200 goes to both onSuccess overloads, the status one first. Code 1107 goes to
 * onTokenFail and then onFail, and any other code goes to onFail. A malformed reply goes to
 * onFail(-100, "error_format").
 */
package com.lorbera.framework.net.data;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口数据统一结构化处理。<br/>
 *
 * 定义网络请求数据，并统一返回格式：
 * {
 *   "status": {
 *       "code":200,
 *       "msg":"操作成功",
 *       "systemTime":"..."
 *   },
 *   “result”:{
 *       //具体的对象
 *   }
 * }
 */
public abstract class ResultParser implements Serializable {
    JSONObject content;
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_FAIL_TOKEN = 1107;
    public static final int CODE_FAIL = -100;

    public abstract void onSuccess(String result);
    public void onSuccess(ResultStatus status, String result){
    }
    public abstract void onFail(int code, String msg);
    public abstract void onTokenFail();

    /**
     * The callbacks run inside this constructor, before subclass fields are initialised, so
     * overrides must not rely on their own instance state.
     */
    public ResultParser(JSONObject content){
        this.content = content;
        parser();
    }

    public ResultParser(String s){
        try {
            // If the text is not valid JSON, content stays null, and parser then fails on it and
            // reports error_format.
            this.content = new JSONObject(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parser();
    }

    private void parser(){
        String result;
        ResultStatus status;
        try {
            status = new Gson().fromJson(this.content.getString("status"), ResultStatus.class);
            // Both "status" and "result" must be present; a missing key throws, and the catch
            // below reports error_format.
            result = this.content.getString("result");
        } catch (Exception e) {
            e.printStackTrace();
            onFail(CODE_FAIL, "error_format");
            return;
        }

        switch (status.getCode()) {
            case CODE_SUCCESS:
                onSuccess(status, result);
                onSuccess(result);
                break;
            case CODE_FAIL_TOKEN:
                onTokenFail();
                // token失效后同样回调 onFail
            default:
                onFail(status.getCode(), status.getMsg());
        }
    }

}
