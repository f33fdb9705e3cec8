// Stands in for the UI base library's OmegaView (com.garmevex.base.mvp.views), written from its callers.
package com.garmevex.base.mvp.views;

import com.garmevex.base.launchers.ActivityLauncher;
import com.garmevex.base.launchers.DialogFragmentLauncher;
import com.garmevex.base.mvp.model.Action;
import com.garmevex.libs.omegatypes.Text;
import com.arellomobile.mvp.MvpView;

import java.io.Serializable;

/**
 * What every screen can show. In Java so that the generated view states may declare the
 * parameters nullable or not; the shorter overloads stand for the omitted trailing arguments.
 */
public interface OmegaView extends MvpView {

	void showMessage(Text message, Action action);

	default void showMessage(Text message) {
		showMessage(message, null);
	}

	void showQuery(Text message, Text title, Action positiveAction, Action negativeAction, Action neutralAction);

	default void showQuery(Text message, Text title, Action positiveAction, Action negativeAction) {
		showQuery(message, title, positiveAction, negativeAction, null);
	}

	void hideQueryOrMessage();

	void showBottomMessage(Text message, Action action);

	default void showBottomMessage(Text message) {
		showBottomMessage(message, null);
	}

	void showToast(Text message);

	void setWaiting(boolean waiting, Text text);

	default void setWaiting(boolean waiting) {
		setWaiting(waiting, null);
	}

	void launch(ActivityLauncher launcher);

	void launch(DialogFragmentLauncher launcher);

	void launchForResult(ActivityLauncher launcher, int requestCode);

	void setResult(boolean result, Serializable data);

	void exit();
}
