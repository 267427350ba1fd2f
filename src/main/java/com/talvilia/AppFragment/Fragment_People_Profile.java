/*
 * Shows one person's profile from the PeopleData passed in the arguments under "people_data": a
 * photo pager half the screen tall, the name, the job and employer, the college, an about section,
 * and an optional connection banner with a live countdown. onCreateView reads the arguments, binds
 * the views through widgets and lays out the pager, details and timer strip against that
 * half-height. It then fills the text through loadViews and the pager through loadProfileImage.
 * mActivity is set in onAttach and is used throughout as the context. The countdown is held in
 * countDownTimer and cancelled in onDestroyView, and tapping the chat icon opens ChatActivity for
 * this person.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvilia.Adapter.ImageSlideAdapter;
import com.talvilia.Constants.Const;
import com.talvilia.Model.ConnectionData;
import com.talvilia.Model.PeopleData;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.ChatActivity;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.talvilia.widgets.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Fragment_People_Profile extends Fragment implements View.OnClickListener {

    //View
    ViewPager view_pager_profile_pic;
    RelativeLayout rel_view_pager;
    CirclePageIndicator mIndicator;
    TextView tv_gender_or_about, tv_gender_college, fname, lname, aboutme, tv_connection_name, iv_connection_timer;
    ImageView iv_connection_opp, iv_chat;
    LinearLayout lay_timer, lay_about;

    /**
     * Image URLs for the pager; created in the constructor and refilled by loadProfileImage.
     */
    ArrayList<String> images_datas;
    PeopleData profileData;
    Activity mActivity;
    ImageSlideAdapter imageSlideAdapter;
    /**
     * Half the display height in pixels, set in onCreateView and used both as the pager height and
     * as the top margin of the details.
     */
    int screen_height = 0;
    ImageLoader profileImageLoader;
    /**
     * Set only when startTimer runs, so it stays null when no countdown was started, which is the
     * case onDestroyView checks for.
     */
    CountDownTimer countDownTimer;


    /**
     * The framework recreates fragments through this no-argument constructor, so the profile data
     * arrives in the arguments Bundle instead of through constructor parameters.
     */
    public Fragment_People_Profile() {
        // Required empty public constructor
        images_datas = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_people_profile, container, false);
        profileData = getArguments().getParcelable("people_data");
        // Optional ad image URL; when it is present, the ad is shown through the child fragment
        // manager after the views are filled.
        String adImage = getArguments().getString("url");
        profileImageLoader = AppController.getImageLoader();
        widgets(rootView);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        // Example: a display 1920 pixels tall gives screen_height 960, so the pager is 960 pixels
        // tall and the details start 960 pixels down.
        screen_height = windowManager.getDefaultDisplay().getHeight() / 2;
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screen_height);
        rel_view_pager.setLayoutParams(parms);

        LinearLayout containerLayout = (LinearLayout) rootView.findViewById(R.id.containerlayout);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.setMargins(0, screen_height, 0, 0);
        containerLayout.setLayoutParams(containerParams);

        lay_timer = (LinearLayout) rootView.findViewById(R.id.lay_timer);
        FrameLayout.LayoutParams timer_layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mActivity.getResources().getDimensionPixelSize(R.dimen.timer_height_height));
        // The timer strip overlaps the bottom edge of the pager: with screen_height 960 and a
        // timer_height_height of 120 pixels, the top margin is 840, so the strip spans pixels 840
        // to 960.
        timer_layout_params.setMargins(0, screen_height - mActivity.getResources().getDimensionPixelSize(R.dimen.timer_height_height), 0, 0);
        lay_timer.setLayoutParams(timer_layout_params);
        // Must run after widgets and the lay_timer lookup, because it sets the text and visibility
        // of those views.
        loadViews();
        loadProfileImage();

        if (adImage != null) {
            ViewUtils.showAd(adImage, "", getChildFragmentManager());
        }


        return rootView;
    }

    /**
     * Shows only the profile photo. The list is cleared first so that repeated calls don't add
     * pages, and the indicator is bound after the adapter is set.
     */
    private void loadProfileImage() {
        images_datas.clear();
        images_datas.add(profileData.getProfilePhoto());
        imageSlideAdapter = new ImageSlideAdapter(mActivity, images_datas);
        view_pager_profile_pic.setAdapter(imageSlideAdapter);
        mIndicator.setViewPager(view_pager_profile_pic);
    }

    private void loadViews() {
        ConnectionData connectionData = profileData.getConnectionData();
        // The banner appears only when connection data exists and has a non-empty background
        // colour. Color.parseColor throws IllegalArgumentException for colour text it cannot
        // parse.
        if (connectionData != null && !connectionData.getBg_colour().equals("")) {
            lay_timer.setVisibility(View.VISIBLE);
            // A custom activated text takes priority; otherwise the label is a string resource
            // followed by a space and the connection name.
            if (connectionData.getActivated_text() != null && !connectionData.getActivated_text().equals("")) {
                tv_connection_name.setText(connectionData.getActivated_text());
            } else {
                tv_connection_name.setText(mActivity.getResources().getString(R.string.connection_data_concatition) + " " + connectionData.getConnection_name());
            }
            profileImageLoader.displayImage(connectionData.getIcon(), iv_connection_opp);

            // The icon's background is recoloured in place for whichever of the three drawable
            // types the layout supplies; any other drawable type keeps its colour.
            Drawable background = iv_connection_opp.getBackground();
            if (background instanceof ShapeDrawable) {
                ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(connectionData.getBg_colour()));
            } else if (background instanceof GradientDrawable) {
                ((GradientDrawable) background).setColor(Color.parseColor(connectionData.getBg_colour()));
            } else if (background instanceof ColorDrawable) {
                ((ColorDrawable) background).setColor(Color.parseColor(connectionData.getBg_colour()));
            }


            // The remaining time is the maximum connection time converted by minToMilliSec, minus
            // the time_diff since activation. Example: a max of "30" and a time_diff of 600000
            // give minToMilliSec(30) - 600000. An empty max leaves counter_time at 0, and
            // Integer.parseInt throws on text that is not numeric.
            long counter_time = 0;
            float time_diff = TimeUtils.getTimeDiff(TimeUtils.getGmtTime(), connectionData.getConnection_activited_time());
            if (!connectionData.getMax_connection_time().equals(""))
                counter_time = TimeUtils.minToMilliSec(Integer.parseInt(connectionData.getMax_connection_time())) - (long) time_diff;
            // A remaining time of zero or less, whether expired or with no max given, hides the
            // strip. The int cast keeps values up to Integer.MAX_VALUE milliseconds, about 24.8
            // days, unchanged.
            if (counter_time <= 0)
                lay_timer.setVisibility(View.GONE);
            else
                startTimer((int) counter_time, iv_connection_timer);
        } else
            lay_timer.setVisibility(View.GONE);


        //PROFILE NAME AND JOB TITLE

        String user_name = profileData.getFirstName() + " " + profileData.getLastName();
        fname.setText(user_name);
        fname.measure(0, 0);
        // Builds "job <at_string> employer", "job" alone, or " employer" with a leading space. An
        // empty string or the literal text "null" counts as missing. Example: job "Designer" and
        // employer "E" give "Designer <at_string> E".
        String job_title = "";
        if (!profileData.getJob().equals("") && !profileData.getJob().contentEquals("null")) {
            job_title = profileData.getJob();
        }
        if (!profileData.getEmployer().equals("") && !profileData.getEmployer().contentEquals("null")) {
            if (!job_title.equals("")) {
                job_title = job_title + " " + getString(R.string.at_string);
            }
            job_title = job_title + " " + profileData.getEmployer();
        }

        // The line is hidden when neither part was present; the college line and the about section
        // use the same empty-or-"null" test.
        if (!job_title.equals("") && !job_title.equals("null")) {
            tv_gender_or_about.setText(job_title);
        } else {
            tv_gender_or_about.setVisibility(View.GONE);
        }


        // The college line is only ever made visible here, so when there is no college its
        // visibility is whatever the layout sets.
        if (!profileData.getCollege().equals("") && !profileData.getCollege().contentEquals("null")) {
            tv_gender_college.setVisibility(View.VISIBLE);
            tv_gender_college.setText(mActivity.getResources().getString(R.string.studied_at_college_text) + " " + profileData.getCollege());
        }


        //ABOUT ME DETAILS
        lname.setVisibility(View.GONE);
        aboutme.setText(profileData.getAboutMe());
        // The text is set before this check, and the whole about section is hidden when the text
        // is empty or the literal "null".
        if (profileData.getAboutMe().equals("") || profileData.getAboutMe().isEmpty() || profileData.getAboutMe().contentEquals("null")) {
            lay_about.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view the fragment uses and registers this fragment as the click listener for
     * the chat icon.
     */
    private void widgets(View rootView) {
        view_pager_profile_pic = (ViewPager) rootView.findViewById(R.id.view_pager_profile_pic);
        rel_view_pager = (RelativeLayout) rootView.findViewById(R.id.rel_view_pager);
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        tv_gender_or_about = (TextView) rootView.findViewById(R.id.tv_gender_or_about);
        tv_gender_college = (TextView) rootView.findViewById(R.id.tv_gender_college);

        iv_connection_opp = (ImageView) rootView.findViewById(R.id.iv_connection_opp);
        lay_timer = (LinearLayout) rootView.findViewById(R.id.lay_timer);
        tv_connection_name = (TextView) rootView.findViewById(R.id.tv_connection_name);
        iv_connection_timer = (TextView) rootView.findViewById(R.id.iv_connection_timer);

        fname = (TextView) rootView.findViewById(R.id.fname);
        lname = (TextView) rootView.findViewById(R.id.lname);
        aboutme = (TextView) rootView.findViewById(R.id.aboutme);
        lay_about = (LinearLayout) rootView.findViewById(R.id.lay_about);


        iv_chat = (ImageView) rootView.findViewById(R.id.iv_chat);
        iv_chat.setOnClickListener(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only when the host context is an Activity.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * Ticks once a second and writes the remaining time as HH:MM:SS, taking minutes modulo hours
     * and seconds modulo minutes. Example: 3,725,000 ms shows 01:02:05. onFinish does nothing, so
     * the last text shown stays.
     */
    private void startTimer(int totalTime, final TextView myTextView_medium) {
        countDownTimer = new CountDownTimer(totalTime, 1000) {

            public void onTick(long millisUntilFinished) {
                String time_ramain = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                myTextView_medium.setText(time_ramain);
            }

            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the ticks from writing into a text view whose view hierarchy has been
        // torn down.
        super.onDestroyView();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat:
                // The chat screen receives this person, converted by getUserDetailsForChat, under
                // "people_data", with the single-chat type.
                Bundle bundle = new Bundle();
                bundle.putParcelable("people_data", AndyUtils.getUserDetailsForChat(profileData));
                bundle.putString("chat_type", Const.ChatType.CHAT_TYPE_SINGLE);
                ViewUtils.launchActivity(mActivity, bundle, ChatActivity.class);
                break;
        }
    }
}
