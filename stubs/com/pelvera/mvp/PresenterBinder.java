// Stands in for the MVP library's PresenterBinder (com.pelvera.mvp), written from its callers.
package com.pelvera.mvp;

import com.pelvera.mvp.presenter.PresenterField;

import java.util.List;

/**
 * Generated per view; lists the view's presenter fields.
 */
public abstract class PresenterBinder<PresentersContainer> {
	public abstract List<? extends PresenterField<? super PresentersContainer>> getPresenterFields();
}
