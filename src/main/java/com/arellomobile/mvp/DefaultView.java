/*
 * Adds no methods to MvpView; it only names a separate view type.
 */
package com.arellomobile.mvp;

public interface DefaultView extends MvpView {
}
