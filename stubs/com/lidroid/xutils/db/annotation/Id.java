/*
 * Stand-in for xUtils (@com.lidroid.xutils.db.annotation.Id): the primary-key field and its column
 * (DbUtils); an int or long id is numbered by the table.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
	String column();
}
