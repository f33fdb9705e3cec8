// Stands in for the MVP library's StateStrategyType annotation (com.pelvera.mvp.viewstate.strategy), written from its callers.
package com.pelvera.mvp.viewstate.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The strategy of a view method's command, or of all methods of a view interface.
 */
@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.TYPE, ElementType.METHOD}) public @interface StateStrategyType {
	Class<? extends StateStrategy> value();
}
