/*
 * Lists blog entries parsed from a JSON array stored in the internal file sub_menu_20.txt.
 * onAttach keeps the host Activity, which the file read, layout manager and adapter all need.
 * onCreateView binds a vertical RecyclerView, then loadView turns each object's name, image,
 * description and blog_url into an EventBlog and hands the list to a new BlogAdapter.
 */
package com.talvilia.AppFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvilia.Adapter.BlogAdapter;
import com.talvilia.Model.EventBlog;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Blog extends Fragment {
    Activity mActivity;
    RecyclerView recycler_view_blog;

    /**
     * Filled by loadView and then passed to BlogAdapter as the list to display.
     */
    ArrayList<EventBlog> eventBlogList = new ArrayList<>();

    BlogAdapter blogAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_blog, container,false);

        widgets(rootView);
        loadView();
        return rootView;
    }

    /**
     * Runs after onAttach, so mActivity is set for the file read. A JSONException from bad text or
     * a missing key ends the parse, but the entries already added stay and the adapter is still
     * set. Malformed input therefore gives a partial or empty list rather than an error.
     */
    private void loadView() {

        String input = FileUtils.readFileFromInternalStorage(mActivity, "sub_menu_20.txt");
        try {
            JSONArray jsonArray = new JSONArray(input);
            // eventBlogList is a field, so it is cleared before each onCreateView on the same
            // instance adds the file's entries.
            eventBlogList.clear();
            for (int j = 0; j < jsonArray.length(); j ++){
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                // All four keys are required; getString throws on a missing key, which jumps to
                // the catch and skips the rest of the array.
                eventBlogList.add(new EventBlog(jsonObject.getString("name"),jsonObject.getString("image"),jsonObject.getString("description"),jsonObject.getString("blog_url")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new adapter is created on every load rather than notifying an existing one.
        blogAdapter = new BlogAdapter(mActivity, eventBlogList);
        recycler_view_blog.setAdapter(blogAdapter);

    }

    private void dummyData(){
        eventBlogList.add(new EventBlog("Bizbash","http://4527-presscdn-0-63.pagely.netdna-cdn.com/wp-content/uploads/2014/10/biz-bash.jpg",
                "Bizbash is one of our favorite outlets for inspiration! Get creative ideas for your next conference and see what is trendy in the event world while getting the scoop on where and what the leading eventprofs are coming up with",
                "http://www.bizbash.com/"));

        eventBlogList.add(new EventBlog("Event Manager Blog","https://pbs.twimg.com/profile_images/730060784009646080/bo2ZynT2.jpg",
                "This blog is only the holy grail of all things events (no big deal). From event management software reviews to social media, Julius and his team cover all their bases. Plus they always have a fun, new take on event ideas. Don’t miss these posts!",
                "http://www.eventmanagerblog.com/"));

        eventBlogList.add(new EventBlog("Velvet Chainsaw","http://velvetchainsaw.com/wp-content/uploads/2014/10/vc-logo.jpg",
                "Our man Jeff Hurt knows what he’s talking about. On his blog, Velvet Chainsaw, he shares noteworthy posts on a regular basis. His ideas are innovative and he always has a fresh take or different perspective on the event industry. We think this blog should be on the top of your must-read list",
                "http://www.velvetchainsaw.com/"));

        eventBlogList.add(new EventBlog("Techsytalk","http://techsytalklive.com/wp-content/uploads/2013/06/techsytalk-logo.jpg",
                "One of our fave event profs is the creator of this awesome blog. Liz King kills it with content that includes great event planning and technology tips and news. They are quick, digestible articles, and always very sharable. We can’t go without our daily dose of Techsytalk.",
                "http://www.techsytalk.com/"));

        eventBlogList.add(new EventBlog("Event Tech Brief","https://pbs.twimg.com/profile_images/3566994523/d056f7da3f9cbc9ca709bfe2a4487e7c_400x400.jpeg",
                "These guys are super event AND event planning software driven, so we go together like peanut butter and jelly. Reading their blog will give you insight into emerging trends on the conference tech circuit. ",
                "http://www.eventtechbrief.com/"));
    }

    /**
     * The layout manager is set here, before loadView sets the adapter, so the list lays out as a
     * vertical single column.
     */
    private void widgets(View rootView) {
        recycler_view_blog = (RecyclerView)rootView.findViewById(R.id.recycler_view_blog);
        recycler_view_blog.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    /**
     * mActivity is set only for an Activity context; loadView and widgets both depend on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            mActivity = (Activity) context;
        }
    }
}
