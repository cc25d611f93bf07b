/*
 * Plain data holder for one banner or announcement entry. It has text fields for content, title,
 * jump link and relevance, and int fields for type, id, sort and state. There are only getters and
 * setters with no checks, so int fields default to 0 and String fields to null until set.
 */
package com.lorbera.framework.model;

/**
 * 学校公告
 */
public class TextBannerModel {

    /**
     * bannerContent and lunboContent are separate fields; setting one leaves the other unchanged.
     */
    private String bannerContent;
    private int bannerType;
    private int id;
    private String jumpUrl;
    private String lunboContent;
    /**
     * Just an int here; this class does no ordering with it.
     */
    private int lunboSort;
    private int lunboState;
    private String lunboTitle;
    private int lunboType;
    /**
     * A free String; the code gives it no format.
     */
    private String relevance;

    public String getBannerContent() {
        return bannerContent;
    }

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getLunboContent() {
        return lunboContent;
    }

    public void setLunboContent(String lunboContent) {
        this.lunboContent = lunboContent;
    }

    public int getLunboSort() {
        return lunboSort;
    }

    public void setLunboSort(int lunboSort) {
        this.lunboSort = lunboSort;
    }

    public int getLunboState() {
        return lunboState;
    }

    public void setLunboState(int lunboState) {
        this.lunboState = lunboState;
    }

    public String getLunboTitle() {
        return lunboTitle;
    }

    public void setLunboTitle(String lunboTitle) {
        this.lunboTitle = lunboTitle;
    }

    public int getLunboType() {
        return lunboType;
    }

    public void setLunboType(int lunboType) {
        this.lunboType = lunboType;
    }

    public String getRelevance() {
        return relevance;
    }

    public void setRelevance(String relevance) {
        this.relevance = relevance;
    }
}
