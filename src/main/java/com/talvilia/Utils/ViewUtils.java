/*
 * Static helpers that drive screen navigation and common device actions. getTabMenu builds the
 * bottom-tab list, getFragmentById and getFragmentTagById turn one view id into a fresh fragment
 * and its tag, and addFragment swaps that fragment into a container. The launch helpers start
 * SubMenuActivity or another activity, passing the view id, name and optional Bundle as extras.
 * The media helpers ask which source to use, check permissions, then open the camera or gallery
 * for a result code and can hand the chosen image to the cropper. The rest covers blurring, mail,
 * phone, browser, settings, the GPS service, the ad dialog and the keyboard.
 */
package com.talvilia.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talvilia.AppFragment.Fragment_AdScreenImage;
import com.talvilia.AppFragment.Fragment_Agenda;
import com.talvilia.AppFragment.Fragment_AgendaComplete_Detials;
import com.talvilia.AppFragment.Fragment_Blog;
import com.talvilia.AppFragment.Fragment_Connections;
import com.talvilia.AppFragment.Fragment_Create_Contact;
import com.talvilia.AppFragment.Fragment_Empty;
import com.talvilia.AppFragment.Fragment_Event_Contact_Details;
import com.talvilia.AppFragment.Fragment_Exhibitor;
import com.talvilia.AppFragment.Fragment_Forum;
import com.talvilia.AppFragment.Fragment_General_content;
import com.talvilia.AppFragment.Fragment_Home;
import com.talvilia.AppFragment.Fragment_Login;
import com.talvilia.AppFragment.Fragment_Map;
import com.talvilia.AppFragment.Fragment_Media;
import com.talvilia.AppFragment.Fragment_My_Profile;
import com.talvilia.AppFragment.Fragment_My_Visit;
import com.talvilia.AppFragment.Fragment_People;
import com.talvilia.AppFragment.Fragment_People_Data;
import com.talvilia.AppFragment.Fragment_People_Profile;
import com.talvilia.AppFragment.Fragment_RecentChat;
import com.talvilia.AppFragment.Fragment_Registeration;
import com.talvilia.AppFragment.Fragment_Settings;
import com.talvilia.AppFragment.Fragment_Share_Contacts;
import com.talvilia.AppFragment.Fragment_Speaker;
import com.talvilia.AppFragment.Fragment_Sponsors;
import com.talvilia.AppFragment.Fragment_Survey;
import com.talvilia.AppFragment.Fragment_Twitter_Feed;
import com.talvilia.AppFragment.Fragment_WebView;
import com.talvilia.AppServices.GPS_Service;
import com.talvilia.Constants.Const;
import com.talvilia.Model.TabMenu;
import com.talvilia.aahar.R;
import com.talvilia.aahar.SubMenuActivity;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state. The only mutable shared value written here is Const.imagePAth, set by
 * openCamera.
 */
public class ViewUtils {
    /**
     * ScriptIntrinsicBlur accepts radii in the range (0, 25], so 25 is the strongest blur one pass
     * can give.
     */
    private static final float BLUR_RADIUS = 25f;

    /**
     * This function creates constant data for TabMenu
     * <p>Menus that need a login point to the login screen (id 21) when the user is not logged in</p>
     *
     * @param context    , context of the caller
     * @param isLoggedIn , whether the user is logged in
     * @return ArrayList<TabMenu> tabMenus
     */
    public static ArrayList<TabMenu> getTabMenu(Context context, boolean isLoggedIn) {
        // The list always has five entries in the order Home, People, Connections, Surveys,
        // Settings. When logged out, the People and Surveys entries keep their own icon and label
        // but carry FRAGMENT_LOGIN, so two tabs share one id. For example, isLoggedIn false gives
        // ids [HOME, LOGIN, CONNECTIONS, LOGIN, SETTINGS]. Icons therefore have to come from
        // TabMenu itself: getBottomNavigationIcon(FRAGMENT_LOGIN) would fall back to the home
        // icon.
        ArrayList<TabMenu> tabMenus = new ArrayList<>();
        tabMenus.add(new TabMenu(Const.ViewID.FRAGMENT_HOME, R.mipmap.ic_menu_home, "Home"));
        if (isLoggedIn) {
            tabMenus.add(new TabMenu(Const.ViewID.FRAGMENT_PEOPLE, R.mipmap.ic_menu_people, "People"));
        } else {
            tabMenus.add(new TabMenu(Const.ViewID.FRAGMENT_LOGIN, R.mipmap.ic_menu_people, "People"));
        }
        tabMenus.add(new TabMenu(Const.ViewID.FRAGMENT_CONNECTIONS, R.mipmap.ic_menu_connection, "Connections"));
        if (isLoggedIn)
            tabMenus.add(new TabMenu(Const.ViewID.FRAGMENT_SURVEY, R.mipmap.ic_menu_survey, "Surveys"));
        else
            tabMenus.add(new TabMenu(Const.ViewID.FRAGMENT_LOGIN, R.mipmap.ic_menu_survey, "Surveys"));
        tabMenus.add(new TabMenu(Const.ViewID.FRAGMENT_SETTINGS, R.mipmap.ic_menu_settings, "Settings"));
        return tabMenus;
    }


