package com.zy.elecyc.module.system.entity;

import java.util.List;

/**
 * The ids of the devices whose renew reminder was shown.
 */
public class ShowListEntity {
    private List<String> list;

    public ShowListEntity(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
