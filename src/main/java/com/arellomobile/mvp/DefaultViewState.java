/*
 * Final, empty MvpViewState over plain MvpView, keeping all inherited behavior unchanged.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

public final class DefaultViewState extends MvpViewState<MvpView> {

}
