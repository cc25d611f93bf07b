/*
 * Plain data holder for app-wide text. Each agreement, policy, rule or notice is a String, the
 * business licence and other qualification entries are List<String>, and id is a boxed Long. Every
 * field has a getter and setter with no checks, so any value is null until it is set. The class
 * adds no logic of its own.
 */
package com.lorbera.framework.model;

import java.util.List;

/**
 * APP全局文字协议使用
 */
public class AppTextTemplateModel {

    /**
     * 报餐协议
     */
    private String registerAgreement;

    /**
     * 关于我们-平台介绍
     */
    private String aboutOurself;

    /**
     * 隐私政策
     */
    private String privacyPolicy;

    /**
     * Boxed Long, so an unset id reads back as null, and unboxing it into a long throws
     * NullPointerException.
     */
    private Long id;

    /**
     * 支付规则
     */
    private String paymentRules;

    /**
     * 用餐本合同协议
     */
    private String cateringContract;
    /**
     * 用餐企业营业执照
     */
    private List<String> businessLicense;
    /**
     * 入园用餐企业
     */
    private String caterinOrg;
    /**
     * APP左侧服务信息内容
     */
    private String purchaseInformation;
    /**
     * 订餐须知
     */
    private String noticeForOrdering;
    /**
     * 升级提示
     */
    private String upgradeTips;
    /**
     * 幼儿入园合同
     */
    private String childContract;
    /**
     * 呼兜规则
     */
    private String hudouRules;

    /**
     * 服务满意度文字协议（原食堂详情-用餐提要内容）
     */
    private String satisfactionText;

    /**
     * There is no default, so an object never given this text returns null.
     */
    public String getSatisfactionText() {
        return satisfactionText;
    }

    public void setSatisfactionText(String satisfactionText) {
        this.satisfactionText = satisfactionText;
    }

    /**
     * 参与班级学生，编辑班级信息文字协议
     */
    private String participantText;

    /**
     * Like the other text getters, it returns null until setParticipantText or deserialization
     * fills the field.
     */
    public String getParticipantText() {
        return participantText;
    }

    public void setParticipantText(String participantText) {
        this.participantText = participantText;
    }

    /**
     * 其他资质证书
     */
    private List<String> otherQualifications;

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this model.
     */
    public List<String> getOtherQualifications() {
        return otherQualifications;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through this model;
     * null is accepted.
     */
    public void setOtherQualifications(List<String> otherQualifications) {
        this.otherQualifications = otherQualifications;
    }

    public String getHudouRules() {
        return hudouRules;
    }

    public void setHudouRules(String hudouRules) {
        this.hudouRules = hudouRules;
    }

    public String getChildContract() {
        return childContract;
    }

    public void setChildContract(String childContract) {
        this.childContract = childContract;
    }

    public String getUpgradeTips() {
        return upgradeTips;
    }

    public void setUpgradeTips(String upgradeTips) {
        this.upgradeTips = upgradeTips;
    }

    public String getNoticeForOrdering() {
        return noticeForOrdering;
    }

    public void setNoticeForOrdering(String noticeForOrdering) {
        this.noticeForOrdering = noticeForOrdering;
    }

    public String getPurchaseInformation() {
        return purchaseInformation;
    }

    public void setPurchaseInformation(String purchaseInformation) {
        this.purchaseInformation = purchaseInformation;
    }

    public String getCaterinOrg() {
        return caterinOrg;
    }

    public void setCaterinOrg(String caterinOrg) {
        this.caterinOrg = caterinOrg;
    }

    /**
     * Like getOtherQualifications, it hands out the stored list directly, so callers share it.
     */
    public List<String> getBusinessLicense() {
        return businessLicense;
    }

    /**
     * Stores the reference as given; passing null clears the licence list.
     */
    public void setBusinessLicense(List<String> businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getCateringContract() {
        return cateringContract;
    }

    public void setCateringContract(String cateringContract) {
        this.cateringContract = cateringContract;
    }

    public String getPaymentRules() {
        return paymentRules;
    }

    public void setPaymentRules(String paymentRules) {
        this.paymentRules = paymentRules;
    }

    /**
     * May return null. Compare ids with equals, because == on Long compares references outside the
     * small cached range.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRegisterAgreement() {
        return registerAgreement;
    }

    public void setRegisterAgreement(String registerAgreement) {
        this.registerAgreement = registerAgreement;
    }

    public String getAboutOurself() {
        return aboutOurself;
    }

    public void setAboutOurself(String aboutOurself) {
        this.aboutOurself = aboutOurself;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }
}
