// Stands in for the MVP library's ViewStateProvider (com.pelvera.mvp), written from its callers.
package com.pelvera.mvp;

import com.pelvera.mvp.viewstate.MvpViewState;

/**
 * Generated per presenter; MoxyReflector maps the presenter class to one of these.
 */
public abstract class ViewStateProvider {
	public abstract MvpViewState<? extends MvpView> getViewState();
}
