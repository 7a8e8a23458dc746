package com.zy.elecyc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sy.elecyc.R;

import app.bluetooth.BleManager;
import app.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: holds the tab fragments. A tab's fragment checks that it is in getFragments()
 * and asks removeFragment() to drop it otherwise; navigation waits while dialog shows.
 */
public class MainTabActivity extends FragmentActivity {
    public Dialog dialog;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_activity);
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.tab_content);
        fragments.add(restored instanceof HomeFragment ? restored : new HomeFragment());
        if (!fragments.get(0).isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.tab_content, fragments.get(0)).commitNow();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Once the home page's view is up, so that it hears how Bluetooth starts.
        BleManager.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BleManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void removeFragment(Fragment fragment) {
        fragments.remove(fragment);
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
