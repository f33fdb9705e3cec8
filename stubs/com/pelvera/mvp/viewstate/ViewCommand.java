// Stands in for the MVP library's ViewCommand (com.pelvera.mvp.viewstate), written from its callers.
package com.pelvera.mvp.viewstate;

import com.pelvera.mvp.MvpView;
import com.pelvera.mvp.viewstate.strategy.StateStrategy;

/**
 * One call of a view method, kept so it can be replayed; its strategy decides how long it is kept.
 */
public abstract class ViewCommand<View extends MvpView> {
	private final String mTag;
	private final Class<? extends StateStrategy> mStrategyType;

	protected ViewCommand(String tag, Class<? extends StateStrategy> strategyType) {
		mTag = tag;
		mStrategyType = strategyType;
	}

	public abstract void apply(View view);

	public String getTag() {
		return mTag;
	}

	public Class<? extends StateStrategy> getStrategyType() {
		return mStrategyType;
	}
}
