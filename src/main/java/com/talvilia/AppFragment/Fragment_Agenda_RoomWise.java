/*
 * Shows the room agenda entries passed in the "event_details" argument as swipeable pages, with
 * one Fragment_Agenda_Details page per entry and left and right arrow images that step between
 * pages. onCreateView binds the views and schedules loadView. loadView builds the child pages,
 * sets the adapter and the first arrow state. A page-change listener then keeps the arrows in step
 * with the current page: the left arrow is hidden on the first page and the right arrow on the
 * last. Arrow clicks move the pager by one page.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvilia.Adapter.DynamicViewPagerAdapter;
import com.talvilia.Model.AgendaRoomDetailModel;
import com.talvilia.aahar.R;

import java.util.ArrayList;

public class Fragment_Agenda_RoomWise extends Fragment implements View.OnClickListener{
    Activity mActivity;
    /**
     * Filled by loadView and read by the page listener, which uses its size to find the last page;
     * it is cleared before each refill so a repeated load does not add duplicate pages.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ViewPager view_pager_agenda_room;
    ImageView iv_page_left_arrow;
    ImageView iv_page_right_arrow;
    /**
     * Holds the delayed loadView task, so onDestroyView can remove it from this handler's queue.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agenda_room_wise,container,false);
        widgets(rootView);

        // The pager gets its pages 800 ms after the view is returned, so it stays empty until
        // then. onDestroyView drops the load if the view goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView();
            }
        },800);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Must run before loadView, which uses the pager and both arrows; this fragment handles clicks
     * for both arrows.
     */
    private void widgets(View rootView) {
        view_pager_agenda_room = (ViewPager)rootView.findViewById(R.id.view_pager_agenda_room);

        iv_page_left_arrow = (ImageView)rootView.findViewById(R.id.iv_page_left_arrow);
        iv_page_left_arrow.setOnClickListener(this);
        iv_page_right_arrow = (ImageView)rootView.findViewById(R.id.iv_page_right_arrow);
        iv_page_right_arrow.setOnClickListener(this);

    }

    /**
     * mActivity is set only when the context is an Activity and otherwise keeps its previous
     * value.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            mActivity = (Activity) context;
        }
    }

    private void loadView() {
        // Requires a parcelable list under "event_details" in the arguments, because the loop
        // reads its size directly.
        ArrayList<AgendaRoomDetailModel> agendaRoomDetailModels =
                getArguments().getParcelableArrayList("event_details");

        fragments.clear();
        for(int i=0;i<agendaRoomDetailModels.size();i++){
            // Each page gets a single entry, as a Parcelable under the same "event_details" key,
            // rather than the whole list.
            Fragment fragment = new Fragment_Agenda_Details();
            Bundle bundle = new Bundle();
            bundle.putParcelable("event_details",agendaRoomDetailModels.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        DynamicViewPagerAdapter adapter = new DynamicViewPagerAdapter(getChildFragmentManager(), fragments);
        view_pager_agenda_room.setAdapter(adapter);
        // Keeps one page on each side of the current page alive.
        view_pager_agenda_room.setOffscreenPageLimit(1);

        // The pager starts at page 0, so the left arrow starts hidden. The right arrow shows only
        // when there is more than one page; for example, 3 entries give a hidden left arrow and a
        // visible right one.
        if(fragments.size() == 1){
            iv_page_left_arrow.setVisibility(View.GONE);
            iv_page_right_arrow.setVisibility(View.GONE);
        }else {
            iv_page_left_arrow.setVisibility(View.GONE);
            iv_page_right_arrow.setVisibility(View.VISIBLE);
        }

        view_pager_agenda_room.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The last-page test comes first. With 2 pages, selecting page 1 shows only the
                // left arrow and selecting page 0 shows only the right arrow. Middle pages of 3 or
                // more show both arrows.
                if(position == (fragments.size()-1)){
                    iv_page_left_arrow.setVisibility(View.VISIBLE);
                    iv_page_right_arrow.setVisibility(View.GONE);
                }else if(position == 0){
                    iv_page_left_arrow.setVisibility(View.GONE);
                    iv_page_right_arrow.setVisibility(View.VISIBLE);
                }else {
                    iv_page_left_arrow.setVisibility(View.VISIBLE);
                    iv_page_right_arrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Arrows are hidden at the ends, so a click normally stays in range; ViewPager also clamps
        // the target index to its page count.
        switch (view.getId()){
            case R.id.iv_page_right_arrow:
                view_pager_agenda_room.setCurrentItem(view_pager_agenda_room.getCurrentItem()+1);
                break;

            case R.id.iv_page_left_arrow:
                view_pager_agenda_room.setCurrentItem(view_pager_agenda_room.getCurrentItem()-1);
                break;
        }
    }
}
