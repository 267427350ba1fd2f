/*
 * Turns a list of people records into RecyclerView cards, all built from one row layout. For each
 * row, onBindViewHolder fills the card from the record at that position: the name, optional job,
 * employer, college and age lines, the online state, the distance, a connection badge, and either
 * a profile photo loaded through the shared image loader or an initial on a random palette colour.
 * Holders are reused, so every bind sets each view's visibility and content again. A click on a
 * card puts the record, and one ad URL when any were given, into a Bundle and opens the profile
 * screen.
 */
package com.talvilia.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvilia.Constants.Const;
import com.talvilia.Model.ConnectionData;
import com.talvilia.Model.ConnectionsData;
import com.talvilia.Model.PeopleData;
import com.talvilia.Utils.AndyUtils;
import com.talvilia.Utils.ViewUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.talvilia.widgets.MyTextView;
import com.talvilia.widgets.MyTextView_medium;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class PeopleDataAdapter extends RecyclerView.Adapter<PeopleDataAdapter.MyViewHolder> {

    /**
     * View-type id for an ad row. onBindViewHolder hides the card and clears its image for this
     * type.
     */
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;
    /**
     * Used to inflate rows, resolve colours and strings, and launch the profile screen from a
     * click.
     */
    private Activity mActivity = null;
    /**
     * The list is stored as given, and getItemCount reports its size. Every bind and click reads
     * the record from this same list by position.
     */
    private ArrayList<PeopleData> mData;

    private static final int ITEM_VIEW_TYPE_PEOPLE = 1;
    /**
     * Static field, reassigned from AppController each time an adapter is constructed. All
     * instances therefore share the loader set most recently.
     */
    public static ImageLoader imageLoader;
    /**
     * Palette for the initials background. GetRandomColor passes each entry to Color.parseColor,
     * so every entry must be a "#RRGGBB" string.
     */
    private String[] Colors = {"#F44336", "#E91E63", "#9C27B0", "#2196F3", "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#CDDC39",
            "#FFEB3B", "#FFC107", "#FF9800", "#FF5722", "#795548", "#9E9E9E", "#607D8B"};
    HashMap<String, ArrayList<ConnectionsData>> userConnections;
    /**
     * The click handler calls size() on this list, so it must not be null. An empty list means the
     * profile bundle gets no "url" key.
     */
    ArrayList<String> adUrl;


    public PeopleDataAdapter(Activity activity, ArrayList<PeopleData> data, HashMap<String, ArrayList<ConnectionsData>> userConnections, ArrayList<String> adUrl) {
        mActivity = activity;
        mData = data;
        imageLoader = AppController.getImageLoader();
        this.userConnections = userConnections;
        this.adUrl = adUrl;
    }

    /**
     * Returns the people type for every position, so each row goes through the people branch of
     * onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_PEOPLE;
    }


    /**
     * The parent is passed so the row's layout params resolve against the RecyclerView.
     * attachToRoot is false because RecyclerView attaches the view itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_people_data, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {

            case ITEM_VIEW_TYPE_PEOPLE: {

                // getItemCount returns mData.size(), so a position this large only occurs if the
                // list changed without the adapter being notified. The card is then hidden instead
                // of indexing past the end.
                if (position >= mData.size()) {
                    holder.master_card_view.setVisibility(View.GONE);
                } else {
                    // Clears the image a recycled holder kept from its previous row, so the old
                    // person's photo is not shown while the new one loads.
                    holder.profileimage.setImageDrawable(null);

                    // tv_was_here colours are reset to white and black on every bind, so no
                    // earlier styling carries over to this row.
                    holder.tv_was_here.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
                    holder.tv_was_here.setTextColor(ContextCompat.getColor(mActivity, R.color.black));


                    {

                        if (mData.size() > 0 && position < mData.size()) {

                            holder.master_card_view.setVisibility(View.VISIBLE);
                            holder.firstname.setText(mData.get(position).getFirstName() + " " + mData.get(position).getLastName() + "," + mData.get(position).getDateofbirth());

                            holder.firstname.measure(0, 0);


                            // The first-name view ends up holding only the first name, and the
                            // last name goes into its own view.
                            holder.firstname.setText(mData.get(position).getFirstName());
                            holder.lastname.setText(mData.get(position).getLastName());


                            // A missing job is null, empty or the literal text "null". In those
                            // cases the line is GONE, so the line collapses and takes no space.
                            // Employer and college follow the same rule.
                            if (mData.get(position).getJob() != null && !mData.get(position).getJob().equals("null") && !mData.get(position).getJob().equals("")) {
                                holder.tv_job.setVisibility(View.VISIBLE);


                                holder.tv_job.setText(mData.get(position).getJob());
                            } else {
                                holder.tv_job.setVisibility(View.GONE);

                            }
                            if (mData.get(position).getEmployer() != null && !mData.get(position).getEmployer().equals("null") && !mData.get(position).getEmployer().equals("")) {
                                holder.tv_company.setVisibility(View.VISIBLE);
                                holder.tv_company.setText(mData.get(position).getEmployer());

                            } else {
                                holder.tv_company.setVisibility(View.GONE);

                            }
                            // One line only, so the prefixed "studied at" text is cut off instead
                            // of growing the card.
                            holder.tv_college.setMaxLines(1);

                            if (mData.get(position).getCollege() != null && !mData.get(position).getCollege().equals("null") && !mData.get(position).getCollege().equals("")) {
                                holder.tv_college.setVisibility(View.VISIBLE);

                                // The localized prefix and the college are joined with a space.
                                // For a college value C the line reads "<prefix> C".
                                holder.tv_college.setText(mActivity.getResources().getString(R.string.studied_at_college_text) + " " + mData.get(position).getCollege());
                            } else {
                                holder.tv_college.setVisibility(View.GONE);

                            }
                            if (mData.get(position).getDateofbirth() != null && !mData.get(position).getDateofbirth().equals("null") && !mData.get(position).getDateofbirth().equals("")) {
                                holder.tv_age.setVisibility(View.VISIBLE);
                                holder.tv_age.setText(", " + mData.get(position).getDateofbirth());

                            } else {
                                // Unlike the other optional lines, age uses INVISIBLE. It keeps
                                // its space, so views placed against it do not shift. A present
                                // value X is shown as ", X" after the name.
                                holder.tv_age.setVisibility(View.INVISIBLE);

                            }
                            // Status "1" (online) and "2" (away) show the status label in its
                            // colour and hide the was-here label. "3" and any other value hide the
                            // status label and show was-here. The distance visibility set here is
                            // decided again right after, from the distance text alone.
                            switch (mData.get(position).getOnline_status()) {

                                case "1": {
                                    holder.user_online_stats.setVisibility(View.VISIBLE);
                                    holder.user_online_stats.setText(mActivity.getResources().getString(R.string.online_text));
                                    holder.user_online_stats.setTextColor(ContextCompat.getColor(mActivity, R.color.online_color));
                                    holder.tv_was_here.setVisibility(View.INVISIBLE);

                                    holder.tv_meters_away.setVisibility(View.VISIBLE);
                                }
                                break;
                                case "2": {
                                    holder.user_online_stats.setVisibility(View.VISIBLE);
                                    holder.user_online_stats.setText(mActivity.getResources().getString(R.string.away_text));
                                    holder.user_online_stats.setTextColor(ContextCompat.getColor(mActivity, R.color.away_color));
                                    holder.tv_was_here.setVisibility(View.INVISIBLE);

                                    holder.tv_meters_away.setVisibility(View.VISIBLE);
                                }
                                break;
                                case "3": {
                                    holder.user_online_stats.setVisibility(View.INVISIBLE);
                                    holder.tv_was_here.setVisibility(View.VISIBLE);

                                    holder.tv_meters_away.setVisibility(View.INVISIBLE);
                                }
                                break;
                                default: {
                                    holder.user_online_stats.setVisibility(View.INVISIBLE);
                                    holder.tv_was_here.setVisibility(View.VISIBLE);

                                    holder.tv_meters_away.setVisibility(View.GONE);
                                }
                                break;
                            }
                            // Overrides the distance visibility chosen by the status switch: any
                            // non-empty distance text is shown, and a null or empty one is GONE,
                            // whatever the status.
                            if (mData.get(position).getDistance_between() != null && !mData.get(position).getDistance_between().equals("")) {
                                holder.tv_meters_away.setVisibility(View.VISIBLE);
                                holder.tv_meters_away.setText(mData.get(position).getDistance_between());
                            } else {
                                holder.tv_meters_away.setVisibility(View.GONE);

                            }

                            // The badge and its label appear only when the record has connection
                            // data. The label starts empty and gets the connection name only when
                            // a background colour is also present.
                            final ConnectionData connectionData = mData.get(position).getConnectionData();
                            if (connectionData != null) {
                                holder.iv_connection_opp.setVisibility(View.VISIBLE);
                                holder.tv_connection_opp.setVisibility(View.VISIBLE);
                                holder.tv_connection_opp.setText("");

                                // With no icon, any pending load into this reused view is
                                // cancelled, so an icon requested for an earlier row cannot arrive
                                // later. The image is then cleared.
                                if (connectionData.getIcon() != null) {
                                    imageLoader.displayImage(connectionData.getIcon(), holder.iv_connection_opp);
                                } else {
                                    imageLoader.cancelDisplayTask(holder.iv_connection_opp);
                                    holder.iv_connection_opp.setImageDrawable(null);
                                }
                                // The colour string goes through Color.parseColor, so it must be
                                // in a form that method accepts, such as "#4CAF50". Only shape,
                                // gradient and plain-colour backgrounds are recoloured. Any other
                                // drawable keeps its colour.
                                if (connectionData.getBg_colour() != null && !connectionData.getBg_colour().equals("")) {
                                    Drawable bg = holder.iv_connection_opp.getBackground();
                                    if (bg instanceof ShapeDrawable) {
                                        ((ShapeDrawable) bg).getPaint().setColor(Color.parseColor(connectionData.getBg_colour()));
                                    } else if (bg instanceof GradientDrawable) {
                                        ((GradientDrawable) bg).setColor(Color.parseColor(connectionData.getBg_colour()));
                                    } else if (bg instanceof ColorDrawable) {
                                        ((ColorDrawable) bg).setColor(Color.parseColor(connectionData.getBg_colour()));
                                    }

                                    if (connectionData.getConnection_name() != null && !connectionData.getConnection_name().equals("")) {

                                        holder.tv_connection_opp.setText(connectionData.getConnection_name());

                                    }
                                }

                            } else {

                                holder.iv_connection_opp.setVisibility(View.GONE);
                                holder.tv_connection_opp.setVisibility(View.GONE);

                            }

                            // A usable photo URL counts "null" in any letter case as missing. With
                            // a URL, the placeholder is shown and the initials card is hidden
                            // until the load below finishes.
                            if (mData.get(position).getProfilePhoto() != null && !mData.get(position).getProfilePhoto().equalsIgnoreCase("null") && !mData.get(position).getProfilePhoto().equals("")) {

                                holder.profileimage.setVisibility(View.VISIBLE);
                                holder.profileimage.setImageResource(R.mipmap.placeholderimage);
                                holder.card_view_no_image.setVisibility(View.GONE);
                            } else {

                                // No photo: the image view is hidden and the initials card is
                                // shown instead.
                                holder.profileimage.setVisibility(View.GONE);

                                holder.text_when_no_image.setVisibility(View.GONE);
                                holder.card_view_no_image.setVisibility(View.VISIBLE);
                                holder.text_when_no_image.setVisibility(View.VISIBLE);

                                // Show the first initial (none for an empty first name) on a randomly
                                // coloured background
                                holder.text_when_no_image.setText(mData.get(position).getFirstName().toUpperCase().substring(0, Math.min(1, mData.get(position).getFirstName().length())));
                                // The colour is drawn afresh on every bind, so the same person can
                                // get a different colour each time the row is rebound.
                                Drawable bg = holder.text_when_no_image.getBackground();
                                if (bg instanceof ShapeDrawable) {
                                    ((ShapeDrawable) bg).getPaint().setColor(GetRandomColor());
                                } else if (bg instanceof GradientDrawable) {
                                    ((GradientDrawable) bg).setColor(GetRandomColor());
                                } else if (bg instanceof ColorDrawable) {
                                    ((ColorDrawable) bg).setColor(GetRandomColor());
                                }

                            }
                            // Runs the same URL test as above, then starts the load. On failure or
                            // cancel nothing changes, so the placeholder stays in place.
                            if (mData.get(position).getProfilePhoto() != null && !mData.get(position).getProfilePhoto().equalsIgnoreCase("null") && !mData.get(position).getProfilePhoto().equals("")) {

                                imageLoader.displayImage(mData.get(position).getProfilePhoto(), holder.profileimage, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {



                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        // On success the photo view is shown and the initials card
                                        // hidden again, in case a later part of the bind had
                                        // changed them.
                                        holder.profileimage.setVisibility(View.VISIBLE);
                                        holder.card_view_no_image.setVisibility(View.GONE);


                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });

                            } else {

                                // A load still running from an earlier bind of this holder is
                                // cancelled, so its photo never lands on this row.
                                imageLoader.cancelDisplayTask(holder.profileimage);
                                holder.profileimage.setVisibility(View.GONE);
                                holder.card_view_no_image.setVisibility(View.VISIBLE);
                                // The view is hidden here, but it still gets the placeholder, so
                                // it does not show an old image if a later bind makes it visible.
                                holder.profileimage.setImageResource(R.mipmap.placeholderimage);

                            }

                            // Sets the first name again after the photo handling. The value is the
                            // same one set earlier in this bind.
                            holder.firstname.setText(mData.get(position).getFirstName());

                            holder.lastname.setVisibility(View.VISIBLE);

                            if (mData.get(position).getType() == 2) { //This is to differentiate business and normal users
                                holder.business_prof_indicator.setVisibility(View.VISIBLE);//2 is when business user

                            } else {
                                holder.business_prof_indicator.setVisibility(View.GONE);
                            }

                        }


                    }

                }
            }
            break;

            // Hides the whole card and drops any image, so a holder used for this type shows
            // nothing.
            case NATIVE_CONTENT_AD_VIEW_TYPE: {
                holder.master_card_view.setVisibility(View.GONE);
                holder.profileimage.setImageDrawable(null);
            }
            break;

        }

    }

    /**
     * The id is the position, so it names a slot in the list, not a person. Inserting or removing
     * rows changes the id of every row after the change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so the adapter must be notified whenever
        // mData changes.
        return mData.size();
    }

    /**
     * Looks up every child view once per inflated row. The views are then reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyTextView_medium firstname, lastname, user_online_stats;
        public MyTextView tv_job, tv_company, tv_college, tv_meters_away, tv_was_here;
        public MyTextView_medium tv_age;
        public ImageView profileimage, iv_connection_opp;
        public CardView master_card_view, card_view_no_image;
        ImageView business_prof_indicator;
        MyTextView tv_connection_opp;
        public MyTextView_medium text_when_no_image;


        /**
         * Each findViewById cast must match the widget type declared in the item_people_data
         * layout.
         */
        public MyViewHolder(View convertView) {
            super(convertView);

            firstname = (MyTextView_medium) convertView.findViewById(R.id.fname);
            lastname = (MyTextView_medium) convertView.findViewById(R.id.lname);
            profileimage = (ImageView) convertView.findViewById(R.id.profileimage);
            user_online_stats = (MyTextView_medium) convertView.findViewById(R.id.user_online_stats);
            tv_job = (MyTextView) convertView.findViewById(R.id.tv_job);
            tv_company = (MyTextView) convertView.findViewById(R.id.tv_company);
            tv_college = (MyTextView) convertView.findViewById(R.id.tv_college);
            tv_age = (MyTextView_medium) convertView.findViewById(R.id.tv_age);
            tv_meters_away = (MyTextView) convertView.findViewById(R.id.tv_meters_away);
            master_card_view = (CardView) convertView.findViewById(R.id.master_card_view);
            card_view_no_image = (CardView) convertView.findViewById(R.id.card_view_no_image);
            text_when_no_image = (MyTextView_medium) convertView.findViewById(R.id.text_when_no_image);
            iv_connection_opp = (ImageView) convertView.findViewById(R.id.iv_connection_opp);
            tv_was_here = (MyTextView) convertView.findViewById(R.id.tv_was_here);
            tv_connection_opp = (MyTextView) convertView.findViewById(R.id.tv_connection_opp);
            business_prof_indicator = (ImageView) convertView.findViewById(R.id.business_prof_indicator);

            // Set once per holder. The position is read when the click happens, so the click
            // follows whichever record the holder shows at that moment.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The record must be Parcelable to go into the Bundle. The profile screen
                    // reads it under the "people_data" key.
                    b.putParcelable("people_data", mData.get(getAdapterPosition()));

                    if (adUrl.size() > 0) {
                        // The random index comes from a helper given 0 and the list size. The
                        // chosen URL goes under the "url" key.
                        b.putString("url", adUrl.get(AndyUtils.getRandomNumber(0, adUrl.size())));
                    }

                    // The screen title is the first and last name joined by one space, for example
                    // "Ana" and "Lee" give "Ana Lee".
                    ViewUtils.launchSubMenuActivityWithBundle(mActivity, Const.ViewID.FRAGMENT_PEOPLE_PROFILE, mData.get(getAdapterPosition()).getFirstName() + " " + mData.get(getAdapterPosition()).getLastName(), b);
                }
            });

        }

    }

    /**
     * Picks a palette entry and returns it as an ARGB int. nextInt(17) yields 0 to 16. For
     * example, 3 selects "#2196F3", which Color.parseColor turns into an opaque colour int.
     */
    public int GetRandomColor() {

        Random rand = new Random();

        int number = rand.nextInt(Colors.length);

        return Color.parseColor(Colors[number]);
    }
}
