/*
 * Shows a six-slide intro pager that advances on its own every four seconds and wraps from the
 * last slide back to the first. A Timer created after the adapter is set fires on a background
 * thread and posts each page change to the pager's UI thread. onDestroy cancels the timer, and the
 * page-change and click callbacks do nothing.
 */
package com.talvilia.aahar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.talvilia.Adapter.AppIntroAdapter;
import com.talvilia.Model.AppIntroModel;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    ViewPager view_pager_app_intro;
    AppIntroAdapter appIntroAdapter;
    ProgressBar progress_bar;
    /**
     * Four seconds in milliseconds, used as both the first delay and the repeat period.
     */
    long timeDelay = 4 * 1000;
    Timer timer;

    ArrayList<AppIntroModel> appIntroDetails = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        widgets();

    }

    private void widgets() {
        view_pager_app_intro = (ViewPager) findViewById(R.id.view_pager_app_intro);
        view_pager_app_intro.addOnPageChangeListener(this);

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);

        loadTheImages();
    }


    @Override
    public void onClick(View v) {

    }

    private void loadTheImages() {
        appIntroAdapter = new AppIntroAdapter(this);
        appIntroDetails.add(new AppIntroModel(R.mipmap.backgroung, "image_1", R.color.success_stroke_color));
        appIntroDetails.add(new AppIntroModel(R.mipmap.ic_launcher, "image_1", R.color.success_stroke_color));
        appIntroDetails.add(new AppIntroModel(R.mipmap.ic_launcher, "image_1", R.color.success_stroke_color));
        appIntroDetails.add(new AppIntroModel(R.mipmap.ic_launcher, "image_1", R.color.success_stroke_color));
        appIntroDetails.add(new AppIntroModel(R.mipmap.ic_launcher, "image_1", R.color.success_stroke_color));
        appIntroDetails.add(new AppIntroModel(R.mipmap.ic_launcher, "image_1", R.color.success_stroke_color));
        // The list is handed to the adapter before the adapter is set on the pager, so the pager
        // sees all six slides from the start.
        appIntroAdapter.setList(appIntroDetails);
        view_pager_app_intro.setAdapter(appIntroAdapter);

        timer = new Timer();
        // Scheduling happens only after the adapter is set, because each tick reads
        // appIntroAdapter.getCount().
        timer.schedule(new updateTimeTask(), timeDelay, timeDelay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks; without it the timer thread would keep posting page changes to this
        // destroyed activity's pager.
        timer.cancel();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    // Advances the intro pager, wrapping back to the first page
    class updateTimeTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, and views may only be changed on the UI
            // thread, so the change is posted to the pager.
            view_pager_app_intro.post(new Runnable() {
                @Override
                public void run() {
                    // With six slides the indexes run from 0 to 5: pages 0 through 4 step forward
                    // by one, and page 5 jumps back to 0.
                    if (view_pager_app_intro.getCurrentItem() < appIntroAdapter.getCount() - 1) {
                        view_pager_app_intro.setCurrentItem(view_pager_app_intro.getCurrentItem() + 1, true);
                    } else {
                        view_pager_app_intro.setCurrentItem(0, true);
                    }
                }
            });

        }
    }

}
