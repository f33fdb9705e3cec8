/*
 * Declares a deprecated marker annotation with no members.
 */
package com.arellomobile.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * With no Retention given, it defaults to CLASS and reflection cannot see it.
 */
@Deprecated @Target(ElementType.TYPE) public @interface GenerateViewState {
}