    /**
     * This function launch SubMenuActivity on the basis of given parameters
     * <p>View_name= name of the fragment to be loaded on activity</p>
     * <p>View_id= id of the fragment to be loaded</p>
     * <p>con= context of the activity from which we are launching</p>
     *
     * @param con       , context of the activity from which we are launching
     * @param view_id   , id of the fragment to be loaded
     * @param view_name , name of the fragment to be loaded
     */
    public static void launchSubMenuActivity(Activity con, int view_id, String view_name) {
        // "frag_view_name" and "frag_view_id" are the extra keys both SubMenuActivity launchers
        // use. Keep them in step with launchSubMenuActivityWithBundle.
        Intent subMenuIntent = new Intent(con, SubMenuActivity.class);
        subMenuIntent.putExtra("frag_view_name", view_name);
        subMenuIntent.putExtra("frag_view_id", view_id);
        con.startActivity(subMenuIntent);
    }

    /**
     * This function launch SubMenuActivity on the basis of given parameters
     * <p>View_name= name of the fragment to be loaded on activity</p>
     * <p>View_id= id of the fragment to be loaded</p>
     * <p>Bundle= Data to send through bundle</p>
     * <p>con= context of the activity from which we are launching</p>
     *
     * @param con       , context of the activity from which we are launching
     * @param view_id   , id of the fragment to be loaded
     * @param view_name , name of the fragment to be loaded
     * @param bundle    , data to send through bundle
     */
    public static void launchSubMenuActivityWithBundle(Context con, int view_id, String view_name, Bundle bundle) {
        Intent subMenuIntent = new Intent(con, SubMenuActivity.class);
        subMenuIntent.putExtra("frag_view_name", view_name);
        subMenuIntent.putExtra("frag_view_id", view_id);
        // The Bundle goes under "intent_bundle", the same key launchActivity uses, so a receiver
        // can read either launcher's data the same way.
        subMenuIntent.putExtra("intent_bundle", bundle);
        con.startActivity(subMenuIntent);
    }

    /**
     * Starts any activity class. Unlike the SubMenuActivity launchers, it adds the "intent_bundle"
     * extra only when a bundle is given, and it sets no view id or name.
     */
    public static void launchActivity(Context con, Bundle bundle, Class aClass) {
        Intent intent = new Intent(con, aClass);
        if (bundle != null)
            intent.putExtra("intent_bundle", bundle);
        con.startActivity(intent);
    }

