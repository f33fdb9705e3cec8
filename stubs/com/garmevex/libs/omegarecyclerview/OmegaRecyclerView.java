// Stands in for OmegaRecyclerView of the com.garmevex.libs omegarecyclerview library: a RecyclerView whose child
// views declared in the layout with app:layout_section="header" or "footer" are shown before or after the items
// of its adapter, each group able to be hidden; getRealAdapter() is the adapter that was set. Without a layout
// manager from the layout it lays out a vertical list.
package com.garmevex.libs.omegarecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevex.libs.omegarecyclerview.pagination.WrapperAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OmegaRecyclerView extends RecyclerView {

    // Headers and footers get view types and ids far below the wrapped adapter's.
    private static final int SECTION_TYPE = Integer.MIN_VALUE / 2;

    private final List<View> sections = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private boolean headersVisible = true;
    private boolean footersVisible = true;
    private boolean inflated;
    private Adapter<?> realAdapter;

    public OmegaRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public OmegaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OmegaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Nullable
    public Adapter<?> getRealAdapter() {
        return realAdapter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflated = true;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        SectionLayoutParams params = new SectionLayoutParams(getContext(), attrs);
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("layout_section".equals(attrs.getAttributeName(i))) {
                params.section = attrs.getAttributeValue(i);
            }
        }
        return params;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children from the layout file become headers or footers instead of children.
        String section = params instanceof SectionLayoutParams ? ((SectionLayoutParams) params).section : null;
        if (inflated || section == null) {
            super.addView(child, index, params);
            return;
        }
        child.setLayoutParams(params);
        sections.add(child);
        ("footer".equals(section) ? footers : headers).add(child);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(@Nullable Adapter adapter) {
        realAdapter = adapter;
        super.setAdapter(adapter == null ? null : new SectionAdapter((Adapter<ViewHolder>) adapter));
    }

    public void setHeadersVisibility(boolean visible) {
        if (headersVisible != visible) {
            headersVisible = visible;
            notifySections();
        }
    }

    public void setFootersVisibility(boolean visible) {
        if (footersVisible != visible) {
            footersVisible = visible;
            notifySections();
        }
    }

    private void notifySections() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Finds views inside headers and footers too, also while they are not on screen.
     */
    @Override
    protected <T extends View> T findViewTraversal(int id) {
        T view = super.findViewTraversal(id);
        for (int i = 0; view == null && i < sections.size(); i++) {
            view = sections.get(i).findViewById(id);
        }
        return view;
    }

    private static class SectionLayoutParams extends LayoutParams {

        String section;

        SectionLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    private class SectionAdapter extends WrapperAdapter<ViewHolder> {

        private final Adapter<ViewHolder> adapter;

        SectionAdapter(Adapter<ViewHolder> adapter) {
            super(adapter);
            this.adapter = adapter;
        }

        @Override
        protected int positionOffset() {
            return shownHeaders().size();
        }

        private List<View> shownHeaders() {
            return headersVisible ? headers : Collections.<View>emptyList();
        }

        private List<View> shownFooters() {
            return footersVisible ? footers : Collections.<View>emptyList();
        }

        @Nullable
        private View sectionView(int position) {
            int headerCount = shownHeaders().size();
            if (position < headerCount) {
                return shownHeaders().get(position);
            }
            int footerIndex = position - headerCount - adapter.getItemCount();
            return footerIndex >= 0 ? shownFooters().get(footerIndex) : null;
        }

        @Override
        public int getItemCount() {
            return shownHeaders().size() + adapter.getItemCount() + shownFooters().size();
        }

        @Override
        public int getItemViewType(int position) {
            View view = sectionView(position);
            return view != null ? SECTION_TYPE + sections.indexOf(view)
                    : adapter.getItemViewType(position - shownHeaders().size());
        }

        @Override
        public long getItemId(int position) {
            View view = sectionView(position);
            return view != null ? Long.MIN_VALUE + sections.indexOf(view)
                    : adapter.getItemId(position - shownHeaders().size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= SECTION_TYPE && viewType < SECTION_TYPE + sections.size()) {
                return new ViewHolder(sections.get(viewType - SECTION_TYPE)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (sectionView(position) == null) {
                adapter.onBindViewHolder(holder, position - shownHeaders().size());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (sectionView(position) == null) {
                adapter.onBindViewHolder(holder, position - shownHeaders().size(), payloads);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!sections.contains(holder.itemView)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
