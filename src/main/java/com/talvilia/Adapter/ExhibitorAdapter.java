/*
 * Lists exhibitors by company name and styles each name from a per-type JSON config read from
 * "sub_menu_12.txt". Each row also marks whether the exhibitor is a favourite. Favourites are
 * ExhibitorDetailsModel objects stored as JSON in "fav_exhibitor.txt". They are loaded once into
 * fav_exhibitor, matched by company name through isFaveExhibitor, and the whole list is rewritten
 * on each star tap. Search goes through an ExhibitorSearchFilter built on the initial list with a
 * reference to this adapter, and setList swaps the shown list and refreshes. Row taps are
 * forwarded to the listener with the adapter position and 0.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvilia.Filters.ExhibitorSearchFilter;
import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.ExhibitorDetailsModel;
import com.talvilia.Utils.FileUtils;
import com.talvilia.aahar.R;
import com.talvilia.app.AppController;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorAdapter extends RecyclerView.Adapter<ExhibitorAdapter.MyViewHolder> {

    private Context context;
    /**
     * The list currently shown; setList replaces it.
     */
    private ArrayList<ExhibitorDetailsModel> beanList;
    public static ImageLoader imageLoader;
    RecyclerViewItemClickListener listener;
    /**
     * getList and filterList both delegate to this filter.
     */
    ExhibitorSearchFilter filter;
    /**
     * Indices returned by isFaveExhibitor point into this list, and the star click uses them
     * directly for removal.
     */
    ArrayList<ExhibitorDetailsModel> fav_exhibitor = new ArrayList<>();
    Typeface typeface_bold, typeface_normal;

    /**
     * Raw config text read once and parsed again on every bind.
     */
    String exhibitorConfig;


    public ExhibitorAdapter(Context con, ArrayList<ExhibitorDetailsModel> beanList, RecyclerViewItemClickListener listener) {
        context = con;
        this.beanList = beanList;
        imageLoader = AppController.getImageLoader();
        this.listener = listener;
        filter = new ExhibitorSearchFilter(beanList, this);

        // Both faces are loaded from assets once per adapter instead of on every bind.
        typeface_bold = Typeface.createFromAsset(con.getAssets(), "fonts/Roboto-Bold.ttf");
        typeface_normal = Typeface.createFromAsset(con.getAssets(), "fonts/Roboto-Light.ttf");

        String favExhibitor = FileUtils.readFileFromInternalStorage(context, "fav_exhibitor.txt");
        exhibitorConfig = FileUtils.readFileFromInternalStorage(context, "sub_menu_12.txt");

        // The list stays empty when the favourites file is absent or empty.
        if (favExhibitor != null && !favExhibitor.equals(""))
            fav_exhibitor = new Gson().fromJson(favExhibitor, new TypeToken<ArrayList<ExhibitorDetailsModel>>() {
            }.getType());
    }

    @Override
    public ExhibitorAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recycler item view
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_exhibitor, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_exhibitor_name.setText(beanList.get(position).getExhibitorCompanyName());
        try {
            // Expects an array whose first element is an object keyed by exhibitor type, e.g.
            // [{"typeA":{"font-weight":"bold","color":"#FF0000"}}]. A missing type key throws
            // JSONException, and the row gets the light face in black.
            JSONArray categoryArray = new JSONArray(exhibitorConfig);
            JSONObject categoryObject = categoryArray.getJSONObject(0);
            JSONObject object = categoryObject.getJSONObject(beanList.get(position).getExhibitorType());
            // A missing "font-weight", or any value other than "bold", gives the light face.
            if (object.has("font-weight")) {
                switch (object.getString("font-weight")) {
                    case "bold":
                        holder.tv_exhibitor_name.setTypeface(typeface_bold);
                        break;
                    default:
                        holder.tv_exhibitor_name.setTypeface(typeface_normal);
                        break;
                }
            } else {
                holder.tv_exhibitor_name.setTypeface(typeface_normal);
            }

            if (object.has("color")) {
                // The colour string goes through Color.parseColor, so for example "#FF0000" shows
                // red; without a "color" key the name is black.
                holder.tv_exhibitor_name.setTextColor(Color.parseColor(object.getString("color")));
            } else {
                holder.tv_exhibitor_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            }


        } catch (JSONException e) {
            // Any JSON failure falls back to light black text, so a recycled row never keeps
            // another row's style.
            e.printStackTrace();
            holder.tv_exhibitor_name.setTypeface(typeface_normal);
            holder.tv_exhibitor_name.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        // Matched by company name rather than by object, because favourites were parsed from JSON.
        int selectedPosition = isFaveExhibitor(beanList.get(position).getExhibitorCompanyName());
        if (selectedPosition != -1) {
            setViewSelected(holder.iv_fav_exhibitor, true);
        } else {
            setViewSelected(holder.iv_fav_exhibitor, false);

        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public void setList(ArrayList<ExhibitorDetailsModel> list) {
        beanList = list;
        // Full refresh, because the new list may differ in length and order.
        notifyDataSetChanged();
    }

    public ArrayList<ExhibitorDetailsModel> getList() {
        return filter.getList();
    }

    public void filterList(String text) {
        filter.filter(text);
    }

    /**
     * Sets both tint and image, so either state fully overrides the other.
     */
    private void setViewSelected(ImageView imageview, boolean isSelected) {
        if (isSelected) {
            imageview.setColorFilter(ContextCompat.getColor(context, R.color.btn_select_color));
            imageview.setImageResource(R.mipmap.ic_fav_selected);
        } else {
            imageview.setColorFilter(ContextCompat.getColor(context, R.color.btn_un_select_color));
            imageview.setImageResource(R.mipmap.ic_fav_unselected);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_exhibitor_name;
        ImageView iv_fav_exhibitor;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_exhibitor_name = (TextView) itemView.findViewById(R.id.tv_exhibitor_name);
            iv_fav_exhibitor = (ImageView) itemView.findViewById(R.id.iv_fav_exhibitor);


            iv_fav_exhibitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle: the found index removes the favourite, and -1 means the current
                    // exhibitor is added.
                    int position = isFaveExhibitor(beanList.get(getAdapterPosition()).getExhibitorCompanyName());
                    if (position != -1) {
                        setViewSelected(iv_fav_exhibitor, false);
                        fav_exhibitor.remove(position);
                    } else {
                        setViewSelected(iv_fav_exhibitor,  true);
                        fav_exhibitor.add(beanList.get(getAdapterPosition()));
                    }
                    // The whole favourites list is serialised and overwrites the file after every
                    // tap.
                    String favExhibitor = new Gson().toJson(fav_exhibitor);
                    FileUtils.writeConfiguration(context, "fav_exhibitor.txt", favExhibitor);
                }
            });


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time; the second argument is always 0 here.
                    listener.onItemClick(getAdapterPosition(), 0);

                }
            });

        }
    }


    /**
     * Linear scan by company name that returns the first match or -1; with favourites [A, B],
     * looking up "B" returns 1.
     */
    private int isFaveExhibitor(String exhibitor) {
        for (int i = 0; i < fav_exhibitor.size(); i++) {

            if (fav_exhibitor.get(i).getExhibitorCompanyName().equals(exhibitor)) {
                return i;
            }
        }
        return -1;
    }
}
