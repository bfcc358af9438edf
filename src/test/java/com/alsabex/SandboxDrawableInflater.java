package com.alsabex;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * AppCompat's activity resources (TintResources) are built with the platform's old Resources
 * constructor, which loads drawable classes through the JVM's system class loader. On a device that
 * loader holds the framework; under Robolectric it holds an uninstrumented copy, and the progress
 * dialog's spinner drawable fails to load. This inflater loads them where the framework lives.
 */
@Implements(DrawableInflater.class)
public class SandboxDrawableInflater {
	@RealObject
	private DrawableInflater realInflater;

	@Implementation
	protected void __constructor__(Resources res, ClassLoader classLoader) {
		Shadow.invokeConstructor(DrawableInflater.class, realInflater,
				ClassParameter.from(Resources.class, res),
				ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
	}
}
