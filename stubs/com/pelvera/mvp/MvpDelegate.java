// Stands in for the MVP library's view-host delegate (com.pelvera.mvp), written from its callers.
package com.pelvera.mvp;

import android.os.Bundle;

import com.pelvera.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Called by a view host on create, start, stop, save and destroy. The host's presenters are kept
 * under a key that the host's saved state carries, so a re-created host gets the same presenters
 * back; they are destroyed only when onDestroy is called.
 */
public class MvpDelegate<Delegated> {

	private static final String KEY = "com.pelvera.mvp.MvpDelegate.KEY";
	private static final Map<String, List<MvpPresenter<?>>> sPresenters = new HashMap<>();

	private final Delegated mDelegated;
	private String mKey;
	private List<MvpPresenter<?>> mPresenters = new ArrayList<>();
	private boolean mAttached;

	public MvpDelegate(Delegated delegated) {
		mDelegated = delegated;
	}

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedState) {
		if (mKey != null) return;
		mKey = savedState == null ? null : savedState.getString(KEY);
		List<MvpPresenter<?>> kept = mKey == null ? null : sPresenters.get(mKey);
		if (mKey == null) mKey = mDelegated.getClass().getName() + "$" + UUID.randomUUID();
		List<Object> binders = (List<Object>) Reflector.call("getPresenterBinders", mDelegated.getClass());
		if (binders == null) return;
		int i = 0;
		for (Object binder : binders) {
			for (PresenterField<? super Delegated> field : ((PresenterBinder<Delegated>) binder).getPresenterFields()) {
				MvpPresenter<?> presenter = kept != null && i < kept.size() ? kept.get(i) : field.providePresenter(mDelegated);
				field.bind(mDelegated, presenter);
				mPresenters.add(presenter);
				i++;
			}
		}
		sPresenters.put(mKey, mPresenters);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void onAttach() {
		if (mAttached) return;
		mAttached = true;
		for (MvpPresenter presenter : mPresenters) presenter.attachView((MvpView) mDelegated);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void onDetach() {
		if (!mAttached) return;
		mAttached = false;
		for (MvpPresenter presenter : mPresenters) presenter.detachView((MvpView) mDelegated);
	}

	public List<MvpPresenter<?>> getPresenters() {
		return mPresenters;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putString(KEY, mKey);
	}

	/**
	 * The host is finishing for good: its presenters are dropped and destroyed.
	 */
	public void onDestroy() {
		onDetach();
		if (sPresenters.remove(mKey) == null) return;
		for (MvpPresenter<?> presenter : mPresenters) presenter.onDestroy();
		mPresenters = new ArrayList<>();
	}
}
