/*
 * Wraps one shared OkHttp client for JSON POST and PUT, GET, blocking form-encoded POST, multipart
 * upload and file download. The asynchronous methods build a request, adding an Authorization
 * header when a token is stored, and enqueue it. They read the body on OkHttp's worker thread and
 * then post the result to the main thread. There an optional global ResponseCommonCallback may
 * take the response before the caller's HttpResponseHandler gets onSuccess with the body text or
 * onFailure with a code string. postSynchronous blocks the calling thread and returns a
 * SynchronousData instead, and tags given with a request let cancel abort matching calls.
 */
package com.lorbera.framework.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorbera.framework.BasePreferences;
import com.lorbera.framework.net.encrypt.AES256Encryption;
import com.lorbera.framework.net.encrypt.Base64Util;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http网络通信组件
 */
public class HttpComponent {

    public static final String TAG = "HttpComponent_net";
    /**
     * Turns on the Log.d output of requests and responses in the methods below; it is read on
     * every call, so it can be switched at runtime.
     */
    public static boolean DEBUG_SHOW_LOG = true;
    /**
     * When true, the String overload of postSynchronous sends its payload AES-encrypted and
     * Base64-encoded instead of as plain text; no other method reads this flag.
     */
    public static boolean flagAES = false;
    /**
     * One client shared by every request here; the timeouts that get, post and put set on it stay
     * in effect for later calls, including upload, download and postSynchronous, which set none
     * themselves.
     */
    private static OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Global hook that sees responses before the per-call handler: get, post and put run it on the
     * main thread, postSynchronous on the calling thread. upload and download never consult it.
     */
    private static ResponseCommonCallback responseCommonCallback;

    /**
     * Replaces any earlier hook; passing null turns the hook off, because every caller checks for
     * null first.
     */
    public static void setResponseCommonCallback(ResponseCommonCallback responseCommonCallback) {
        HttpComponent.responseCommonCallback = responseCommonCallback;
    }


    // ==========================================================
    // 同步方法
    // ==========================================================

    public static class SynchronousData implements Serializable {

        /**
         * 返回码
         */
        private int responseCode;

        /**
         * 结果数据
         */
        private String resultData;

        /**
         * 请求是否成功
         */
        private boolean isSuccessful;

        /**
         * Holds the HTTP status only for a non-2xx response, or -1 when the call threw; it stays 0
         * after a success.
         */
        public int getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        /**
         * Body text, set only on a 2xx response; null otherwise.
         */
        public String getResultData() {
            return resultData;
        }

        public void setResultData(String resultData) {
            this.resultData = resultData;
        }

        public boolean isSuccessful() {
            return isSuccessful;
        }

        public void setSuccessful(boolean successful) {
            isSuccessful = successful;
        }
    }

