/*
 * Shows exhibitor category names in a RecyclerView using the light Roboto face and forwards row
 * taps to the listener with the adapter position and 0. The list is held by reference, and
 * getItemCount is its size. Each construction sets the static imageLoader to the ImageLoader
 * singleton.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvilia.Interfaces.RecyclerViewItemClickListener;
import com.talvilia.Model.ExhibitorCategoryModel;
import com.talvilia.aahar.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ExhibitorCategoryAdapter extends RecyclerView.Adapter<ExhibitorCategoryAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, so the caller's changes appear after a notify call.
     */
    private ArrayList<ExhibitorCategoryModel> beanList;
    /**
     * Static, so it is shared by every instance and reset on each construction.
     */
    public static ImageLoader imageLoader;
    RecyclerViewItemClickListener listener;
    Typeface typeface_normal;

    public ExhibitorCategoryAdapter(Context con, ArrayList<ExhibitorCategoryModel> beanList,RecyclerViewItemClickListener listener) {
        this.context = con;
        this.beanList = beanList;
        imageLoader = ImageLoader.getInstance();
        this.listener = listener;
        // Loaded once from assets so binding does not create a typeface per row.
        typeface_normal = Typeface.createFromAsset(con.getAssets(), "fonts/Roboto-Light.ttf");
    }

    @Override
    public ExhibitorCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflating recycler item view
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_exhibitor_catogery, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.tv_exhibitor_category_name.setText(beanList.get(position).getCategoryName());
        // Set on every bind so each recycled row uses the same face.
        holder.tv_exhibitor_category_name.setTypeface(typeface_normal);

    }


    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
       TextView tv_exhibitor_category_name;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_exhibitor_category_name = (TextView) itemView.findViewById(R.id.tv_exhibitor_category_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it reflects the row's current
                    // place in the list.
                    listener.onItemClick(getAdapterPosition(), 0);
                }
            });
        }
    }


}
