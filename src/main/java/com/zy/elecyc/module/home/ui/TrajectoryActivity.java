/*
 * Shows one stored trajectory on a map: launch passes the trajectory id, onCreate reads it into a
 * TrajectoryViewModel bound to the layout, and each lifecycle callback is forwarded to the map
 * view so the map follows the activity's state.
 */
package com.zy.elecyc.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sy.elecyc.R;

import base.BaseActivity2;

import databinding.TrajectoryActivityBinding;

import app.devicehome.TrajectoryViewModel;

/**
 * 首页 - 轨迹界面
 */
public class TrajectoryActivity extends BaseActivity2<TrajectoryActivityBinding, TrajectoryViewModel> {

    /**
     * Puts the id under "extra_tid", the key onCreate reads back.
     */
    public static void launch(Context context, int trajectoryId) {
        Intent intent = new Intent(context, TrajectoryActivity.class);
        intent.putExtra("extra_tid", trajectoryId);
        context.startActivity(intent);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trajectory_activity);
        setTitleBarVisibility(View.GONE);

        // A missing extra gives -1, and any exception while reading also falls back to -1, so the
        // view model always receives an id.
        int trajectoryId;
        try {
            trajectoryId = getIntent().getIntExtra("extra_tid", -1);
        } catch (Exception e) {
            trajectoryId = -1;
        }
        viewModel = new TrajectoryViewModel(trajectoryId);
        binding.setViewModel(viewModel);

        // 地图生命周期绑定
        binding.mapView.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 地图生命周期绑定
        binding.mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 地图生命周期绑定
        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 地图生命周期绑定
        binding.mapView.onResume();
    }

    /**
     * The map writes its own state into the same bundle that onCreate later passes back to
     * mapView.onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 地图生命周期绑定
        binding.mapView.onSaveInstanceState(outState);
    }

}
