/*
 * Read-only holder for the fields of an OSS form upload grant. It has only getters, and
 * HeaderImageActivity passes it from the token request straight to the file upload.
 */
package com.lorbera.framework.model;

/**
 * 阿里云OSS上传授权信息（表单直传所需字段）
 */
public class AliyunOssAuthModel {
    private String accessid;
    private String policy;
    private String signature;
    private String dir;
    private String host;
    private String fileName;

    public String getAccessid() {
        return accessid;
    }

    public String getPolicy() {
        return policy;
    }

    public String getSignature() {
        return signature;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }

    public String getFileName() {
        return fileName;
    }
}
