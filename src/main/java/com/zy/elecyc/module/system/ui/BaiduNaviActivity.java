package com.zy.elecyc.module.system.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;

/**
 * Bike navigation on the phone. NaviSelectPositionActivity opens it once a route is planned; it
 * shows the navigation view and navigates along the real position until the navigation exits.
 */
public class BaiduNaviActivity extends Activity {

    private BikeNavigateHelper navigateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigateHelper = BikeNavigateHelper.getInstance();
        View view = navigateHelper.onCreate(this);
        if (view != null) {
            setContentView(view);
        }
        navigateHelper.setBikeNaviStatusListener(() -> finish());
        navigateHelper.startBikeNavi(this, BikeNavigateHelper.NaviMode.RealNavi);
    }

    @Override
    protected void onResume() {
        super.onResume();
        navigateHelper.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navigateHelper.quit();
    }
}
