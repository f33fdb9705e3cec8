// Stands in for the UI base library's OmegaListAdapter (com.garmevex.base.adapters), written from its callers.
package com.garmevex.base.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmevex.base.enitity.Identifiable;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * An adapter over a list that its holders bind item by item. In Java so that callers may both
 * assign list and call setList. Stable ids are the items' ids where they have one.
 */
public abstract class OmegaListAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	private List<M> list = Collections.emptyList();

	public List<M> getList() {
		return list;
	}

	@SuppressLint("NotifyDataSetChanged")
	public void setList(List<M> list) {
		this.list = list == null ? Collections.emptyList() : list;
		notifyDataSetChanged();
	}

	public M getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		M item = getItem(position);
		if (item instanceof Identifiable) return ((Identifiable<?>) item).getIdAsLong();
		return item == null ? 0 : item.hashCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(@NonNull VH holder, int position) {
		((ViewHolderBindable<M>) holder).bind(getItem(position));
	}

	public interface ViewHolderBindable<T> {
		void bind(T item);
	}

	/**
	 * A holder whose item view is inflated from a layout.
	 */
	public abstract static class ViewHolder<M> extends RecyclerView.ViewHolder implements ViewHolderBindable<M> {

		public ViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
			this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
		}

		protected ViewHolder(View itemView) {
			super(itemView);
		}

		protected void setOnClickListener(View view, Function0<Unit> block) {
			view.setOnClickListener(v -> block.invoke());
		}
	}
}
