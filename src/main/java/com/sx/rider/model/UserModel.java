/*
 * Read-only record of the rider's profile: photo paths, phone, ID number, name, verification kind,
 * review status and any rejection reason. MainUserFragment draws the photo, the name and a masked
 * phone number from it.
 */
package com.sx.rider.model;

/**
 * 骑士个人信息，登录后保存在 UserPreferences。
 */
public class UserModel {
    /*头像相对路径*/
    private String img;
    /**
     * MainUserFragment masks this by position, so it is expected to be at least 7 characters long.
     */
    private String telephone;
    /*身份证号*/
    private String idNo;
    private String name;
    /*1 表示无需认证，资料不可修改*/
    private int authType;
    /**
     * 1、2 可接单；3 未认证；4 认证审核中；5 认证未通过（原因见 rejectReason）。
     */
    private int status;
    /*身份证照片相对路径*/
    private String idImg;
    private String rejectReason;

    public String getImg() {
        return img;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getName() {
        return name;
    }

    public int getAuthType() {
        return authType;
    }

    public int getStatus() {
        return status;
    }

    public String getIdImg() {
        return idImg;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}
