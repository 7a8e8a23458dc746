package com.baidu.navisdk.api.preferences;

import com.baidu.navisdk.api.ApiModule;
import com.baidu.navisdk.api.preferences.interfacecs.PreferenceEditor;

/**
 * 导航偏好设置管理器
 */
public interface PreferencesService extends ApiModule {


    PreferenceEditor getEditor();

    /** The store of the voice and privacy settings: the default store. */
    default PreferenceEditor getVoiceSettingPreferences() { return getEditor(); }

    /**
     * Chooses the editor by a biz value; getEditor above takes no argument.
     */
    PreferenceEditor getEditorFor(int biz);

    /** The editor of a user type (the same as getEditorFor). */
    default PreferenceEditor forUser(int userType) { return getEditorFor(userType); }

    default PreferenceEditor getEditor(int userType) { return getEditorFor(userType); }

    /**
     * Pair onAttach with onDetach so the module is both initialised and released.
     */
    final class PreferencesHelper {
        public static void onAttach(PreferencesService delegate) {
            ApiModule.ApiLifecycle.initModule(delegate);
        }
        public static void onDetach(PreferencesService delegate) {
            ApiModule.ApiLifecycle.releaseModule(delegate);
        }
    }

}
