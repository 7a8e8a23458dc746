package com.baidu.navisdk.api.setting;

/**
 * The settings module: the same settings as SettingManager, under the name the implementation
 * and the module registry use.
 */
public interface SettingApi extends SettingManager {
}
