/*
 * Gives Robolectric tests a prepared device and ways to drive the app. device sets an id, location
 * and the event server. start and home launch SplashScreen and then HomeScreen and wait for their
 * data. follow, open, tapHomeItem and signUp move between screens. Nothing runs in the background
 * on its own, so waitFor drives the app: each round starts requested services, advances the main
 * looper and checks a condition. settle is waitFor with a clock as its condition, and callers use
 * one of the two after any action whose effect arrives later.
 */
package com.talvilia.aahar;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.lang.reflect.Field;
import android.view.View;
import android.widget.EditText;

import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Utils.FileUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.ViewUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import eventserver.EventServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part for tests and the start runner: the device, the stand-in server, started services, the main looper. */
public class AppHost {
    /**
     * The port of the aahar.server system property, 8380 by default. URI.getPort gives -1 when the
     * value names no explicit port.
     */
    public static final int PORT = java.net.URI.create(System.getProperty("aahar.server", "http://127.0.0.1:8380")).getPort();
    /**
     * Running services keyed by class name, so a second start of the same class reaches the
     * existing instance.
     */
    static final Map<String, Service> services = new HashMap<>();

    /** A device with an id, location granted and a fix near the venue, and the stand-in server up. */
    public static EventServer device() {
        // Cleared so that instances from an earlier test are never reused.
        services.clear();
        Application app = RuntimeEnvironment.getApplication();
        // A new ANDROID_ID on every call makes each call look like a different device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        setLocation(12.9716, 77.5946);
        return EventServer.start(PORT);
    }

