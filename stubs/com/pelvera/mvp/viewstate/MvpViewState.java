// Stands in for the MVP library's MvpViewState (com.pelvera.mvp.viewstate), written from its callers.
package com.pelvera.mvp.viewstate;

import com.pelvera.mvp.MvpView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of the generated View$$State classes: they record each call in mViewCommands and pass it
 * to every view in mViews.
 */
public class MvpViewState<View extends MvpView> {

	protected ViewCommands<View> mViewCommands = new ViewCommands<>();
	protected Set<View> mViews = new LinkedHashSet<>();

	public void attachView(View view) {
		if (view == null || !mViews.add(view)) return;
		mViewCommands.reapply(view);
	}

	public void detachView(View view) {
		mViews.remove(view);
	}
}
