package com.talvilia.Adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.talvilia.Constants.Const;
import com.talvilia.Interfaces.AsyncTaskCompleteListener;
import com.talvilia.Model.PollData;
import com.talvilia.Model.PollOptionData;
import com.talvilia.Retrofit_Network_Utils.ApiClient;
import com.talvilia.Retrofit_Network_Utils.ApiInterface;
import com.talvilia.Retrofit_Network_Utils.RetroFitRequest;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.Utils.TimeUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.talvilia.widgets.MyTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Adapter for poll cards. Each bind rebuilds the option rows. A vote is applied to the local list
 * and redrawn before the request is sent. It passes itself as the request listener, and a failed
 * request takes the vote back.
 */
public class PollsAdapter extends RecyclerView.Adapter<PollsAdapter.MyViewHolder> implements AsyncTaskCompleteListener {
    public static ImageLoader imageLoader;
    /**
     * Set on each option tap to the tapped poll's list position and the option index from the
     * row's tag. Both stay -1 until a vote is made.
     */
    int adapterPosition = -1, tagPosition = -1;
    ApiInterface apiEvntService = ApiClient.getEvntServerClient().create(ApiInterface.class);
    private Context context;
    private ArrayList<PollData> beanList;
    String user_id, eventId;

    public PollsAdapter(Context con, ArrayList<PollData> pollList, String user_id, String eventId) {
        this.context = con;
        this.beanList = pollList;
        // The field is static, so every new adapter replaces the loader shared by all instances.
        imageLoader = AppController.getImageLoader();
        this.user_id = user_id;
        this.eventId = eventId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_poll, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PollData bean = beanList.get(position);
        try {
            // Reset first, because a recycled holder may have been hidden by the catch below while
            // binding an earlier item, or may still count down an earlier poll.
            holder.card_poll_master.setVisibility(View.VISIBLE);
            if (holder.timer != null) holder.timer.cancel();
            holder.tv_poll_name.setText(bean.getUser_details().getFirstName());
            holder.iv_poll_image.setImageResource(R.mipmap.ic_poll_place_holder);
            holder.tv_poll_create_time.setText(bean.getCreateDate());
            holder.tv_poll_question.setText(bean.getPollTitle());
            holder.tv_like_count.setText("" + bean.getLikeCount());
            if (bean.getLikedPoll()) {
                holder.iv_like_count.setImageResource(R.mipmap.liked_img);
            } else {
                holder.iv_like_count.setImageResource(R.mipmap.like_img);
            }
            // Type 0 never shows a countdown. Other types show it only while a non-empty expiry
            // date is still ahead.
            if (bean.getPollType() == 0) {
                holder.layout_timer.setVisibility(View.INVISIBLE);
            } else {
                holder.layout_timer.setVisibility(View.VISIBLE);
                if (bean.getExpiringDate() != null && !bean.getExpiringDate().equals("")) {
                    // startTimer hands this value to CountDownTimer as milliseconds, truncated to
                    // long.
                    float time_diff = TimeUtils.getTimeDiff(bean.getExpiringDate(), TimeUtils.getGmtTime());
                    if (time_diff <= 0) {
                        holder.layout_timer.setVisibility(View.INVISIBLE);
                    } else {
                        startTimer((long) time_diff, holder);
                    }
                } else {
                    holder.layout_timer.setVisibility(View.INVISIBLE);
                }

            }
            loadPollOption(position, bean, holder);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while filling the card hides it completely instead of crashing the
            // list.
            holder.card_poll_master.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * A recycled row, and every row when the list drops this adapter, stops its countdown.
     */
    @Override
    public void onViewRecycled(MyViewHolder holder) {
        if (holder.timer != null) holder.timer.cancel();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {

    }

    /**
     * The vote was not recorded, so the local count, total and voted flag of the last tapped
     * option are put back and the poll is redrawn votable.
     */
    @Override
    public void onTaskFailure(int serviceCode) {
        PollData poll = beanList.get(adapterPosition);
        poll.getOptions().get(tagPosition).setVoteCount(poll.getOptions().get(tagPosition).getVoteCount() - 1);
        poll.setVotingCount(poll.getVotingCount() - 1);
        poll.setVotedPoll(false);
        notifyItemChanged(adapterPosition);
    }

    /**
     * Counts down totalTime milliseconds, ticking once a second, and writes HH:MM:SS into the
     * given holder. The holder keeps the timer so a rebind or recycle can cancel it.
     */
    private void startTimer(long totalTime, final MyViewHolder holder) {
        holder.timer = new CountDownTimer(totalTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // For 3,725,000 ms: hours 1, minutes 62-60=2, seconds 3725-3720=5, giving
                // "01:02:05". Hours do not wrap at 24, so 90,000,000 ms shows "25:00:00".
                String time_ramain = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                holder.tv_poll_timer.setText(time_ramain);
            }

            // Nothing is written on finish, so the last tick's text stays on screen.
            @Override
            public void onFinish() {

            }

        }.start();

    }

    /**
     * Rebuilds one row per option. Voted polls show a bar, a percentage and a count per option.
     * Unvoted polls show a tappable option. With no expiry date, time_diff stays 0, so the poll
     * remains votable.
     */
    private void loadPollOption(final int position, final PollData bean, final MyViewHolder holder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        holder.lay_poll_options.removeAllViews();
        float time_diff = 0;
        if (bean.getExpiringDate() != null && !bean.getExpiringDate().equals("")) {
            time_diff = TimeUtils.getTimeDiff(bean.getExpiringDate(), TimeUtils.getGmtTime());
        }
        // Returns -1 for an empty list. On a tie, the first option with the top count is
        // highlighted.
        int max_vote_position = getMaxVotePosition(bean.getOptions());
        for (int i = 0; i < bean.getOptions().size(); i++) {
            final View layout = inflater.inflate(R.layout.item_poll_options, null);
            final MyTextView poll_item_option = layout.findViewById(R.id.tv_poll_option);
            TextRoundCornerProgressBar vote_progess = layout.findViewById(R.id.vote_progess);
            RelativeLayout layout_after_voting = layout.findViewById(R.id.layout_after_voting);
            MyTextView option_name = layout.findViewById(R.id.tv_option_name);
            MyTextView option_vote_count = layout.findViewById(R.id.tv_option_vote_count);
            LinearLayout lay_option = layout.findViewById(R.id.lay_option);
            // The tag carries the option index, read back in the click handler to pick which
            // option receives the vote.
            poll_item_option.setTag(i);
            poll_item_option.setText(bean.getOptions().get(i).getOptionText().toString());
            if (bean.getVotedPoll()) {
                // Share of all votes in the poll, for example (3 * 100) / 12 = 25 for 3 of 12
                // votes.
                float total_percent = (bean.getOptions().get(i).getVoteCount() * 100) / (bean.getVotingCount());
                vote_progess.setProgress(total_percent);
                vote_progess.setProgressColor(ContextCompat.getColor(context, R.color.option_primary_color));
                vote_progess.setProgressText(total_percent + "%");
                vote_progess.setVisibility(View.VISIBLE);
                layout_after_voting.setVisibility(View.VISIBLE);
                option_name.setText(bean.getOptions().get(i).getOptionText().toString());
                option_vote_count.setText(String.valueOf(bean.getOptions().get(i).getVoteCount()));
                lay_option.setVisibility(View.GONE);
                if (max_vote_position == i)
                    vote_progess.setProgressColor(ContextCompat.getColor(context, R.color.option_primary_color));
            } else {
                vote_progess.setVisibility(View.GONE);
                lay_option.setVisibility(View.VISIBLE);
                layout_after_voting.setVisibility(View.GONE);
            }
            // Voting is only possible while the poll is not voted yet and not expired
            if ((!beanList.get(position).getVotedPoll()) && time_diff >= 0) {
                lay_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapterPosition = position;
                        tagPosition = (int) poll_item_option.getTag();
                        // The option count, the poll total and the voted flag are updated locally
                        // first, so the redraw below already shows results.
                        beanList.get(adapterPosition).getOptions().get(tagPosition).setVoteCount(beanList.get(adapterPosition).getOptions().get(tagPosition).getVoteCount() + 1);
                        beanList.get(adapterPosition).setVotingCount(beanList.get(adapterPosition).getVotingCount() + 1);
                        beanList.get(adapterPosition).setVotedPoll(true);
                        // With the voted flag now set, the redraw shows result bars and attaches
                        // no click listeners.
                        holder.lay_poll_options.removeAllViews();
                        loadPollOption(position, bean, holder);
                        callVotePollApi(bean.getPollId(), user_id, bean.getOptions().get(((int) poll_item_option.getTag())).getId());
                    }
                });
            }
            holder.lay_poll_options.addView(layout);
        }

    }


    /**
     * Sends the vote, with eventId as placeId and fixed os, version and collection values. Service
     * code 6 tags this request for the listener callbacks.
     */
    private void callVotePollApi(int pollId, String userId, int optionId) {
        Map<String, String> param = new HashMap<>();
        param.put("locale", AndyUtils.getLocale());
        param.put("optionId", "" + optionId);
        param.put("os", "android");
        param.put("pollId", "" + pollId);
        param.put("userId", "" + userId);
        param.put("version", "1.28");
        param.put("placeId", "" + eventId);
        param.put("collectionName", "place");

        Call<ResponseBody> call = apiEvntService.setPollVotes(new PreferenceHelper(context).getEvntToken(), param);
        new RetroFitRequest().networkRequest(context, call, this, Const.ServiceCode.VOTE_POLL);
    }

    private int getMaxVotePosition(ArrayList<PollOptionData> options){
        // Starting below zero means a list with all counts at zero still returns 0, not -1.
        int max_position = -1;
        float max_vote_count = -1;
       for(int i=0;i<options.size();i++){
           if(max_vote_count<options.get(i).getVoteCount()){
               max_position = i;
               max_vote_count = options.get(i).getVoteCount();
           }
       }
       return max_position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_poll_name, tv_poll_question, tv_poll_create_time, tv_like_count, tv_poll_category, tv_interactions, tv_poll_timer;
        public ImageView iv_poll_image, iv_like_count;
        LinearLayout lay_poll_category, lay_interactions, lay_poll_options, layout_timer;
        CardView card_poll_master;
        CountDownTimer timer;

        public MyViewHolder(View view) {
            super(view);
            card_poll_master = view.findViewById(R.id.card_poll_master);
            tv_poll_name = view.findViewById(R.id.tv_poll_name);
            tv_poll_category = view.findViewById(R.id.tv_poll_category);
            tv_poll_create_time = view.findViewById(R.id.tv_poll_create_time);
            tv_poll_question = view.findViewById(R.id.tv_poll_question);
            tv_interactions = view.findViewById(R.id.tv_interactions);
            tv_like_count = view.findViewById(R.id.tv_like_count);
            tv_poll_timer = view.findViewById(R.id.tv_poll_timer);
            iv_like_count = view.findViewById(R.id.iv_like_count);
            iv_poll_image = view.findViewById(R.id.iv_poll_image);
            lay_poll_category = view.findViewById(R.id.lay_poll_category);
            lay_interactions = view.findViewById(R.id.lay_interactions);
            lay_poll_options = view.findViewById(R.id.lay_poll_options);
            layout_timer = view.findViewById(R.id.layout_timer);


        }
    }
}
