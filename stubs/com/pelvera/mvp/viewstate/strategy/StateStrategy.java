// Stands in for the MVP library's strategy type (com.pelvera.mvp.viewstate.strategy), written from its callers.
package com.pelvera.mvp.viewstate.strategy;

import com.pelvera.mvp.MvpView;
import com.pelvera.mvp.viewstate.ViewCommand;

import java.util.List;

/**
 * Edits the queue of commands kept for views that attach later: before a command reaches the
 * attached views, and after it did.
 */
public interface StateStrategy {
	<View extends MvpView> void beforeApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand);

	<View extends MvpView> void afterApply(List<ViewCommand<View>> currentState, ViewCommand<View> incomingCommand);
}
