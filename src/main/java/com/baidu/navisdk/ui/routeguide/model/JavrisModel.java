package com.baidu.navisdk.ui.routeguide.model;

/**
 * The assistant's part of a route recommendation; a recommendation carries it as it is.
 */
public class JavrisModel {
}