    public static void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The location carries current wall-clock and elapsed-realtime times, and the network
        // provider is enabled before the location is simulated.
        location.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).simulateLocation(location);
    }

    /** Runs what the app asked to start, as Android would: one instance per service class, destroyed once it stops itself. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        // First destroys and drops any service that stopped itself, so the next start of that
        // class creates a fresh instance.
        for (java.util.Iterator<Service> it = services.values().iterator(); it.hasNext(); ) {
            Service stopped = it.next();
            if (shadowOf(stopped).isStoppedBySelf()) {
                stopped.onDestroy();
                it.remove();
            }
        }
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ComponentName cn = intent.getComponent();
            // Intents without a component are resolved through the package manager, and intents
            // that resolve to nothing are skipped.
            android.content.pm.ResolveInfo ri = cn != null ? null : RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
            if (cn == null) continue;
            Service service = services.get(cn.getClassName());
            try {
                if (service == null) {
                    ServiceController<? extends Service> c = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(cn.getClassName()), intent).create();
                    service = c.get();
                    services.put(cn.getClassName(), service);
                }
                // Every start calls onStartCommand with flags 0 and start id 1, even on an
                // existing instance; create runs onCreate only the first time.
                service.onStartCommand(intent, 0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app run (services, main looper, network answers) until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Each round starts pending services, runs 20ms of main-looper time, then checks
                // the condition. The 20ms of real sleep lets background threads such as network
                // calls finish. The 20-second deadline is checked after the condition, so a
                // condition that turns true in the last round still passes.
                runServices();
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Checked exceptions from the condition are wrapped. The timeout's AssertionError is
            // an Error, so it is not caught and propagates unchanged.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /** Lets the app run for a while. */
    public static void settle(long ms) {
        final long end = System.currentTimeMillis() + ms;
        // The condition only watches the clock, so the app keeps running full waitFor rounds until
        // ms of wall time have passed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return System.currentTimeMillis() > end; }
        });
    }

    /** The start: SplashScreen on a device with the server up, until the event is downloaded. */
    public static SplashScreen start() {
        device();
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The download counts as finished on three signs: a non-empty appMenus.txt, at
                // least one exhibitor category in the database, and the download view gone.
                String menus = FileUtils.readFileFromInternalStorage(splash, "appMenus.txt");
                return menus != null && !menus.isEmpty() && new DatabaseHelper(splash).getExhibitorCatogery().size() > 0
                        && splash.findViewById(R.id.lay_downloading).getVisibility() == View.GONE;
            }
        });
        return splash;
    }

    /** The start, then HomeScreen as the splash opens it, with its tabs bound. */
    public static HomeScreen home() {
        start();
        // HomeScreen is built directly, not from the splash's intent. The wait ends when its pager
        // is visible and has an adapter.
        final HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return home.findViewById(R.id.view_pager).getVisibility() == View.VISIBLE && ((android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager)).getAdapter() != null; }
        });
        return home;
    }

    /** Opens the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // Takes the next started intent off the queue, so a second call sees the following one.
        // The intent's component class is then built, taken through setup and given 200ms to
        // settle.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("nothing was started");
        try {
            T next = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            settle(200);
            return next;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lays the window out at 720x1280 so lists create their rows. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** The row of a RecyclerView at this position, laid out. */
    public static View row(android.support.v7.widget.RecyclerView list, int position) {
        // Lays out, scrolls, then lays out again so the holder for the scrolled-to position is
        // bound before it is looked up.
        layout((Activity) list.getContext());
        list.scrollToPosition(position);
        layout((Activity) list.getContext());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the Home grid entry with this name and opens the screen it started. */
    public static <T extends Activity> T tapHomeItem(HomeScreen home, String name) {
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) home.findViewById(R.id.recycler_view_submenu);
        // Entries are laid out one by one until a name matches exactly, and the first match is
        // opened.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            View row = row(grid, i);
            if (((android.widget.TextView) row.findViewById(R.id.tv_sub_menu_name)).getText().toString().equals(name)) {
                row.performClick();
                return follow(home);
            }
        }
        throw new AssertionError("no Home entry " + name);
    }

    /** Opens a screen by view id as the app's menus do. */
    public static SubMenuActivity open(Activity from, int viewId, String name) {
        // Uses the app's own launcher, then follows the intent it started.
        ViewUtils.launchSubMenuActivity(from, viewId, name);
        return follow(from);
    }

    /** Signs a new user up through the login screen (view 21); returns the user id. */
    public static String signUp(Activity from, String first, String last, String email, String password) {
        ViewUtils.launchSubMenuActivity(from, 21, "Login");
        // The controller is kept so the screen can be torn down after the sign-up.
        ActivityController<SubMenuActivity> screen = Robolectric.buildActivity(SubMenuActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        settle(200);
        SubMenuActivity login = screen.get();
        login.findViewById(R.id.tv_signup_or_login).performClick();
        ((EditText) login.findViewById(R.id.et_first_name)).setText(first);
        ((EditText) login.findViewById(R.id.et_last_name)).setText(last);
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_btn_login_or_siginup).performClick();
        final PreferenceHelper prefs = new PreferenceHelper(login);
        // The previous id is recorded so the wait ends only on a new id, even when the install
        // already holds a user.
        final String before = prefs.getUserId();
        waitFor(new Callable<Boolean>() {
            public Boolean call() { return prefs.getUserId() != null && !prefs.getUserId().isEmpty() && !prefs.getUserId().equals(before); }
        });
        // The visitor then leaves the login screen (now My Profile), so it hears no later profile upload.
        screen.pause().stop().destroy();
        return prefs.getUserId();
    }

    /** Drags a pull-to-refresh layout down as a finger would, drawing the screen while its spinner animates. */
    public static void pull(View swipe) {
        Activity a = (Activity) swipe.getContext();
        layout(a);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at (360, 100), moves in 20px steps through 30 moves from y 120 to
        // 700 at times t+120 to t+700, then lifts at t+720: a 600px drag.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 100, 0));
        for (int y = 120; y <= 700; y += 20)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 360, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 720, MotionEvent.ACTION_UP, 360, 700, 0));
        // Frames are drawn into an off-screen bitmap the size of the layout.
        Canvas screen = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        View decor = a.getWindow().getDecorView();
        try {
            // The drawing time is stored in the view's attach info. Setting it to the current
            // uptime before each of the 30 frames lets animations that read it move forward while
            // settle advances the app.
            Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Field time = info.getType().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            for (int i = 0; i < 30; i++) {
                time.setLong(info.get(decor), SystemClock.uptimeMillis());
                decor.draw(screen);
                settle(20);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
