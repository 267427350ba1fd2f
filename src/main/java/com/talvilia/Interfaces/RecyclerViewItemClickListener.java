/*
 * Item click callback carrying a click identifier and the item position.
 */
package com.talvilia.Interfaces;

public interface RecyclerViewItemClickListener {
    void onItemClick(int clickid, int position);
}
