// Stands in for the MVP library's MvpPresenter (com.pelvera.mvp), written from its callers.
package com.pelvera.mvp;

import com.pelvera.mvp.viewstate.MvpViewState;

/**
 * Talks to its views only through the view state found in MoxyReflector for its exact class, so
 * commands sent while no view is attached are kept and replayed by their strategies.
 */
public class MvpPresenter<View extends MvpView> {

	private boolean mFirstLaunch = true;
	private final MvpViewState<View> mViewState;

	@SuppressWarnings("unchecked")
	public MvpPresenter() {
		mViewState = (MvpViewState<View>) Reflector.call("getViewState", getClass());
	}

	public void attachView(View view) {
		if (mViewState != null) mViewState.attachView(view);
		if (mFirstLaunch) {
			mFirstLaunch = false;
			onFirstViewAttach();
		}
	}

	public void detachView(View view) {
		if (mViewState != null) mViewState.detachView(view);
	}

	protected void onFirstViewAttach() {
	}

	public void onDestroy() {
	}

	/**
	 * The view state implements View; it is null for a presenter class MoxyReflector does not list.
	 */
	@SuppressWarnings("unchecked")
	public View getViewState() {
		return (View) mViewState;
	}
}
