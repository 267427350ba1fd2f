package com.talvilia.aahar;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvilia.Utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashDownloadsTheEventAndGetStartedOpensRegistrationOnFirstRun() {
        AppHost.device();
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        final ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager_app_splash);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 3
                        && splash.findViewById(R.id.lay_downloading).getVisibility() == View.GONE;
            }
        });
        assertFalse(FileUtils.readFileFromInternalStorage(splash, "appMenus.txt").isEmpty());
        assertFalse(FileUtils.readFileFromInternalStorage(splash, "sub_menu_6.txt").isEmpty());

        pager.setCurrentItem(2);
        View getStarted = splash.findViewById(R.id.tv_get_started_1);
        assertEquals(View.VISIBLE, getStarted.getVisibility());
        getStarted.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SubMenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(18, next.getIntExtra("frag_view_id", 0));
    }

    @Test
    public void homeShowsTheEventsTabsAndSignUpRebuildsThem() {
        HomeScreen home = AppHost.home();
        com.aurelhubert.ahbottomnavigation.AHBottomNavigation bar = (com.aurelhubert.ahbottomnavigation.AHBottomNavigation) home.findViewById(R.id.bottom_navigation);
        assertEquals(5, bar.getItemsCount());
        String id = AppHost.signUp(home, "Mira", "Rao", "mira" + System.nanoTime() + "@example.org", "secret1");
        assertNotNull(id);
    }
}
