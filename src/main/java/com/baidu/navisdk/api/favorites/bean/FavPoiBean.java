package com.baidu.navisdk.api.favorites.bean;

import com.baidu.navisdk.api.favorites.struct.FavPoi;

/**
 * A favourite poi handed in a list of changes.
 */
public class FavPoiBean extends FavPoi {
}
