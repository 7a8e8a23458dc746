package com.zy.elecyc;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sy.elecyc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    @Test
    public void launcherStartsWithTheApplicationAndItsTabs() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getInstance());
        assertNotNull(activity.findViewById(R.id.tab_content));
        assertTrue(activity.getFragments().size() <= 1 || activity.getFragments().get(0).isAdded());
    }

    @Test
    public void homeTabStaysWhenTheActivityIsRecreated() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().recreate().get();
        assertTrue(activity.getFragments().get(0).isAdded());
        assertSame(activity.getFragments().get(0), activity.getSupportFragmentManager().findFragmentById(R.id.tab_content));
    }
}
