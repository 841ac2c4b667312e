/*
 * Stand-in for xUtils (com.lidroid.xutils.ViewUtils), a working replacement: sets an activity's
 * @ContentView layout, puts the views of @ViewInject ids into their fields and makes clicks on
 * the views of @OnClick ids call their methods with the clicked View. Fields and methods are
 * looked up in the class and its superclasses up to the android.* / java.* ones.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Injects into handler (e.g. a fragment) the views found under root. */
	public static void inject(final Object handler, View root) {
		for (Class<?> type = handler.getClass(); !type.getName().startsWith("android.")
				&& !type.getName().startsWith("java."); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (viewInject != null) {
					field.setAccessible(true);
					try {
						field.set(handler, root.findViewById(viewInject.value()));
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					root.findViewById(id).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								method.invoke(handler, v);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							} catch (InvocationTargetException e) {
								throw new RuntimeException(e.getCause());
							}
						}
					});
				}
			}
		}
	}
}
