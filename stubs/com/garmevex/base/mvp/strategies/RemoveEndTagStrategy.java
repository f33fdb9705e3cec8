// Stands in for the UI base library's RemoveEndTagStrategy (com.garmevex.base.mvp.strategies), written from its callers.
package com.garmevex.base.mvp.strategies;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.List;

/**
 * Drops the kept commands with this command's tag (a hide ends what the shows with that tag
 * opened), and is not kept itself.
 */
public class RemoveEndTagStrategy implements StateStrategy {
	@Override
	public <View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
		currentState.removeIf(command -> command.getTag().equals(incomingCommand.getTag()));
	}

	@Override
	public <View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand) {
	}
}
