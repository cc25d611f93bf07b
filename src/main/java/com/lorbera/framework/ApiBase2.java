/*
 * Works like ApiBase, but for replies whose top level holds a string "code", a "msg" and a "data"
 * payload, with "00000" meaning success. post, get and put pass the reply text to postSuccess,
 * which returns a map of "status", "data", "code" and "message", and then call the ResponseMoldel.
 * The post that takes a Context, get and put also run checkCommonErrorCode, which asks
 * FrameworkLibManager's listener to handle an expired login. postSynchronous signs the parameters
 * before sending, and uploadFile hands back the raw body unparsed.
 */
package com.lorbera.framework;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.lorbera.framework.net.HttpComponent;
import com.lorbera.framework.net.HttpResponseHandler;
import com.lorbera.framework.utils.SignUtil;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新接口类,返回数据无result,状态code为字符串
 */
public class ApiBase2 {

    /**
     * Set by init; strNetErrorMsg is reported to onFailure when the request fails at the transport
     * level.
     */
    public static Context mContext;
    public static String strNetErrorMsg;
    public static Gson gson = new Gson();
    public static String userAgent = "lorbera-android";

    public static void init(Context context) {
        mContext = context;
        strNetErrorMsg = context.getString(R.string.net_error);
    }

    /**
     * 使用gson解析bean
     *
     * @param getUrl
     * @param parmas
     * @param response
     */
    public static void post(final Context context, String getUrl, Map<String, Object> parmas, final ApiBase.ResponseMoldel response) {
        // Differs from the overload below in two ways: it passes the context to HttpComponent, and
        // it runs checkCommonErrorCode on failure codes.
        HttpComponent.post(context, getUrl, parmas, new HttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                Map<String, Object> statusMap = postSuccess(s, response, null);
                boolean status = (boolean) statusMap.get("status");
                if (status) {
                    Object object = statusMap.get("data");
                    response.onSuccess(object);
                } else {
                    // String concatenation accepts both the String code from the server and the
                    // Integer -1 from a parse error; for example, -1 becomes "-1".
                    String code = statusMap.get("code") + "";
                    String message = (String) statusMap.get("message");
                    checkCommonErrorCode(context, code);
                    response.onFailure(code, message);
                }
            }

            @Override
            public void onFailure(String responseString) {
                response.onFailure(responseString, strNetErrorMsg);
            }
        });
    }

    /**
     * 使用gson解析bean
     *
     * @param getUrl
     * @param parmas
     * @param response
     */
    public static void post(String getUrl, Map<String, Object> parmas, final ApiBase.ResponseMoldel response) {
        // There is no context here, so an expired-login code reaches only the callback and not the
        // framework listener.
        HttpComponent.post(getUrl, parmas, new HttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                Map<String, Object> statusMap = postSuccess(s, response, null);
                boolean status = (boolean) statusMap.get("status");
                if (status) {
                    Object object = statusMap.get("data");
                    response.onSuccess(object);
                } else {
                    String code = statusMap.get("code") + "";
                    String message = (String) statusMap.get("message");
                    response.onFailure(code, message);
                }
            }

            @Override
            public void onFailure(String responseString) {
                response.onFailure(responseString, strNetErrorMsg);
            }
        });
    }

    /**
     * 使用gson解析bean
     *
     * @param getUrl
     * @param params
     * @param response
     */
    public static void get(final Context context, String getUrl, Map<String, Object> params, final ApiBase.ResponseMoldel response) {
        // The query string is built by hand because HttpComponent.get takes only a URL.
        StringBuffer url = new StringBuffer(getUrl);
        if (params != null && !params.isEmpty()) {
            url.append("?");
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Null values are dropped and the rest are percent-encoded (UTF-8), so '&', '=',
                // spaces and Chinese text stay inside their value. Example: {a=1, b=null, c=x y}
                // gives "?a=1&c=x%20y".
                if (params.get(key) != null) {
                    url.append(key);
                    url.append("=");
                    url.append(Uri.encode(params.get(key).toString()));
                    url.append("&");
                }
            }
            // Drops the trailing '&'. If every value was null, only "?" was added, and this
            // removes it, leaving the bare URL.
            url.delete(url.length() - 1, url.length());
        }
        HttpComponent.get(url.toString(), new HttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                Map<String, Object> statusMap = postSuccess(s, response, null);
                boolean status = (boolean) statusMap.get("status");
                if (status) {
                    Object object = statusMap.get("data");
                    response.onSuccess(object);
                } else {
                    String code = statusMap.get("code") + "";
                    String message = (String) statusMap.get("message");
                    checkCommonErrorCode(context, code);
                    response.onFailure(code, message);
                }
            }

            @Override
            public void onFailure(String responseString) {
                response.onFailure(responseString, strNetErrorMsg);
            }
        });
    }

    /**
     * 使用gson解析bean
     *
     * @param getUrl
     * @param parmas
     * @param response
     */
    public static void put(final Context context, String getUrl, Map<String, Object> parmas, final ApiBase.ResponseMoldel response) {
        // The context is used only for checkCommonErrorCode; HttpComponent.put is called without
        // it.
        HttpComponent.put(getUrl, parmas, new HttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                Map<String, Object> statusMap = postSuccess(s, response, null);
                boolean status = (boolean) statusMap.get("status");
                if (status) {
                    Object object = statusMap.get("data");
                    response.onSuccess(object);
                } else {
                    String code = statusMap.get("code") + "";
                    String message = (String) statusMap.get("message");
                    checkCommonErrorCode(context, code);
                    response.onFailure(code, message);
                }
            }

            @Override
            public void onFailure(String responseString) {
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
    public static <T> T postSynchronous(String getUrl, Map<String, Object> parmas, Type c) {
        // The sign is computed from the parameters before "sign" itself is added. The caller's map
        // is changed in place, so it must be mutable, and it afterwards carries the sign.
        String sign = SignUtil.getSign(parmas);
        parmas.put("sign", sign);
        HttpComponent.SynchronousData synchronousData = HttpComponent.postSynchronous(getUrl,
                parmas, userAgent);
        if (synchronousData.isSuccessful()) {
            String responseData = synchronousData.getResultData();
            // Here c is a Type, so generic targets such as a TypeToken's type can be parsed. A
            // String data value is returned unchanged, whatever T is.
            Map<String, Object> statusMap = postSuccess(responseData, null, c);
            boolean status = (boolean) statusMap.get("status");
            if (status) {
                Object object = statusMap.get("data");
                return (T) object;
            } else {
                String code = statusMap.get("code") + "";
                String message = (String) statusMap.get("message");
                Log.d("net", "code:" + code + "  message:" + message);
            }
        } else {
            // Null is returned on transport failure as well as on a non-success code, and both
            // cases are logged.
            Log.d("net", "code:-1  message:网络请求失败");
        }
        return null;
    }

    /**
     * The body goes to onSuccess as the raw String, with no code check or Gson parsing, so the
     * callback's type must accept a String.
     */
    public static void uploadFile(String url, Map<String, Object> params, File file, final ApiBase.ResponseMoldel response) {
        HttpComponent.upload(url, params, file, new HttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                response.onSuccess(s);
            }

            @Override
            public void onFailure(String responseString) {
                response.onFailure(responseString, strNetErrorMsg);
            }
        });
    }


    /**
     * Success depends only on the string "code", and the failure branch reads the text from "msg".
     * Any exception, including a missing key or a callback class without a parameterized first
     * interface, gives status false and code -1.
     */
    private static Map<String, Object> postSuccess(String response, ApiBase.ResponseMoldel responseMoldel, Type c) {

        Map<String, Object> statusMap = new HashMap<String, Object>();

        try {
            JSONObject jObject = new JSONObject(response);

            String jCode = jObject.getString("code");
            if ("00000".equals(jCode)) {
                Object object = jObject.get("data");
                // JSONObject.get returns a String for a JSON string value, and that value is kept
                // as is instead of being parsed. For example, "data":"ok" reaches onSuccess as
                // "ok".
                if (object instanceof String) {
                    // plain string data is passed through unchanged
                } else if (responseMoldel != null) {
                    Type[] types = responseMoldel.getClass().getGenericInterfaces();

                    Type[] resoveTypes = ((ParameterizedType) types[0])
                            .getActualTypeArguments();
                    Type type = null;
                    if (resoveTypes.length > 0) {
                        type = resoveTypes[0];
                    }
                    object = gson.fromJson(object.toString(), type);
                } else if (c != null) {
                    object = gson.fromJson(object.toString(), c);
                } else {
                    // When there is neither a callback nor a type, non-string data is dropped.
                    object = null;
                }
                statusMap.put("status", true);
                statusMap.put("data", object);
            } else {
                String jMsg = jObject.getString("msg");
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
     * Stops repeated tokenOut calls when several requests fail with the expired-login code at
     * about the same time.
     */
    private static boolean tokenOutWaiting = false;

    /**
     * On "A00004", calls the listener's tokenOut at most once per 3000 ms window and ignores all
     * other codes. The flag is reset through a Handler bound to the calling thread's Looper, so
     * that thread must have one.
     */
    private static void checkCommonErrorCode(Context context, String errorCode) {
        if ("A00004".equals(errorCode)) {
            if (tokenOutWaiting) {
                return;
            }
            tokenOutWaiting = true;
            FrameworkLibManager.getLibListener().tokenOut(context, "登录状态已过期，请重新登录");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tokenOutWaiting = false;
                }
            }, 3000);
        }
    }
}
