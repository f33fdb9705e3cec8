// Stands in for the MVP library's InjectViewState annotation (com.pelvera.mvp), written from its callers.
package com.pelvera.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE) public @interface InjectViewState {
}
