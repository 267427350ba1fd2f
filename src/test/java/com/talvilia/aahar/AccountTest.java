/*
 * Tests the account features end to end under Robolectric against the local event server: sign-up
 * and login from the home tabs, form validation messages, Facebook cancellation, visitor
 * registration with its QR code, contact sharing through a scanned code, and profile edits with a
 * photo upload. Each test starts the app through AppHost.home and acts on real views. It then lets
 * network replies and services run through AppHost.waitFor before it checks shared preferences,
 * toasts and the server's stored records.
 */
package com.talvilia.aahar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvilia.AppServices.XmppService;
import com.talvilia.Constants.Const;
import com.talvilia.Utils.PreferenceHelper;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import cn.pedant.SweetAlert.SweetAlertDialog;
import eventserver.EventServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The nanoTime suffix gives every call a new address, so a sign-up never runs into the
     * already-registered check left by an earlier test.
     */
    static String email(String name) { return name + System.nanoTime() + "@example.org"; }

    /** Taps the HomeScreen tab with this title; returns the view of its page. */
    static View tab(HomeScreen home, String title) {
        AHBottomNavigation bar = (AHBottomNavigation) home.findViewById(R.id.bottom_navigation);
        // Tabs are matched by exact title. The short settle lets the pager create the page's
        // fragment before its view is read. The method throws when no tab has the title.
        for (int i = 0; i < bar.getItemsCount(); i++) {
            if (bar.getItem(i).getTitle(home).equals(title)) {
                bar.setCurrentItem(i);
                AppHost.settle(100);
                ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
                // The page view comes from the fragment that the adapter returns for the tab's
                // index.
                return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The same person on a new install: the app's stored state is gone. */
    static HomeScreen newInstall(Activity old) {
        // commit writes synchronously, so the preferences are already empty when the new
        // HomeScreen starts; the account stays on the server.
        old.getSharedPreferences(Const.PREF_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        return AppHost.home();
    }

    static void type(View root, int id, String text) { ((EditText) root.findViewById(id)).setText(text); }

    @Test
    public void signUpFromThePeopleTabStoresTheUserConnectsChatAndRebuildsTheTabs() {
        final HomeScreen home = AppHost.home();
        View login = tab(home, "People");
        // This link switches the form to sign-up mode, which shows the name fields checked next.
        login.findViewById(R.id.tv_signup_or_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.card_first_name).getVisibility());
        type(login, R.id.et_first_name, "Asha");
        type(login, R.id.et_last_name, "Menon");
        String mail = email("asha");
        type(login, R.id.et_email, mail);
        type(login, R.id.et_password, "pass1234");
        login.findViewById(R.id.tv_btn_login_or_siginup).performClick();
        final PreferenceHelper prefs = new PreferenceHelper(home);
        // The request is asynchronous, so the test polls until the app token is no longer empty
        // instead of checking right after the click.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !prefs.getAppToken().isEmpty(); }
        });
        Map<String, String> user = EventServer.start(AppHost.PORT).users().get(prefs.getUserId());
        assertEquals("Asha", user.get("FirstName"));
        assertEquals(mail, user.get("Email"));
        // The stored token must equal the server's api_key for this user, and the stored details
        // must contain the last name.
        assertEquals(user.get("api_key"), prefs.getAppToken());
        assertTrue(prefs.getUserDetails().contains("Menon"));
        // The chat login must use a JID made of the chat prefix, the user id and '@', so only the
        // part up to the domain is compared.
        final String jid = Const.XmppChatParms.CONCATE_USER_ID + prefs.getUserId() + "@";
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return XmppService.getConnection() != null && XmppService.getConnection().isAuthenticated()
                        && String.valueOf(XmppService.getConnection().getUser()).startsWith(jid);
            }
        });
        // After login the People tab is rebuilt and shows a people pager instead of the login
        // form.
        assertNotNull(tab(home, "People").findViewById(R.id.view_pager_people));
    }

    @Test
    public void loginOnANewInstallAfterAWrongPassword() {
        HomeScreen first = AppHost.home();
        String mail = email("ravi");
        // The account is created first and the preferences are then cleared, so the later login
        // has to rely on the server alone.
        String id = AppHost.signUp(first, "Ravi", "Iyer", mail, "right-pass");
        HomeScreen home = newInstall(first);
        // The login form also appears on the Survey tab, so logging in is checked there.
        View login = tab(home, "Survey");
        type(login, R.id.et_email, mail);
        type(login, R.id.et_password, "wrong-pass");
        login.findViewById(R.id.tv_btn_login_or_siginup).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return ShadowToast.getLatestToast() != null; }
        });
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        final PreferenceHelper prefs = new PreferenceHelper(home);
        // After the rejected password the token must still read as the empty string.
        assertEquals("", prefs.getAppToken());

        // The same form is reused with only the password changed, and this attempt must log in as
        // the account created above.
        type(login, R.id.et_password, "right-pass");
        login.findViewById(R.id.tv_btn_login_or_siginup).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return !prefs.getAppToken().isEmpty(); }
        });
        assertEquals(id, prefs.getUserId());
        assertTrue(prefs.getUserDetails().contains("Ravi"));
        assertNotNull(tab(home, "Survey").findViewById(R.id.recycler_view_polls));
    }

    static String submit(View login) {
        // Earlier toasts are cleared first so the wait sees only the toast from this click. If no
        // toast appears, the wait fails at its timeout.
        ShadowToast.reset();
        login.findViewById(R.id.tv_btn_login_or_siginup).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return ShadowToast.getLatestToast() != null; }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginFormErrorsAreToastedAndNothingIsStored() {
        HomeScreen home = AppHost.home();
        String taken = email("taken");
        AppHost.signUp(home, "Taken", "User", taken, "pw1");
        home = newInstall(home);
        View login = tab(home, "People");
        // The checks run in this order: an empty form, a malformed address, then a known address
        // with no password. Each is rejected with a toast.
        assertEquals("This field is required", submit(login));
        type(login, R.id.et_email, "not-an-email");
        type(login, R.id.et_password, "pw1");
        assertEquals("Enter a valid email address", submit(login));
        type(login, R.id.et_email, taken);
        type(login, R.id.et_password, "");
        assertEquals("This field is required", submit(login));

        // In sign-up mode a missing first name is reported before the server is asked about the
        // address.
        login.findViewById(R.id.tv_signup_or_login).performClick();
        type(login, R.id.et_password, "pw2");
        assertEquals("This field is required", submit(login));
        type(login, R.id.et_first_name, "Second");
        type(login, R.id.et_last_name, "User");
        // Counting users before and after shows that a rejected duplicate sign-up creates no
        // account.
        int users = EventServer.start(AppHost.PORT).users().size();
        assertEquals("This email is already registered", submit(login));
        assertEquals(users, EventServer.start(AppHost.PORT).users().size());
        assertEquals("", new PreferenceHelper(home).getAppToken());
    }

    @Test
    public void loginWithoutTheServerSaysSo() {
        final View login = tab(AppHost.home(), "People");
        type(login, R.id.et_email, email("off"));
        type(login, R.id.et_password, "pw1");
        // The submit runs inside CommunityTest.offline, and the toast must then be the network
        // message, not a login result.
        CommunityTest.offline(new Runnable() {
            public void run() { assertEquals("Please check your network connection", submit(login)); }
        });
    }

    @Test
    public void facebookButtonStartsFacebookLoginAndACancelStoresNothing() {
        HomeScreen home = AppHost.home();
        View login = tab(home, "People");
        View fb = login.findViewById(R.id.btn_facebook_login);
        assertEquals(View.VISIBLE, fb.getVisibility());
        fb.performClick();
        // The button must start Facebook's own login activity; the test only inspects the intent
        // and never opens it.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());
        // Facebook's service is not here: the person backs out of its login
        shadowOf(home).receiveResult(started, Activity.RESULT_CANCELED, null);
        AppHost.settle(200);
        // The app logs the cancel under the tag "Graph Response " with its trailing space, which
        // must match exactly. No token is stored.
        assertEquals("cancel", ShadowLog.getLogsForTag("Graph Response ").get(0).msg);
        assertEquals("", new PreferenceHelper(home).getAppToken());
    }

    static void tapRow(RecyclerView rv, int position) {
        // AppHost.row lays the row out and scrolls it into view before the click, then the app
        // gets a short moment to react.
        AppHost.row(rv, position).performClick();
        AppHost.settle(50);
    }

    static String decodeQr(ImageView iv) throws Exception {
        // Copies the drawable's pixels row by row, with a stride equal to the width, into ARGB
        // ints for the decoder. The image view must hold a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // PURE_BARCODE tells the reader the image holds only an upright code, so it does not
        // search for one. Decoding throws when no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    static SubMenuActivity openRegistration(HomeScreen home) {
        // With no registration stored, the share card opens the registration form. After
        // registering, the QR-sharing test expects the same card to open the shared contact
        // instead.
        tab(home, "Settings").findViewById(R.id.card_share_contacts).performClick();
        final SubMenuActivity reg = AppHost.follow(home);
        AppHost.waitFor(new Callable<Boolean>() {
            // The form's fields are added after the screen opens, so the wait ends once the
            // container has any child.
            public Boolean call() { return ((ViewGroup) reg.findViewById(R.id.lay_dynamic_views)).getChildCount() > 0; }
        });
        return reg;
    }

    /** Registers through the form; returns the server's registration. */
    static Map<String, String> register(HomeScreen home, String name, String mail) {
        SubMenuActivity reg = openRegistration(home);
        View form = reg.findViewById(R.id.lay_dynamic_views);
        ((EditText) form.findViewWithTag("name")).setText(name);
        ((EditText) form.findViewWithTag("emailId")).setText(mail);
        ((EditText) form.findViewWithTag("mobile")).setText("+91 98450 12345");
        ((EditText) form.findViewWithTag("companyName")).setText("Spice Route Foods");
        ((EditText) form.findViewWithTag("designation")).setText("Buyer");
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(2);
        // Spinner index 2, day row 1 and interest rows 0 and 2 are expected to arrive as
        // visitorType student, days day2 and interests food,kitchen.
        tapRow((RecyclerView) form.findViewWithTag("days"), 1);
        tapRow((RecyclerView) form.findViewWithTag("interests"), 0);
        tapRow((RecyclerView) form.findViewWithTag("interests"), 2);
        // kept is read again inside the wait, so the wait ends only when this list object has
        // grown and the success dialog is showing.
        final List<Map<String, String>> kept = EventServer.start(AppHost.PORT).registrations();
        final int before = kept.size();
        reg.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return kept.size() > before && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog; }
        });
        // Confirming the dialog must close the registration screen, which isFinishing checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        AppHost.settle(100);
        assertTrue(reg.isFinishing());
        return kept.get(kept.size() - 1);
    }

    @Test
    public void registrationFormIsSentAndTheCodeIsShownAsAQrCode() throws Exception {
        HomeScreen home = AppHost.home();
        String mail = email("meera");
        Map<String, String> r = register(home, "Meera Das", mail);
        assertEquals("Meera Das", r.get("name"));
        assertEquals(mail, r.get("emailId"));
        assertEquals("student", r.get("visitorType"));
        assertEquals("day2", r.get("days"));
        assertEquals("food,kitchen", r.get("interests"));
        // The QR code assigned by the server is stored locally as the register code.
        assertEquals(r.get("qrCode"), new PreferenceHelper(home).getRegisterCode());

        View settings = tab(home, "Settings");
        RecyclerView entries = (RecyclerView) settings.findViewById(R.id.recycler_settings);
        // Settings row 3 opens the code screen. It shows the name and the code on two lines, and
        // the same code inside the QR image.
        tapRow(entries, 3);
        SubMenuActivity again = AppHost.follow(home);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lay_register_code).getVisibility());
        assertEquals("Meera Das\n" + r.get("qrCode"), ((TextView) again.findViewById(R.id.tv_event_code)).getText().toString());
        assertTrue(decodeQr((ImageView) again.findViewById(R.id.iv_qrCode)).contains(r.get("qrCode")));
    }

    static CharSequence error(View form, String tag) {
        // Walks up from the tagged field to the enclosing TextInputLayout and returns its error,
        // or null when no error is set.
        View v = form.findViewWithTag(tag);
        while (!(v instanceof TextInputLayout)) v = (View) v.getParent();
        return ((TextInputLayout) v).getError();
    }

    @Test
    public void registrationChecksMandatoryFieldsEmailAndARegisteredEmail() {
        HomeScreen first = AppHost.home();
        String mail = email("dev");
        register(first, "Dev Roy", mail);
        HomeScreen home = newInstall(first);
        SubMenuActivity reg = openRegistration(home);
        View form = reg.findViewById(R.id.lay_dynamic_views);
        int kept = EventServer.start(AppHost.PORT).registrations().size();
        // An empty submit should only show field errors, so a fixed settle is used instead of
        // waiting for a reply.
        reg.findViewById(R.id.tv_submit).performClick();
        AppHost.settle(300);
        for (String tag : new String[]{"name", "emailId", "mobile"}) assertEquals("This field is required", String.valueOf(error(form, tag)));
        // The company field is optional and gets no error.
        assertNull(error(form, "companyName"));

        ((EditText) form.findViewWithTag("name")).setText("Dev Roy");
        ((EditText) form.findViewWithTag("mobile")).setText("98450 00000");
        ((EditText) form.findViewWithTag("emailId")).setText("dev@");
        // With name and phone filled in, only the malformed address is flagged, the earlier errors
        // are cleared, and nothing reaches the server.
        reg.findViewById(R.id.tv_submit).performClick();
        AppHost.settle(300);
        assertEquals("Enter a valid email address", String.valueOf(error(form, "emailId")));
        assertNull(error(form, "name"));
        assertEquals(kept, EventServer.start(AppHost.PORT).registrations().size());

        ((EditText) form.findViewWithTag("emailId")).setText(mail);
        // A well-formed address that is already registered is rejected with a toast, and no
        // register code is stored.
        reg.findViewById(R.id.tv_submit).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return ShadowToast.getLatestToast() != null; }
        });
        assertEquals("This email is already registered", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, EventServer.start(AppHost.PORT).registrations().size());
        assertEquals("", new PreferenceHelper(home).getRegisterCode());
    }

    @Test
    public void sharedContactQrIsReadBackByTheCreateContactScanner() throws Exception {
        HomeScreen home = AppHost.home();
        String mail = email("kiran");
        register(home, "Kiran Shah", mail);
        // After registering, the same card opens the shared-contact screen with the registrant's
        // name and a QR code.
        tab(home, "Settings").findViewById(R.id.card_share_contacts).performClick();
        SubMenuActivity share = AppHost.follow(home);
        assertEquals("Kiran Shah", ((TextView) share.findViewById(R.id.tv_name)).getText().toString());
        String qr = decodeQr((ImageView) share.findViewById(R.id.iv_qrCode));

        // Settings row 4 opens contact creation. The scanner's result is replaced with the decoded
        // QR text, so the app's own handling of a scan fills the form.
        tapRow((RecyclerView) tab(home, "Settings").findViewById(R.id.recycler_settings), 4);
        SubMenuActivity create = AppHost.follow(home);
        create.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        AppHost.settle(100);
        // Every field set in register must come back from the QR: name, email, phone, company and
        // job title.
        assertEquals("Kiran Shah", ((EditText) create.findViewById(R.id.et_firstname)).getText().toString());
        assertEquals(mail, ((EditText) create.findViewById(R.id.et_email)).getText().toString());
        assertEquals("+91 98450 12345", ((EditText) create.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("Spice Route Foods", ((EditText) create.findViewById(R.id.et_company)).getText().toString());
        assertEquals("Buyer", ((EditText) create.findViewById(R.id.et_job_title)).getText().toString());
    }

    @Test
    public void profileNameAndPhotoAreUpdatedOnTheServer() throws Exception {
        final HomeScreen home = AppHost.home();
        final String id = AppHost.signUp(home, "Nila", "Rao", email("nila"), "pw");
        tab(home, "Settings").findViewById(R.id.card_profile).performClick();
        final SubMenuActivity profile = AppHost.follow(home);
        // The server record is fetched before the edits and asserted on after them.
        final Map<String, String> user = EventServer.start(AppHost.PORT).users().get(id);
        assertEquals("Nila", ((EditText) profile.findViewById(R.id.et_first_name)).getText().toString());
        ((EditText) profile.findViewById(R.id.et_first_name)).setText("Nilima");
        // The update button sends the edited name, and the test waits for the success toast.
        profile.findViewById(R.id.fab_update_details).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return "Profile updated".equals(ShadowToast.getTextOfLatestToast()); }
        });
        assertEquals("Nilima", user.get("FirstName"));
        assertTrue(new PreferenceHelper(home).getUserDetails().contains("Nilima"));

        final ImageView photo = (ImageView) profile.findViewById(R.id.iv_my_profile_img);
        final Object before = photo.getDrawable();
        photo.performClick();
        // Item 0 asks for the camera. A permission request starts, and a denial for request code
        // 104 must start nothing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(profile).getNextStartedActivity().getAction());
        profile.onRequestPermissionsResult(104, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(profile).getNextStartedActivity());
        photo.performClick();
        // Item 1 picks from the gallery. With storage granted under request code 105, the app must
        // start an ACTION_PICK intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.onRequestPermissionsResult(105, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/41");
        // A blank 400x300 PNG is registered behind the picked content URI so the app reads real
        // image bytes.
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent cropping = shadowOf(profile).getNextStartedActivity();
        // The crop screen is built from the intent the app started, its Crop button is pressed,
        // and its result is handed back to the profile screen.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping).setup().get();
        clickText(crop.findViewById(android.R.id.content), "Crop");
        shadowOf(profile).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String url = user.get("ProfilePhoto");
                // The upload counts as done when the server's photo URL has a /photos/ path, the
                // image view shows a new drawable, and the stored details contain that URL.
                return url.contains("/photos/") && photo.getDrawable() != before && new PreferenceHelper(home).getUserDetails().contains(url);
            }
        });
        // The file name after the last slash must have non-empty bytes on the server, and the
        // earlier name change must survive the photo update.
        String name = user.get("ProfilePhoto").substring(user.get("ProfilePhoto").lastIndexOf('/') + 1);
        assertTrue(EventServer.start(AppHost.PORT).photos().get(name).length > 0);
        assertEquals("Nilima", user.get("FirstName"));
    }

    static void clickText(View v, String text) {
        // Searches depth first and clicks every TextView whose text matches exactly, not only the
        // first one.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) v.performClick();
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickText(((ViewGroup) v).getChildAt(i), text);
    }
}
