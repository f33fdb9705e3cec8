// Stands in for the MVP library's PresenterField (com.pelvera.mvp.presenter), written from its callers.
package com.pelvera.mvp.presenter;

import com.pelvera.mvp.MvpPresenter;

/**
 * One presenter field of a view: creates the presenter and writes it into the field.
 */
public abstract class PresenterField<PresentersContainer> {
	protected final String tag;
	protected final PresenterType presenterType;
	protected final String presenterId;
	protected final Class<? extends MvpPresenter<?>> presenterClass;

	public PresenterField(String tag, PresenterType presenterType, String presenterId, Class<? extends MvpPresenter<?>> presenterClass) {
		this.tag = tag;
		this.presenterType = presenterType;
		this.presenterId = presenterId;
		this.presenterClass = presenterClass;
	}

	public abstract void bind(PresentersContainer container, MvpPresenter<?> presenter);

	public abstract MvpPresenter<?> providePresenter(PresentersContainer delegated);

	public String getTag() {
		return tag;
	}
}
