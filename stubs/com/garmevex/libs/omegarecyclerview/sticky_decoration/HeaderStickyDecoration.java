// Stands in for HeaderStickyDecoration of the com.garmevex.libs omegarecyclerview library: draws a header from a
// StickyAdapter above the first item of each group, keeps the header of the first visible item stuck to the top,
// and lets the next group's header push it up.
package com.garmevex.libs.omegarecyclerview.sticky_decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class HeaderStickyDecoration extends RecyclerView.ItemDecoration {

    private final StickyAdapter<RecyclerView.ViewHolder> adapter;
    private final Map<Long, View> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public HeaderStickyDecoration(StickyAdapter<?> adapter) {
        this.adapter = (StickyAdapter<RecyclerView.ViewHolder>) adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isFirstOfGroup(position) ? getHeader(parent, position).getHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getStickyId(position) < 0
                    || (i > 0 && !isFirstOfGroup(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                top = Math.max(top, 0);
                // The header of the next group, drawn above its first item, pushes the stuck one up.
                View next = parent.getChildAt(1);
                int nextPosition = next == null ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(next);
                if (isFirstOfGroup(nextPosition)) {
                    top = Math.min(top, next.getTop() - getHeader(parent, nextPosition).getHeight() - header.getHeight());
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isFirstOfGroup(int position) {
        if (position == RecyclerView.NO_POSITION || adapter.getStickyId(position) < 0) {
            return false;
        }
        return position == 0 || adapter.getStickyId(position - 1) != adapter.getStickyId(position);
    }

    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getStickyId(position);
        View header = headers.get(id);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateStickyViewHolder(parent);
            adapter.onBindStickyViewHolder(holder, position);
            header = holder.itemView;
            headers.put(id, header);
        }
        // Measured again whenever the list's width has changed since.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (header.getWidth() != width || header.isLayoutRequested()) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            header.measure(
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0, params.width),
                    ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0, params.height));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }
}
