package com.zy.elecyc.module.home.entity;

/**
 * A pending share of a car (shareType 1) or key (2) for the user to accept.
 */
public class ShareTipEntity {
    private String rid;
    private Integer shareType;

    public String getRid() {
        return rid;
    }

    public Integer getShareType() {
        return shareType;
    }
}
