// Stands in for the UI base library's OmegaContext (com.garmevex.base), written from its callers.
package com.garmevex.base;

import android.content.Context;

/**
 * Anything that can give a Context; null while a fragment is detached.
 */
public interface OmegaContext {
	Context getContext();
}
