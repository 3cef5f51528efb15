/*
 * Holds invitation statistics as five String counters. Each starts as an empty string, so a fresh
 * record returns a String from every getter rather than null. Values are stored as received, and
 * nothing here parses them or checks that the counts add up.
 */
package com.evrofen.main.adapter.domain;

public class InviteRecord {
    /**
     * Stored as text like the other counts, so a caller doing arithmetic must parse it and handle
     * the empty default.
     */
    private String faileCount = "";
    // 累计获得积分
    private String integration = "";
    private String otherSuccCount = "";
    // 累计注册成功人数
    private String succCount = "";
    // 累计邀请总人数
    private String totalCount = "";

    public String getFaileCount() {
        return faileCount;
    }

    public void setFaileCount(String faileCount) {
        this.faileCount = faileCount;
    }

    public String getIntegration() {
        return integration;
    }

    public void setIntegration(String integration) {
        this.integration = integration;
    }

    public String getOtherSuccCount() {
        return otherSuccCount;
    }

    public void setOtherSuccCount(String otherSuccCount) {
        this.otherSuccCount = otherSuccCount;
    }

    public String getSuccCount() {
        return succCount;
    }

    public void setSuccCount(String succCount) {
        this.succCount = succCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
