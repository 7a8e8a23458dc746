/*
 * Singleton registry for the preferences service, with PreferenceProvider built by createApi;
 * getPreferences and the static getInstance both return getApi from INSTANCE. The constructor is
 * private, so INSTANCE is the only registry.
 */
package com.baidu.navisdk.api.preferences;

import com.baidu.navisdk.api.ApiRegistry;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.preferences.PreferenceProvider;

public final class PreferencesApi extends ApiRegistry<PreferencesService> {

    public static final PreferencesApi INSTANCE = new PreferencesApi();
    private PreferencesApi() {
    }

    /** The preferences service (same as getApi). */
    public PreferencesService getPreferences() { return getApi(); }

    /** The preferences service, for static callers. */
    public static PreferencesService getInstance() { return INSTANCE.getApi(); }

    @Override
    protected
    @Inject
    PreferencesService createApi() {
        return new PreferenceProvider();
    }


}
