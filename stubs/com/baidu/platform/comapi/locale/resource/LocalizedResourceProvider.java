// Stand-in for the map SDK's LocalizedResourceProvider (com.baidu.platform.comapi.locale.resource),
// which is not served.
package com.baidu.platform.comapi.locale.resource;

import android.content.Context;

import com.baidu.mapapi.map.MapLanguage;

/** Base of the providers of localized resources: the context and the language. */
public class LocalizedResourceProvider {
    protected final Context context;
    protected final MapLanguage language;

    public LocalizedResourceProvider(Context context, MapLanguage language) {
        this.context = context;
        this.language = language;
    }
}
