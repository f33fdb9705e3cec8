// Stands in for the MVP library's view marker (com.pelvera.mvp.MvpView), written from its callers.
package com.pelvera.mvp;

public interface MvpView {
}
