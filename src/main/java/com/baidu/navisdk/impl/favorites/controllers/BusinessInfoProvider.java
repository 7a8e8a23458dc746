/*
 * Declares the single callback that supplies business data as a JSON object.
 */
package com.baidu.navisdk.impl.favorites.controllers;

import org.json.JSONObject;

public interface BusinessInfoProvider {
    JSONObject getBusinessInfo();
}
