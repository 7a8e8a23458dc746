/*
 * Wrapper whose data field holds one ShareTipEntity, or null when none was set; the rest comes
 * from BaseResponse.
 */
package com.zy.elecyc.module.home.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a ShareTipEntity.
 */
public class ShareTipResponse extends BaseResponse {
    private ShareTipEntity data;

    public ShareTipEntity getData() {
        return data;
    }

    public void setData(ShareTipEntity data) {
        this.data = data;
    }
}
