// Stands in for the MVP library's queue of view commands (com.pelvera.mvp.viewstate), written from its callers.
package com.pelvera.mvp.viewstate;

import com.pelvera.mvp.MvpView;
import com.pelvera.mvp.Reflector;
import com.pelvera.mvp.viewstate.strategy.StateStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands a view attaching now would be given, in order. Each command's strategy (shared
 * instances from MoxyReflector) edits the queue before and after the command reaches the views.
 */
public class ViewCommands<View extends MvpView> {

	private final List<ViewCommand<View>> mState = new ArrayList<>();

	public void beforeApply(ViewCommand<View> command) {
		strategy(command).beforeApply(mState, command);
	}

	public void afterApply(ViewCommand<View> command) {
		strategy(command).afterApply(mState, command);
	}

	/**
	 * Gives a newly attached view every queued command, in order.
	 */
	public void reapply(View view) {
		for (ViewCommand<View> command : new ArrayList<>(mState)) {
			command.apply(view);
			afterApply(command);
		}
	}

	private StateStrategy strategy(ViewCommand<View> command) {
		Object strategy = Reflector.call("getStrategy", command.getStrategyType());
		if (strategy == null) throw new IllegalStateException("No strategy " + command.getStrategyType());
		return (StateStrategy) strategy;
	}
}
