/*
 * Uploads a file using fields from an AliyunOssAuthModel. It builds a form map from the model,
 * posts it with the file to the model's host through ApiBase2.uploadFile, and maps the result back
 * to the caller's ResponseMoldel. On success it reports the object key, not the response body.
 */
package com.lorbera.framework.api;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ApiBase2;
import com.lorbera.framework.model.AliyunOssAuthModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApiOther {

    public static void uploadFile(AliyunOssAuthModel aliyunOssAuthModel, File file, ApiBase.ResponseMoldel responseModel) {
        // The key is plain concatenation with no separator added, so dir "img/" and file name
        // "a.jpg" give "img/a.jpg".
        final String key = aliyunOssAuthModel.getDir() + aliyunOssAuthModel.getFileName();
        Map<String, Object> formContent = new HashMap<>();
        formContent.put("key", key);
        formContent.put("policy", aliyunOssAuthModel.getPolicy());
        formContent.put("ossaccessKeyId", aliyunOssAuthModel.getAccessid());
        formContent.put("host", aliyunOssAuthModel.getHost());
        formContent.put("dir", aliyunOssAuthModel.getDir());
        formContent.put("success_action_status", "200");
        formContent.put("signature", aliyunOssAuthModel.getSignature());
        ApiBase2.uploadFile(aliyunOssAuthModel.getHost(), formContent, file, new ApiBase.ResponseMoldel() {
            @Override
            public void onFailure(String error_code, String reason) {
                // Failures are passed on unchanged, with the same error code and reason.
                responseModel.onFailure(error_code, reason);
            }

            @Override
            public void onSuccess(Object data) {
                // The data from ApiBase2 is dropped; the caller gets only the key built above.
                responseModel.onSuccess(key);
            }
        });

    }


}
