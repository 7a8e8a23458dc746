package com.baidu.navisdk.ui.routeguide.model;

/**
 * The route guide data of one indoor park navigation, made and swapped by IndoorParkModel.
 */
public class RouteGuideModel {
}
