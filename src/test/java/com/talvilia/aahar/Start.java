/*
 * Screenshots the start the way a person would go through it. It first waits until the sponsor
 * pager has pages or the splash finishes on its own. If the splash is still up, it saves the first
 * page, jumps to the last page and taps Get Started. It then follows up to two more activities,
 * leaving a SubMenuActivity with Back first, and stops at HomeScreen.
 */
package com.talvilia.aahar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The host's part of the start: runs SplashScreen, follows where it goes and saves each screen to target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        final SplashScreen splash = AppHost.start();
        final ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager_app_splash);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return pager.getAdapter().getCount() > 0 || splash.isFinishing(); }
        });
        // Lets pending main-looper work run before any picture is taken.
        AppHost.settle(1500);
        Activity screen = splash;
        if (!splash.isFinishing()) {
            pager.setCurrentItem(0, false);
            save(splash, "1-splash");
            // a person swipes to the last page and taps Get Started
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            splash.findViewById(R.id.tv_get_started_1).performClick();
            AppHost.settle(1000);
            save(splash, "2-splash-get-started");
        }
        // Numbering continues after the two splash pictures, and at most two more screens are
        // saved.
        for (int i = 3; i <= 4; i++) {
            // Pressing Back on the registration sub-menu is what leads on to HomeScreen, as
            // StartTest checks.
            if (screen instanceof SubMenuActivity) screen.onBackPressed();
            screen = AppHost.follow(screen);
            AppHost.settle(2000);
            save(screen, i + "-" + screen.getClass().getSimpleName());
            if (screen instanceof HomeScreen) break;
        }
    }

    static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // 720 × 1280 pixels is the configured 360 × 640 dp at xhdpi's density of 2.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing when the folder already exists, and each run overwrites files of the
        // same name.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: " + activity.getClass().getSimpleName() + " -> target/screens/" + name + ".png");
    }
}
