// Stands in for the MVP library's AddToEndStrategy (com.pelvera.mvp.viewstate.strategy), written from its callers.
package com.pelvera.mvp.viewstate.strategy;

import com.pelvera.mvp.MvpView;
import com.pelvera.mvp.viewstate.ViewCommand;

import java.util.List;

/**
 * Every command is kept and replayed to each view that attaches.
 */
public class AddToEndStrategy implements StateStrategy {
	@Override
	public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
		currentState.add(incomingCommand);
	}

	@Override
	public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
	}
}
