/*
 * Wraps HttpComponent requests whose JSON reply has a "status" object with an integer "code" and a
 * "result" payload, and turns each reply into either a parsed bean or a failure. post and
 * postSynchronous both hand the raw text to postSuccess, which builds a small map with the keys
 * "status", "data", "code" and "message". The callers then read that map to call the
 * ResponseMoldel or to return a value. init must run before post, since network failures report
 * strNetErrorMsg, which init loads from resources.
 */
package com.lorbera.framework;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.net.HttpResponseHandler;
import com.lorbera.framework.net.data.ResultData;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApiBase {

    /**
     * Set by init; strNetErrorMsg is the text passed to onFailure when the request itself fails.
     */
    public static Context mContext;
    public static String strNetErrorMsg;
    public static Gson gson = new Gson();
    public static String userAgent = "lorbera-android";

    /**
     * Callback for asynchronous calls. postSuccess reads its type argument T by reflection to
     * choose the Gson target type, so implement it as a class with a concrete type argument, such
     * as new ResponseMoldel<User>() {...}.
     */
    public interface ResponseMoldel<T> {
        void onSuccess(T object);

        void onFailure(String code, String message);
    }

    public static void init(Context context) {
        mContext = context;
        strNetErrorMsg = context.getString(R.string.net_error);
    }

    /**
     * Shows how postSuccess finds the bean type: for an anonymous ResponseMoldel<String> the first
     * generic interface is ResponseMoldel<String>, so the loop prints the String class.
     */
    public static void main(String[] args) {
        Type[] types = (new ResponseMoldel<String>() {
            @Override
            public void onSuccess(String object) {
            }

            @Override
            public void onFailure(String code, String message) {
            }
        }).getClass().getGenericInterfaces();

        Type[] resoveTypes = ((ParameterizedType) types[0])
                .getActualTypeArguments();
        for (Type type : resoveTypes) {
            System.out.println(type);
        }
    }

    /**
     * 使用gson解析bean
     *
     * @param getUrl
     * @param parmas
     * @param response
     */
    public static void post(final Context context, String getUrl, Map<String, Object> parmas,
                            final ResponseMoldel response) {
        HttpComponent.post(context, getUrl, parmas, new HttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                // Passing the callback rather than a Class makes postSuccess take the bean type
                // from the callback's generic interface.
                Map<String, Object> statusMap = postSuccess(s, response, null);
                boolean status = (boolean) statusMap.get("status");
                if (status) {
                    Object object = statusMap.get("data");
                    response.onSuccess(object);
                } else {
                    // postSuccess stores the code as an Integer, so toString turns a code such as
                    // 1002 into "1002" for the String parameter.
                    String code = statusMap.get("code").toString();
                    String message = (String) statusMap.get("message");
                    response.onFailure(code, message);
                }
            }

            @Override
            public void onFailure(String responseString) {
                // The transport error string goes in the code slot, and the localized network
                // error text goes in as the message.
                response.onFailure(responseString, strNetErrorMsg);
            }
        });
    }


    /**
     * 同步方式返回结果
     *
     * @param getUrl
     * @param parmas
     * @param c
     * @param <T>    bean类泛型
     * @return 返回bean类
     */
    public static <T> T postSynchronous(String getUrl, Map<String, Object> parmas, Class c) {
        HttpComponent.SynchronousData synchronousData = HttpComponent.postSynchronous(getUrl,
                parmas, userAgent);
        // Returns null both for a failed request and for a non-success code, logging either case,
        // so a caller cannot tell these apart from a null result.
        if (synchronousData.isSuccessful()) {
            String responseData = synchronousData.getResultData();
            Map<String, Object> statusMap = postSuccess(responseData, null, c);
            boolean status = (boolean) statusMap.get("status");
            if (status) {
                Object object = statusMap.get("data");
                return (T) object;
            } else {
                // The cast works because postSuccess stores every code as an Integer, including -1
                // on a parse error.
                int code = (int) statusMap.get("code");
                String message = (String) statusMap.get("message");
                Log.d("net", "code:" + code + "  message:" + message);
            }
        } else {
            Log.d("net", "code:-1  message:网络请求失败");
        }
        return null;
    }


    /**
     * The reply succeeds when status.code equals ResultData.CODE_SUCCESS. "result" is then
     * converted with Gson, using the callback's first type argument if a callback is given,
     * otherwise the Class c; with neither, data is null. Any exception, such as bad JSON, a
     * missing key or a callback class with no parameterized interface, yields status false and
     * code -1.
     */
    private static Map<String, Object> postSuccess(String response, ResponseMoldel responseMoldel, Class c) {

        Map<String, Object> statusMap = new HashMap<String, Object>();

        try {
            JSONObject jObject = new JSONObject(response);

            JSONObject statusJson = jObject.getJSONObject("status");
            Object result = jObject.get("result");
            int jCode = statusJson.getInt("code");
            if (jCode == ResultData.CODE_SUCCESS) {
                Object object = null;
                if (responseMoldel != null) {
                    // Only the first implemented interface is inspected, so the callback class
                    // must list ResponseMoldel first.
                    Type[] types = responseMoldel.getClass().getGenericInterfaces();

                    Type[] resoveTypes = ((ParameterizedType) types[0])
                            .getActualTypeArguments();
                    Type type = null;
                    if (resoveTypes.length > 0) {
                        type = resoveTypes[0];
                    }
                    object = gson.fromJson(result.toString(), type);
                } else if (c != null) {
                    object = gson.fromJson(result.toString(), c);
                }
                statusMap.put("status", true);
                statusMap.put("data", object);
            } else {
                String jMsg = statusJson.getString("message");
                statusMap.put("status", false);
                statusMap.put("code", jCode);
                statusMap.put("message", jMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            statusMap.put("status", false);
            statusMap.put("code", -1);
            statusMap.put("message", "数据转换异常");
        }
        return statusMap;
    }

    /**
     * 取消HttpComponent访问
     *
     * @param tag
     */
    public static void cancel(Object tag) {
        HttpComponent.cancel(tag);
    }
}