    public static void openWebActivity(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * This function sends local broadcast
     * <p>Bundle= Data to send through bundle</p>
     * <p>con= context from which the broadcast is sent</p>
     *
     * @param con           , context from which the broadcast is sent
     * @param intent_filter , action of the broadcast
     * @param bundle        , data put under the "bundle" extra
     */
    public static void sendLocalBroadCast(Context con, String intent_filter, Bundle bundle) {
        // The action string is what local receivers register for. Only receivers registered in
        // this process through LocalBroadcastManager for that action receive it.
        Intent localBraodCastIntent = new Intent(intent_filter);
        if (bundle != null) {
            // The key here is "bundle", not the "intent_bundle" used by the activity launchers.
            // Receivers must read this key, and with a null bundle the extra is absent.
            localBraodCastIntent.putExtra("bundle", bundle);
        }
        LocalBroadcastManager.getInstance(con).sendBroadcast(localBraodCastIntent);
    }

    /**
     * This function returns fragment instance to the caller on id basis
     * <p>id= id of the fragment</p>
     *
     * @return Fragment
     */
    public static Fragment getFragmentById(int id) {
        // Returns a new instance on every call, never a cached one. Ids not listed fall to
        // Fragment_Empty. getFragmentTagById covers exactly the same 27 ids, so a new screen needs
        // a case in both switches to get a matching tag. Case labels must be distinct compile-time
        // constants, so two ViewID values cannot share a number.
        Fragment fragment;
        switch (id) {
            case Const.ViewID.FRAGMENT_HOME:
                fragment = new Fragment_Home();
                break;
            case Const.ViewID.FRAGMENT_SETTINGS:
                fragment = new Fragment_Settings();
                break;
            case Const.ViewID.FRAGMENT_PEOPLE:
                fragment = new Fragment_People();
                break;
            case Const.ViewID.FRAGMENT_CONNECTIONS:
                fragment = new Fragment_Connections();
                break;
            case Const.ViewID.FRAGMENT_SURVEY:
                fragment = new Fragment_Survey();
                break;
            case Const.ViewID.FRAGMENT_AGENDA:
                fragment = new Fragment_Agenda();
                break;
            case Const.ViewID.FRAGMENT_SPEAKER:
                fragment = new Fragment_Speaker();
                break;
            case Const.ViewID.FRAGMENT_CREATE_CONTACT:
                fragment = new Fragment_Create_Contact();
                break;
            case Const.ViewID.FRAGMENT_SPONSORS_DETAILS:
                fragment = new Fragment_Sponsors();
                break;
            case Const.ViewID.FRAGMENT_MEDIA:
                fragment = new Fragment_Media();
                break;
            case Const.ViewID.FRAGMENT_PEOPLE_PROFILE:
                fragment = new Fragment_People_Profile();
                break;
            case Const.ViewID.FRAGMENT_EXHIBITOR:
                fragment = new Fragment_Exhibitor();
                break;
            case Const.ViewID.FRAGMENT_MAP:
                fragment = new Fragment_Map();
                break;
            case Const.ViewID.FRAGMENT_AGENDA_COMPLETE_DETAILS:
                fragment = new Fragment_AgendaComplete_Detials();
                break;
            case Const.ViewID.FRAGMENT_TWITTER_FEED:
                fragment = new Fragment_Twitter_Feed();
                break;
            case Const.ViewID.FRAGMENT_WEB_VIEW:
                fragment = new Fragment_WebView();
                break;
            case Const.ViewID.FRAGMENT_EVENT_CONTACT_DETAILS:
                fragment = new Fragment_Event_Contact_Details();
                break;
            case Const.ViewID.FRAGMENT_EVENT_REGISTERATION:
                fragment = new Fragment_Registeration();
                break;
            case Const.ViewID.FRAGMENT_SHARE_CONTACT:
                fragment = new Fragment_Share_Contacts();
                break;

            case Const.ViewID.FRAGMENT_BLOG:
                fragment = new Fragment_Blog();
                break;

            case Const.ViewID.FRAGMENT_LOGIN:
                fragment = new Fragment_Login();
                break;

            case Const.ViewID.FRAGMENT_PEOPLE_DATA:
                fragment = new Fragment_People_Data();
                break;

            case Const.ViewID.FRAGMENT_RECENT_CHAT:
                fragment = new Fragment_RecentChat();
                break;

            case Const.ViewID.FRAGMENT_MY_VISIT:
                fragment = new Fragment_My_Visit();
                break;

            case Const.ViewID.FRAGMENT_MY_PROFILE:
                fragment = new Fragment_My_Profile();
                break;

            case Const.ViewID.FRAGMENT_GENERAL_CONTENT:
                fragment = new Fragment_General_content();
                break;

            case Const.ViewID.FRAGMENT_DISCUSSION_FORUM:
                fragment = new Fragment_Forum();
                break;

            default:
                fragment = new Fragment_Empty();
                break;

        }
        return fragment;

    }

    /**
     * This function returns icons on id basis
     * <p>id= id of the fragment</p>
     *
     * @return int icon
     */
    public static int getBottomNavigationIcon(int id) {
        // The home icon is the default, so any id other than the five bottom-tab ids yields
        // ic_menu_home.
        int iconRes = R.mipmap.ic_menu_home;
        switch (id) {
            case Const.ViewID.FRAGMENT_HOME:
                iconRes = R.mipmap.ic_menu_home;
                break;
            case Const.ViewID.FRAGMENT_SETTINGS:
                iconRes = R.mipmap.ic_menu_settings;
                break;
            case Const.ViewID.FRAGMENT_PEOPLE:
                iconRes = R.mipmap.ic_menu_people;
                break;
            case Const.ViewID.FRAGMENT_CONNECTIONS:
                iconRes = R.mipmap.ic_menu_connection;
                break;
            case Const.ViewID.FRAGMENT_SURVEY:
                iconRes = R.mipmap.ic_menu_survey;
                break;
        }
        return iconRes;
    }

    /**
     * This function returns fragment tag on id basis
     * <p>id= id of the fragment</p>
     *
     * @return String tag
     */
    public static String getFragmentTagById(int id) {
        // Maps the same id set as getFragmentById, and unknown ids share "frag_tag_default". The
        // tag is a plain string passed to addFragment, where it serves both as the fragment tag
        // and as the back-stack entry name.
        String tag;
        switch (id) {
            // bottom nav menu
            case Const.ViewID.FRAGMENT_HOME:
                tag = "frag_tag_home";
                break;
            case Const.ViewID.FRAGMENT_PEOPLE:
                tag = "frag_tag_people";
                break;
            case Const.ViewID.FRAGMENT_SETTINGS:
                tag = "frag_tag_settingd";
                break;
            case Const.ViewID.FRAGMENT_CONNECTIONS:
                tag = "frag_tag_connection";
                break;
            case Const.ViewID.FRAGMENT_SURVEY:
                tag = "frag_tag_survey";
                break;
            case Const.ViewID.FRAGMENT_AGENDA:
                tag = "frag_tag_agenda";
                break;
            case Const.ViewID.FRAGMENT_SPEAKER:
                tag = "frag_tag_speaker";
                break;
            case Const.ViewID.FRAGMENT_CREATE_CONTACT:
                tag = "frag_tag_create_contact";
                break;
            case Const.ViewID.FRAGMENT_SPONSORS_DETAILS:
                tag = "frag_sponsors_details";
                break;
            case Const.ViewID.FRAGMENT_MEDIA:
                tag = "frag_media";
                break;
            case Const.ViewID.FRAGMENT_PEOPLE_PROFILE:
                tag = "people_profile";
                break;
            case Const.ViewID.FRAGMENT_EXHIBITOR:
                tag = "frag_exhibitor";
                break;

            case Const.ViewID.FRAGMENT_MAP:
                tag = "fragment_map";
                break;

            case Const.ViewID.FRAGMENT_AGENDA_COMPLETE_DETAILS:
                tag = "frag_agenda_complete_details";

                break;

            case Const.ViewID.FRAGMENT_TWITTER_FEED:
                tag = "frag_twitter_feed";

                break;

            case Const.ViewID.FRAGMENT_WEB_VIEW:
                tag = "frag_web_view";
                break;

            case Const.ViewID.FRAGMENT_EVENT_CONTACT_DETAILS:
                tag = "frag_event_contact_details";
                break;

            case Const.ViewID.FRAGMENT_EVENT_REGISTERATION:
                tag = "frag_event_registeration";
                break;

            case Const.ViewID.FRAGMENT_SHARE_CONTACT:
                tag = "frag_share_contact";
                break;

            case Const.ViewID.FRAGMENT_BLOG:
                tag = "frag_blog";
                break;

            case Const.ViewID.FRAGMENT_LOGIN:
                tag = "frag_login";
                break;

            case Const.ViewID.FRAGMENT_PEOPLE_DATA:
                tag = "frag_people_data";
                break;

            case Const.ViewID.FRAGMENT_RECENT_CHAT:
                tag = "frag_recent_chat";
                break;

            case Const.ViewID.FRAGMENT_MY_VISIT:
                tag = "frag_my_visit";
                break;

            case Const.ViewID.FRAGMENT_MY_PROFILE:
                tag = "frag_profile";
                break;

            case Const.ViewID.FRAGMENT_GENERAL_CONTENT:
                tag = "frag_general_content";
                break;

            case Const.ViewID.FRAGMENT_DISCUSSION_FORUM:
                tag = "frag_discussion_forum";

                break;
            default:
                tag = "frag_tag_default";
                break;
        }
        return tag;
    }


    /**
     * This function adds fragment to the view
     * <p>Fragment fragment</p>
     * <p>boolean addToBackStack</p>
     * <p>Bundle bundle</p>
     * <p>String tag</p>
     * <p>FragmentManager fragmentManager</p>
     * <p>int containerID</p>
     */
    public static void addFragment(Fragment fragment, boolean addToBackStack, Bundle bundle, String tag, FragmentManager manager, int container) {
        // The name says add, but the transaction uses replace. Whatever fragment currently sits in
        // the container is removed, and the new one is tagged with tag.
        FragmentTransaction ft = manager.beginTransaction();
        if (bundle != null) {
            // Arguments must be set before the fragment is attached. setArguments throws
            // IllegalStateException once the fragment is added and its state saved, so this must
            // stay ahead of the commit.
            fragment.setArguments(bundle);
        }
        if (addToBackStack) {
            // The back-stack entry is named with the same tag, so popping back reverses this
            // replace and restores the previous fragment in the container.
            ft.addToBackStack(tag);
        }
        ft.replace(container, fragment, tag);
        // The commit is scheduled, not run at once. Allowing state loss lets it go through even
        // after onSaveInstanceState, at the cost that the change may be dropped if the activity is
        // later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * This function opens gallery for selecting image from it.
     * <p>Activity activity</p>
     */
    public static void openGallery(Activity activity) {
        // The picked image's content Uri comes back in the activity's onActivityResult under
        // Const.RequestCode.OPEN_GALLERY.
        final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, Const.RequestCode.OPEN_GALLERY);
    }

    public static void callIntent(final Context context, String phoneNumber) {
        try {
            // ACTION_CALL places the call directly, without the dialer confirming. It needs
            // CALL_PHONE at runtime.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            // Without the permission the method returns silently: no call, no permission request,
            // no log. Only ActivityNotFoundException is caught; a null number becomes "tel:null".
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(callIntent);
            }
        } catch (ActivityNotFoundException activityException) {
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * This function opens camera for capturing image.
     * <p>Activity activity</p>
     */
    public static void openCamera(Activity activity) {
        // With EXTRA_OUTPUT set, the camera writes the full-size image to this Uri instead of
        // returning it in the result. The Uri string is kept in the static Const.imagePAth so the
        // location outlives this call; a second call overwrites it.
        Uri fileUri = FileUtils.getMediaFileUri(activity);
        Const.imagePAth = fileUri.toString();
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The result arrives in the activity's onActivityResult under
        // Const.RequestCode.OPEN_CAMERA.
        activity.startActivityForResult(intent, Const.RequestCode.OPEN_CAMERA);

    }

    public static void runCropImage(Uri filePath, Activity activity, Fragment_Twitter_Feed appClass) {

        // With a fragment given, the cropper is started for that fragment, so the crop result is
        // delivered to it. With null, the activity receives the result.
        if (appClass != null)
            CropImage.activity(filePath).start((activity), appClass);
        else
            CropImage.activity(filePath).start(activity);

    }

    /**
     * This function displays dialog for selecting media capture and gallery select option.
     * <p>Activity activity</p>
     */
    public static void showMediaChoiceDialog(Activity activity) {
        // The item index passed to onClick follows this array's order: 0 camera, 1 gallery, 2
        // cancel. Reordering the strings requires reordering the switch cases.
        CharSequence[] options = {
                activity.getString(R.string.pick_image_camera),
                activity.getString(R.string.pick_image_gallery),
                activity.getString(R.string.image_picker_cancel)};

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.image_picker_title));
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // The camera path needs both CAMERA and READ_EXTERNAL_STORAGE. If either
                        // is missing, a permission request is made instead and the camera is not
                        // opened here, so the user has to choose again after granting.
                        if (PermissionUtils.isPermissionGranted(activity, Manifest.permission.CAMERA) && PermissionUtils
                                .isPermissionGranted(activity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ViewUtils.openCamera(activity);
                        } else {
                            PermissionUtils.getCameraPermission(activity);
                        }
                        break;
                    case 1:
                        // The gallery needs only read access to storage. Otherwise the storage
                        // permission is requested and nothing opens.
                        if (PermissionUtils.isPermissionGranted(activity, Manifest.permission
                                .READ_EXTERNAL_STORAGE))
                            ViewUtils.openGallery(activity);
                        else
                            PermissionUtils.getStoragePermission(activity);
                        break;
                    case 2:
                        // List items close the dialog on tap anyway, so this case only makes the
                        // cancel action explicit.
                        dialog.dismiss();
                        break;

                }
            }
        });
        builder.show();

    }

    /**
     * This function returns blurred image
     * <p>Bitmap image</p>
     *
     * @return image
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap getBlurImage(Bitmap image, Context context) {
        Bitmap outputBitmap;
        // A null input returns null before any RenderScript context is created.
        if (image == null) outputBitmap = null;
        else {
            // The output bitmap has the input's dimensions, so both Allocations below have
            // matching sizes for the intrinsic to read one and write the other.
            outputBitmap = Bitmap.createBitmap(image);
            final RenderScript renderScript = RenderScript.create(context);
            Allocation tmpIn = Allocation.createFromBitmap(renderScript, image);
            Allocation tmpOut = Allocation.createFromBitmap(renderScript,
                    outputBitmap);
            //Intrinsic Gausian blur filter
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(
                    renderScript, Element.U8_4(renderScript));
            theIntrinsic.setRadius(BLUR_RADIUS);
            theIntrinsic.setInput(tmpIn);
            // The blur reads tmpIn and writes tmpOut. copyTo then moves the result back into
            // outputBitmap; without it the bitmap would keep the unblurred pixels.
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            // The allocations, the script and the context are released on every call, so each call
            // pays for creating a new RenderScript context.
            tmpIn.destroy();
            tmpOut.destroy();
            theIntrinsic.destroy();
            renderScript.destroy();

        }
        return outputBitmap;
    }

    /**
     * This function starts gps service
     * <p>Activity activity</p>
     */
    public static void startServices(Activity activity) {
        // If GPS_Service is already running, this delivers another start command to the same
        // instance rather than creating a second one.
        Intent intent = new Intent(activity, GPS_Service.class);
        activity.startService(intent);
    }

    /**
     * This function launches System Settings
     * <p>Context context</p>
     */
    public static void launchNetworkSettingsView(Context context) {
        // ACTION_SETTINGS opens the top-level system settings screen, not a network-specific page.
        Intent intentSettings = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intentSettings);
    }

    /**
     * This function launches Email client
     * <p>Context context</p>
     * <p>String email_id</p>
     * <p>String subject</p>
     * <p>String file_path</p>
     */
    public static void openMailClient(Context context, String email_id, String subject, String file_path) {

        // The mailto Uri pre-fills the recipient. ACTION_SENDTO with that scheme limits matching
        // apps to ones handling mail addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email_id, null));
        // An empty subject or path skips that extra. Both must be non-null, since equals is called
        // on them.
        if (!subject.equals("")) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (!file_path.equals("")) {
            Uri uri = Uri.parse("file://" + file_path);

            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // Only show the chooser when some app can handle the intent
        PackageManager pm = context.getPackageManager();
        // With no matching activity, the method does nothing and the user gets no feedback.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        if (resInfo.size() != 0) {
            context.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        }

    }

    /**
     * This function launches Dialog to display Ad image
     * <p>String image</p>
     * <p>String url</p>
     * <p>FragmentManager manager</p>
     */
    public static void showAd(String image, String url, FragmentManager manager) {
        Fragment_AdScreenImage frag = new Fragment_AdScreenImage();
        Bundle bundle = new Bundle();
        // The ad dialog receives the image under "image" and the link under "nav_url".
        bundle.putString("image", image);
        bundle.putString("nav_url", url);
        frag.setArguments(bundle);

        try {
            // Showing can fail, for example after the host's state has been saved. Any exception
            // is printed and swallowed, so the ad simply does not appear.
            frag.show(manager, "myDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function closes keypad
     * <p>Activity mActivity</p>
     */
    public static void closeKeyboard(Activity mActivity) {
        // The keyboard is hidden using the focused view's window token. With no focused view
        // nothing is hidden.
        View view = mActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
