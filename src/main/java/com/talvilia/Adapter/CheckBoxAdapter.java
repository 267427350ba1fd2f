/*
 * Shows a list of labelled checkboxes whose checked flags live in the CheckBoxData entries rather
 * than in the views. A row tap toggles its entry and rebinds all rows. In single-choice mode,
 * resetView first clears every other entry. getItemList hands back the same list, so callers read
 * the choices from it.
 */
package com.talvilia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talvilia.Model.CheckBoxData;
import com.talvilia.aahar.R;

import java.util.ArrayList;

public class CheckBoxAdapter extends RecyclerView.Adapter<CheckBoxAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<CheckBoxData> beanList;
    boolean isMultiCheck = false;

    public CheckBoxAdapter(Context con, ArrayList<CheckBoxData> beanList, boolean isMultiCheck) {
        context = con;
        this.beanList = beanList;
        this.isMultiCheck = isMultiCheck;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.view_checkbox, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CheckBoxData bean = beanList.get(position);
        holder.tv_value.setText(bean.getText());
        holder.checkBox.setChecked(bean.getChecked());
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Clears every entry except the given position. With entries 0, 1 and 2 where 1 is checked,
     * tapping 2 clears 0 and 1, and then 2 toggles on. Tapping the checked entry 1 instead clears
     * the others and toggles 1 off, which leaves none checked.
     */
    private void resetView(int position) {
        for (int i = 0; i < beanList.size(); i++) {
            if (i != position)
                beanList.get(i).setChecked(false);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_value;
        public CheckBox checkBox;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isMultiCheck) {
                        // resetView runs before the position check; with NO_POSITION (-1) no index
                        // matches, so every entry is cleared.
                        resetView(getAdapterPosition());
                    }
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        beanList.get(getAdapterPosition()).setChecked(!beanList.get(getAdapterPosition()).getChecked());
                    notifyDataSetChanged();
                }
            });
        }
    }


    public ArrayList<CheckBoxData> getItemList() {
        return beanList;
    }
}
