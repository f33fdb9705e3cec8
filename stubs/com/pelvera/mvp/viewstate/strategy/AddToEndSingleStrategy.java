// Stands in for the MVP library's AddToEndSingleStrategy (com.pelvera.mvp.viewstate.strategy), written from its callers.
package com.pelvera.mvp.viewstate.strategy;

import com.pelvera.mvp.MvpView;
import com.pelvera.mvp.viewstate.ViewCommand;

import java.util.List;

/**
 * Only the latest command with a tag is kept (at the end) and replayed.
 */
public class AddToEndSingleStrategy implements StateStrategy {
	@Override
	public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
		currentState.removeIf(command -> command.getTag().equals(incomingCommand.getTag()));
		currentState.add(incomingCommand);
	}

	@Override
	public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
	}
}
