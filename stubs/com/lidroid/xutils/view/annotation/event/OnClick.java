/*
 * Stand-in for xUtils (@com.lidroid.xutils.view.annotation.event.OnClick): the view ids whose
 * clicks ViewUtils.inject routes to the method, which takes the clicked View.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
