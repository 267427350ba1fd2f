/*
 * Lists the people recently messaged, read from the local database, and opens a one-to-one chat
 * when a row is tapped. onCreateView registers broadcastReceiver with LocalBroadcastManager for
 * "message_recieved" broadcasts, binds the views and loads the list. Each such broadcast reloads
 * the list, and onDestroyView unregisters the receiver. mActivity, set in onAttach, is the context
 * for the database, the receiver registration and the chat launch.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvilia.Adapter.RecentChatAdapter;
import com.talvilia.Constants.Const;
import com.talvilia.Database.DatabaseHelper;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.RecentChatData;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.ChatActivity;
import com.talvilia.aahar.R;

import java.util.ArrayList;

public class Fragment_RecentChat extends Fragment implements RecyclerViewItemClickListener {

    RecyclerView recycler_view_recent_chat;
    TextView tv_no_data;
    RecentChatAdapter recentChatAdapter;
    ArrayList<RecentChatData> recentChatDatas;
    Activity mActivity;

    /**
     * Every matching local broadcast rebuilds the whole list from the database instead of updating
     * the existing adapter.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadViews();
        }
    };

    public Fragment_RecentChat() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recent_chat, container, false);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver((broadcastReceiver), new IntentFilter("message_recieved"));
        LocalBroadcastManager.getInstance(mActivity).registerReceiver((broadcastReceiver), new IntentFilter("message_recieved"));
        widgets(rootView);
        loadViews();
        return rootView;
    }

    private void loadViews() {
        // Each load runs a fresh query and replaces recentChatDatas, so the positions passed to
        // onItemClick index the latest result.
        recentChatDatas = new DatabaseHelper(mActivity).getMyRecentMessagedUSers("");
        // With no rows, the adapter is removed and tv_no_data is shown.
        if (recentChatDatas.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
            recentChatAdapter = new RecentChatAdapter(mActivity, recentChatDatas, this);
            recycler_view_recent_chat.setAdapter(recentChatAdapter);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
            recycler_view_recent_chat.setAdapter(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so that no reload reaches views that have
        // already been destroyed.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(broadcastReceiver);
    }

    private void widgets(View rootView) {
        recycler_view_recent_chat = (RecyclerView) rootView.findViewById(R.id.recycler_view_recent_chat);
        // The vertical layout manager is set once here; loadViews only swaps the adapter.
        recycler_view_recent_chat.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onItemClick(int position, int media_type) {
        Bundle bundle = new Bundle();
        // position indexes recentChatDatas, the list the current adapter was built from. The row
        // is converted for ChatActivity with the same helper the profile screen uses.
        bundle.putParcelable("people_data", AndyUtils.getUserDetailsForChat(recentChatDatas.get(position)));
        bundle.putString("chat_type", Const.ChatType.CHAT_TYPE_SINGLE);
        ViewUtils.launchActivity(mActivity, bundle, ChatActivity.class);
    }
}
