/*
 * Holds the list of banner image strings, null when never set.
 */
package com.zy.elecyc.module.system.entity;

import java.util.List;

/**
 * The operator's banner images.
 */
public class OperatorInfoEntity {
    private List<String> images;

    public List<String> getImages() {
        return images;
    }
}
