// Stands in for the MVP library's InjectPresenter annotation (com.pelvera.mvp.presenter), written from its callers.
package com.pelvera.mvp.presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD) public @interface InjectPresenter {
}
