/*
 * Wrapper holding one ScuEntity in data, null until set; the rest comes from BaseResponse.
 */
package com.zy.elecyc.module.home.entity;

import com.zy.elecyc.common.api.BaseResponse;

/**
 * Reply carrying a ScuEntity.
 */
public class ScuResponse extends BaseResponse {
    private ScuEntity data;

    public ScuEntity getData() {
        return data;
    }

    public void setData(ScuEntity data) {
        this.data = data;
    }
}
