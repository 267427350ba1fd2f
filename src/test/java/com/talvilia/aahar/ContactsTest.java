/*
 * Robolectric tests for the connections tab: adding contacts by hand or from a scanned card,
 * listing and searching them, and exporting them as CSV through a mail chooser. connectionsTab
 * opens the tab, createContact taps the add button and follows the form activity, and save taps
 * save and checks that the form finishes. scan answers the scanner's intent through the shadow
 * activity with either an OK result carrying the text or a cancel. installMailApp registers a
 * mailto activity so the export has somewhere to send the file.
 */
package com.talvilia.aahar;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * The whole FN value goes into the first-name field and the last name stays empty, which is
     * why the list later shows "Ravi Kumar " with a trailing space.
     */
    static final String VCARD = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ravi Kumar\r\nTEL:+91 90000 11111\r\nEMAIL:ravi@kumarfoods.example\r\n"
            + "ORG:Kumar Foods\r\nTITLE:Buyer\r\nNOTE:AAH-1042\r\nEND:VCARD\r\n";

    /**
     * Selects the tab whose menu entry has view_id 4, then settles so its list can load.
     */
    static HomeScreen connectionsTab() {
        HomeScreen home = AppHost.home();
        for (int i = 0; i < home.tabMenus.size(); i++) {
            if (home.tabMenus.get(i).getView_id() == 4) {
                ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(i);
            }
        }
        AppHost.settle(100);
        return home;
    }

    /**
     * Only child views that are laid out are read, so this returns the rows on screen, not every
     * adapter item.
     */
    static List<String> names(Activity activity) {
        AppHost.layout(activity);
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.recycler_view_connections);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(text(rv.getChildAt(i), R.id.tv_contact_name));
        }
        return names;
    }

    /**
     * Setting the search text filters the list, and rows waits until the adapter count equals
     * expected exactly.
     */
    static List<String> search(HomeScreen home, String word, int expected) {
        ((EditText) home.findViewById(R.id.et_search)).setText(word);
        return rows(home, expected);
    }

    static List<String> rows(final HomeScreen home, final int expected) {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() { return ((RecyclerView) home.findViewById(R.id.recycler_view_connections)).getAdapter().getItemCount() == expected; }
        });
        return names(home);
    }

    static SubMenuActivity createContact(HomeScreen home) {
        home.findViewById(R.id.fab_add_contact).performClick();
        SubMenuActivity form = AppHost.follow(home);
        // The form must offer the scan button before the test uses it.
        assertEquals(View.VISIBLE, form.findViewById(R.id.iv_scan).getVisibility());
        return form;
    }

    static void save(SubMenuActivity form) {
        form.findViewById(R.id.fab_save_contact).performClick();
        AppHost.settle(100);
        assertTrue(form.isFinishing());
    }

    static void addByHand(HomeScreen home, String first, String last, String phone, String email, String company, String job) {
        SubMenuActivity form = createContact(home);
        ((EditText) form.findViewById(R.id.et_firstname)).setText(first);
        ((EditText) form.findViewById(R.id.et_lastname)).setText(last);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_email)).setText(email);
        ((EditText) form.findViewById(R.id.et_company)).setText(company);
        ((EditText) form.findViewById(R.id.et_job_title)).setText(job);
        save(form);
    }

    /**
     * Accepts either an Activity or a View; any other object causes a ClassCastException.
     */
    static String text(Object from, int id) {
        View v = from instanceof Activity ? ((Activity) from).findViewById(id) : ((View) from).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** A mail app on the device that answers mailto. */
    static void installMailApp(Activity activity) {
        // The component is registered with a mailto SENDTO filter so that a mail intent from the
        // export resolves to it.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, mailto);
    }

    /** Taps scan and hands back what the scanner returns: the code's text, or a cancel when null. */
    static void scan(SubMenuActivity form, String contents) {
        form.findViewById(R.id.iv_scan).performClick();
        // The form must start the scanner with its SCAN action. Its result is then delivered back
        // to the form, with an empty intent and RESULT_CANCELED when contents is null.
        ShadowActivity.IntentForResult scanner = shadowOf(form).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.getAction());
        Intent result = new Intent();
        if (contents != null) {
            result.putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        }
        shadowOf(form).receiveResult(scanner.intent, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        AppHost.settle(100);
    }

    @Test
    public void contactsCreatedByHandAreListedAndFoundBySearch() {
        HomeScreen home = connectionsTab();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_data).getVisibility());
        addByHand(home, "Asha", "Menon", "+91 98450 12345", "asha@spiceroute.example", "Spice Route", "Chef");
        addByHand(home, "Karan", "Shah", "+91 99000 22222", "karan@tandoor.example", "", "Owner");

        assertEquals(View.GONE, home.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(Arrays.asList("Asha Menon", "Karan Shah"), names(home));
        View row = ((RecyclerView) home.findViewById(R.id.recycler_view_connections)).getChildAt(0);
        // Row fields carry labels, "Phone : " and "Email : ", and the company line reads as job
        // title "at" company.
        assertEquals("Phone : +91 98450 12345", text(row, R.id.tv_contact_number));
        assertEquals("Email : asha@spiceroute.example", text(row, R.id.tv_contact_email));
        assertEquals("Chef at Spice Route", text(row, R.id.tv_company_details));
        // The upper-case "SHAH" still finds Karan Shah, so matching ignores case.
        assertEquals(Arrays.asList("Karan Shah"), search(home, "SHAH", 1));
    }

    @Test
    public void scannedVCardFillsTheFormAndIsSaved() {
        HomeScreen home = connectionsTab();
        SubMenuActivity form = createContact(home);
        scan(form, VCARD);
        assertEquals("Ravi Kumar", text(form, R.id.et_firstname));
        assertEquals("+91 90000 11111", text(form, R.id.et_phone));
        assertEquals("ravi@kumarfoods.example", text(form, R.id.et_email));
        assertEquals("Kumar Foods", text(form, R.id.et_company));
        assertEquals("Buyer", text(form, R.id.et_job_title));
        save(form);

        assertEquals(Arrays.asList("Ravi Kumar "), names(home));
        assertEquals(Arrays.asList("Ravi Kumar "), search(home, "kumar", 1));
    }

    @Test
    public void csvExportMailsTheSavedContacts() throws Exception {
        HomeScreen home = connectionsTab();
        // The company name contains a comma, so the CSV must quote that field.
        addByHand(home, "Asha", "Menon", "+91 98450 12345", "asha@spiceroute.example", "Spice Route, Kochi", "Chef");
        SubMenuActivity form = createContact(home);
        scan(form, VCARD);
        save(form);
        installMailApp(home);

        View export = home.findViewById(R.id.iv_csv_export);
        assertEquals(View.VISIBLE, export.getVisibility());
        export.performClick();
        // The export first asks for READ_EXTERNAL_STORAGE. The shadow records the permission
        // request as a started activity, which is taken off the queue here so the chooser comes
        // next.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is made first and the callback is then called directly, since the request is
        // never answered on its own.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        Uri csv = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", csv.getScheme());
        // The columns run first name, last name, email, phone, job title, an empty field, then
        // company. The scanned card puts "Ravi Kumar" in the first column and leaves the last name
        // empty.
        assertEquals(Arrays.asList(
                "Asha,Menon,asha@spiceroute.example,+91 98450 12345,Chef,,\"Spice Route, Kochi\"",
                "Ravi Kumar,,ravi@kumarfoods.example,+91 90000 11111,Buyer,,Kumar Foods"),
                Files.readAllLines(new File(csv.getPath()).toPath(), StandardCharsets.UTF_8));
    }
    @Test
    public void scanOnlyFillsTheFormFromACard() {
        HomeScreen home = connectionsTab();
        SubMenuActivity form = createContact(home);
        // A cancel shows "Cancelled". A plain URL, and a vCard that has only a phone number, both
        // give the unsupported-card toast and leave the first name empty.
        scan(form, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        scan(form, "https://aahar.example/visit");
        assertEquals(form.getString(R.string.un_support_card), ShadowToast.getTextOfLatestToast());
        scan(form, "BEGIN:VCARD\r\nVERSION:3.0\r\nTEL:+91 90000 22222\r\nEND:VCARD\r\n");
        assertEquals(form.getString(R.string.un_support_card), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(form, R.id.et_firstname));

        // A MECARD is accepted: N fills the first name and the URL lands in the company field.
        scan(form, "MECARD:N:Mira Rao;TEL:+919811122233;EMAIL:mira@miraco.example;URL:https://miraco.example;;");
        assertEquals("Mira Rao", text(form, R.id.et_firstname));
        assertEquals("+919811122233", text(form, R.id.et_phone));
        assertEquals("mira@miraco.example", text(form, R.id.et_email));
        assertEquals("https://miraco.example", text(form, R.id.et_company));
        save(form);
        assertEquals(Arrays.asList("Mira Rao "), names(home));
    }

    @Test
    public void searchIgnoresCaseAndStaysOnWhenAContactIsAdded() {
        HomeScreen home = connectionsTab();
        addByHand(home, "Asha", "Menon", "", "", "", "");
        addByHand(home, "Karan", "Shah", "", "", "", "");
        assertEquals(Arrays.asList("Asha Menon"), search(home, "MEN", 1));
        // A new contact that matches the search text still in the field joins the filtered list
        // straight away.
        addByHand(home, "Menaka", "Iyer", "", "", "", "");
        assertEquals(Arrays.asList("Asha Menon", "Menaka Iyer"), rows(home, 2));
        assertEquals(new ArrayList<String>(), search(home, "zz", 0));
        assertEquals(Arrays.asList("Asha Menon", "Karan Shah", "Menaka Iyer"), search(home, "", 3));
    }

    @Test
    public void csvExportIsOnlyOnConnectionsAndNeedsANamedContact() {
        HomeScreen home = connectionsTab();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        installMailApp(home);

        // Saving an empty form adds no contact, so the empty view stays. Clearing the started
        // activities means the null check sees only what the export tap starts.
        save(createContact(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_data).getVisibility());
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.iv_csv_export).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        ((AHBottomNavigation) home.findViewById(R.id.bottom_navigation)).setCurrentItem(0);
        AppHost.settle(100);
        assertEquals(View.GONE, home.findViewById(R.id.iv_csv_export).getVisibility());
    }
}
