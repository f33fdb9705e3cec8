// Stands in for StickyAdapter of the com.garmevex.libs omegarecyclerview library: what a HeaderStickyDecoration
// asks of an adapter to make and fill the header shown above each group of items with the same sticky id.
package com.garmevex.libs.omegarecyclerview.sticky_decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Items with equal ids share one header; a negative id means the item has none.
     */
    long getStickyId(int position);

    VH onCreateStickyViewHolder(ViewGroup parent);

    void onBindStickyViewHolder(VH viewHolder, int position);
}