    /**
     * Sends postData as the single form field "data", optionally encrypted, through the
     * form-encoded postSynchronous. It blocks the calling thread, so it belongs off the main
     * thread.
     */
    public static SynchronousData postSynchronous(String url, String postData, String userAgent) {
        if (DEBUG_SHOW_LOG) {
            Log.d("net", url + "?data=" + postData);
        }

        Map<String, Object> params = new HashMap<String, Object>();
        String data = postData;
        if (flagAES) {
            try {
                // Encrypts the platform-default bytes of postData; the ciphertext is
                // Base64-encoded so it can travel as form text.
                data = Base64Util.encode(AES256Encryption.encrypt(postData.getBytes()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // postSynchronous skips null values, so a null postData sends a form with no fields.
        params.put("data", data);
        return postSynchronous(url, params, userAgent);
    }

    /**
     * Same as the tagged overload with no caller tag, so cancel has nothing of the caller's to
     * match.
     */
    public static void post(String url, Map<String, Object> param, final HttpResponseHandler httpResponse) {
        post(null, url, param, httpResponse);
    }

    /**
     * Turns param into a JSON object and POSTs it as application/json; whichever handler callback
     * fires runs on the main thread. param must not be null.
     */
    public static void post(final Object tag, String url, final Map<String, Object> param, final HttpResponseHandler httpResponse) {
        JSONObject json = new JSONObject();
        try {
            // Null values are left out of the JSON. A JSONException, which org.json throws for NaN
            // or infinite numbers, is printed, and the body is sent with the keys put so far.
            for (String key : param.keySet()) {
                if (param.get(key) != null) {
                    json.put(key, param.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // String.valueOf gives the JSON text, for example {"id":3} for a map holding id=3.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        // The token is read from BasePreferences on every call, so a token saved later is used by
        // the next request. It is sent as stored, with no scheme prefix, and an empty or missing
        // token sends no header.
        if (!TextUtils.isEmpty(BasePreferences.get("token", String.class))) {
            builder.addHeader("Authorization", BasePreferences.get("token", String.class));
        }
        builder.url(url);
        builder.post(body);
        // This tag is what cancel matches later.
        if(tag!=null){
            builder.tag(tag);
        }

        final Request request = builder.build();
        mOkHttpClient.setConnectTimeout(40, TimeUnit.SECONDS);

        mOkHttpClient.setReadTimeout(40, TimeUnit.SECONDS);
        // Start time for the duration logged on success.
        final Date startDate=new Date(System.currentTimeMillis());
        Call call = mOkHttpClient.newCall(request);
        // A Handler on the main Looper, so the handler callbacks run on the UI thread even though
        // enqueue delivers results on an OkHttp worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                // Transport failures such as timeouts or an unreachable host end here. The caller
                // sees only the code "-1" (STATUS_CODE_NETWORK_ERROR), not the exception.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d(TAG, new Gson().toJson(param));
                            Log.d(TAG, "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR + "");

                    }
                });

            }

            @Override
            public void onResponse(Response response) {
                String tempContent = null;
                try {
                    // The body is read here on the worker thread, because string() does blocking
                    // I/O. Any read failure leaves content null, which the main-thread code
                    // reports as "-100" when the status is 2xx.
                    tempContent = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    tempContent = null;
                }
                final String content = tempContent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d("HttpComponent_params",new Gson().toJson(param));
                            Log.d(TAG, "code: " + response.code() + " response: " + content);
                            Date endDate=new Date(System.currentTimeMillis());
                            // Elapsed seconds as a double, for example 1530 ms gives 1.53.
                            double time=(endDate.getTime()-startDate.getTime())/1000.0;

                            Log.d("paramTimeSuccess","请求成功，用时："+time+"s");
                        }
                        // The common hook sees every HTTP response first, including non-2xx ones
                        // and a null body; if it returns true, neither onSuccess nor onFailure is
                        // called.
                        if (responseCommonCallback != null && responseCommonCallback.onResponse(response.code(), content)) {
                            return;
                        }

                        // Any status outside 200 to 299 goes to onFailure with the code as text,
                        // for example 404 gives "404", even when a body was read.
                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(response.code() + "");
                        } else {
                            // A 2xx whose body could not be read is reported as "-100", a code
                            // distinct from the network-error "-1".
                            if (content == null) {
                                if (DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                                httpResponse.onFailure("-100");
                                return;
                            }
                            // Only a 2xx with a readable body reaches onSuccess; an empty body
                            // arrives as an empty string, not null.
                            httpResponse.onSuccess(content);
                        }
                    }
                });
            }

        });



    }
    /**
     * GET with no caller tag.
     */
    public static void get(String url,final HttpResponseHandler httpResponse) {
        get(null,url,httpResponse);
    }


    /**
     * Sends a GET with the same token header, timeouts and main-thread delivery as post. No
     * parameters are added here, so the URL must already carry any query string.
     */
    public static void get(final Object tag,String url,final HttpResponseHandler httpResponse) {
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(BasePreferences.get("token", String.class))) {
            builder.addHeader("Authorization", BasePreferences.get("token", String.class));
        }
        builder.url(url);
        builder.get();
        if(tag!=null){
            builder.tag(tag);
        }
        final Request request = builder.build();
        mOkHttpClient.setConnectTimeout(40, TimeUnit.SECONDS);

        mOkHttpClient.setReadTimeout(40, TimeUnit.SECONDS);
        final Date startDate=new Date(System.currentTimeMillis());
        Call call = mOkHttpClient.newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Unlike post, a transport failure here is reported without logging the exception.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        httpResponse.onFailure(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR + "");

                    }
                });

            }

            @Override
            public void onResponse(Response response) {
                String tempContent = null;
                try {
                    tempContent = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    tempContent = null;
                }
                final String content = tempContent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d("Http_params_get",url);
                            Log.d(TAG, "code: " + response.code() + " response: " + content);
                            Date endDate=new Date(System.currentTimeMillis());
                            double time=(endDate.getTime()-startDate.getTime())/1000.0;

                            Log.d("paramTimeSuccess","请求成功，用时："+time+"s");

                        }
                        // Same order as post: the common hook first, then the status, then whether
                        // a body was read.
                        if (responseCommonCallback != null && responseCommonCallback.onResponse(response.code(), content)) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(response.code() + "");
                        } else {
                            if (content == null) {
                                if (DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                                httpResponse.onFailure("-100");
                                return;
                            }
                            httpResponse.onSuccess(content);
                        }
                    }
                });
            }

        });



    }
    /**
     * Like post but with PUT and no tag, so these requests carry no caller tag for cancel to
     * match. param must not be null.
     */
    public static void put(String url, Map<String, Object> param, final HttpResponseHandler httpResponse) {
        JSONObject json = new JSONObject();
        try {
            for (String key : param.keySet()) {
                if (param.get(key) != null) {
                    json.put(key, param.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), String.valueOf(json));
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(BasePreferences.get("token", String.class))) {
            builder.addHeader("Authorization", BasePreferences.get("token", String.class));
        }
        builder.url(url);
        builder.put(body);
        final Request request = builder.build();
        mOkHttpClient.setConnectTimeout(40, TimeUnit.SECONDS);

        mOkHttpClient.setReadTimeout(40, TimeUnit.SECONDS);
        final Date startDate=new Date(System.currentTimeMillis());
        Call call = mOkHttpClient.newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d(TAG, new Gson().toJson(param));
                            Log.d(TAG, "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR + "");

                    }
                });

            }

            @Override
            public void onResponse(Response response) {
                String tempContent = null;
                try {
                    tempContent = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                    tempContent = null;
                }
                final String content = tempContent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d(TAG, url);
                            Log.d("HttpComponent_params",new Gson().toJson(param));
                            Log.d(TAG, "code: " + response.code() + " response: " + content);
                            Date endDate=new Date(System.currentTimeMillis());
                            double time=(endDate.getTime()-startDate.getTime())/1000.0;

                            Log.d("paramTimeSuccess","请求成功，用时："+time+"s");

                        }
                        if (responseCommonCallback != null && responseCommonCallback.onResponse(response.code(), content)) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(response.code() + "");
                        } else {
                            if (content == null) {
                                if (DEBUG_SHOW_LOG) {
                                    Log.d("net", "response is null !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                                }
                                httpResponse.onFailure("-100");
                                return;
                            }
                            httpResponse.onSuccess(content);
                        }
                    }
                });
            }

        });



    }

    /**
     * Form-encoded synchronous POST with no caller tag.
     */
    public static SynchronousData postSynchronous(String url, Map<String, Object> param, String userAgent) {
        return postSynchronous(null,url,param,userAgent);
    }

    /**
     * Blocks the calling thread until the server answers or the call fails, and reports the result
     * in a SynchronousData rather than through callbacks. Unlike the asynchronous methods, it
     * sends no Authorization header and encodes the body as a form.
     */
    public static SynchronousData postSynchronous(Object tag,String url, Map<String, Object> param, String userAgent) {
        SynchronousData synchronousData = new SynchronousData();
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // Each non-null value is sent as its toString() text and null values are dropped; param
        // must not be null.
        for (String key : param.keySet()) {
            if (param.get(key) != null) {
                builder.add(key, param.get(key).toString());
            }
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        // A non-empty userAgent replaces the User-Agent header; otherwise the client's default
        // stays in place.
        if (userAgent != null && userAgent.length() > 0) {
            requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
        }
        requestBuilder.post(builder.build());
        if(tag!=null){
            requestBuilder.tag(tag);
        }
        Request request = requestBuilder.build();

        Call call = mOkHttpClient.newCall(request);
        try {
            // execute runs on this thread; the body is read before the status check, so an error
            // page is read and logged too.
            Response response = call.execute();
            String content = response.body().string();
            if (DEBUG_SHOW_LOG) {
                Log.d("net", "response : " + content);
            }

            if (responseCommonCallback != null && responseCommonCallback.onResponse(response.code(), content)) {
                synchronousData.setSuccessful(false);
                synchronousData.setResponseCode(-1);
            }

            if (!response.isSuccessful()) {
                synchronousData.setSuccessful(false);
                synchronousData.setResponseCode(response.code());
            } else {
                synchronousData.setSuccessful(true);
                synchronousData.setResultData(content);
            }
        } catch (Exception e) {
            Log.d(TAG, "postSynchronous: "+e.toString());
            e.printStackTrace();
            // Any exception, from the network or the body read, gives successful=false and code
            // -1, and resultData stays null.
            synchronousData.setSuccessful(false);
            synchronousData.setResponseCode(-1);
        }

        return synchronousData;
    }

    // ==========================================================
    // 上传
    // ==========================================================

    public static void upload(String url, Map<String, Object> param, File file,
                              final HttpResponseHandler httpResponse) {
        // The whole file becomes the octet-stream body of the part named "file", with the file's
        // name as the part filename; param values become plain text parts added before it.
        final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Unlike post, a null param map is allowed here; null values are skipped.
        if (param != null) {
            for (String key : param.keySet()) {
                if (param.get(key) != null) {
                    builder.addFormDataPart(key, param.get(key).toString());
                }
            }
        }
        builder.addFormDataPart("file", file.getName(), fileBody);

        RequestBody requestBody = builder.build();
        // No Authorization header, tag or timeout is set here, so the upload has no caller tag and
        // uses whatever timeouts the shared client last received.
        Request request = new Request.Builder().url(url).post(requestBody).build();

        Call call = mOkHttpClient.newCall(request);
        final Handler handler = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d("net", "response exception : " + e.getMessage());
                        }
                        httpResponse.onFailure(HttpResponseHandler.STATUS_CODE_NETWORK_ERROR + "");
                    }
                });
            }

            @Override
            public void onResponse(Response response) {
                String tempContent = null;
                try {
                    tempContent = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    tempContent = null;
                }
                final String content = tempContent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The common hook is not consulted for uploads; status and body are
                        // checked the same way as in post.
                        if (!response.isSuccessful()) {
                            httpResponse.onFailure(response.code() + "");
                        } else {
                            if (content == null) {
                                httpResponse.onFailure("-100");
                                return;
                            }
                            httpResponse.onSuccess(content);
                        }
                    }
                });
            }
        });
    }

    // ==========================================================
    // 下载
    // ==========================================================
    public interface DownloadCallback {
        /**
         * progress is a percentage from 0 to 100, current is the bytes written so far, and total
         * is the Content-Length, or -1 when the server sends none.
         */
        void onProgress(int progress, long current, long total);

        void onSuccess(File file);

        void onFail(String message);
    }

    /**
     * Streams the response body to saveFile in 2048-byte chunks on OkHttp's worker thread, posting
     * progress, success or failure to the Handler created here.
     */
    public static void download(Object tag, String url, final File saveFile, final DownloadCallback downloadCallback) {
        final Request request = new Request.Builder().tag(tag).url(url).build();
        Call call = mOkHttpClient.newCall(request);
        // new Handler() binds to the calling thread's Looper, so download must be called on a
        // thread that has one, such as the main thread; every DownloadCallback method then runs on
        // that thread.
        final Handler handler = new Handler();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (DEBUG_SHOW_LOG) {
                            Log.d("net", "response exception : " + e.getMessage());
                        }
                        downloadCallback.onFail(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                //创建路径
                File parent = saveFile.getParentFile();
                // Creates missing parent folders before writing. If they cannot be made, opening
                // the FileOutputStream below fails and the error goes to onFail.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                try {
                    is = response.body().byteStream();
                    // An error status fails the download; its error page is not saved as the file.
                    if (!response.isSuccessful()) {
                        throw new IOException(response.code() + "");
                    }

                    final long tempTotal = response.body().contentLength();
                    // saveFile is overwritten from the start, not appended to.
                    fos = new FileOutputStream(saveFile);
                    long tempSum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        tempSum += len;
                        final long sum = tempSum;
                        // Float percentage truncated to int, for example 1024 of 4096 bytes gives
                        // 25; 0 while the total is unknown (-1).
                        final int progress = tempTotal > 0 ? (int) (sum * 1.0f / tempTotal * 100) : 0;
                        // One Runnable is posted per chunk read, so a large file queues many
                        // progress calls on the handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadCallback.onProgress(progress, sum, tempTotal);
                            }
                        });
                    }
                    // onSuccess is posted only after every chunk is written and flushed; the queue
                    // keeps order, so it arrives after all the progress posts.
                    fos.flush();
                    // 下载完成
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCallback.onSuccess(saveFile);
                        }
                    });

                } catch (final Exception e) {
                    // Any failure during streaming reaches onFail, including a non-2xx status,
                    // whose message is the code, for example "404". A partly written file stays on
                    // disk.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadCallback.onFail(e.getMessage());
                        }
                    });
                } finally {
                    // Both streams are closed whether or not the copy succeeded, and close errors
                    // are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {

                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) { /*do nothing*/ }
                    }
                }

            }
        });
    }

    /**
     * Cancels the queued or running calls on the shared client whose tag matches this one.
     */
    public static void cancel(Object tag){
        mOkHttpClient.cancel(tag);
    }

    /**
     * Return true to mark a response as handled, and get, post and put then skip the per-call
     * handler. statusCode is the HTTP status, and response is the body text or null if it could
     * not be read.
     */
    public interface ResponseCommonCallback {
        boolean onResponse(int statusCode, String response);
    }

}
