// Stands in for the MVP library's PresenterType (com.pelvera.mvp.presenter), written from its callers.
package com.pelvera.mvp.presenter;

/**
 * LOCAL: the presenter belongs to one view host and lives as long as it (across re-creation).
 */
public enum PresenterType {
	LOCAL
}
