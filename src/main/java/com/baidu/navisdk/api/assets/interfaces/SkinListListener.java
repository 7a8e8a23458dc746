/*
 * Callback that receives the requested skin list or a failure signal.
 */
package com.baidu.navisdk.api.assets.interfaces;

import com.baidu.navisdk.api.assets.bean.SkinInfo;

import java.util.List;

public interface SkinListListener {

    void onSuccess(List<SkinInfo> list);

    void onFailed();
}
