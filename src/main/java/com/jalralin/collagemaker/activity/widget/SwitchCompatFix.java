/*
 * Extends SwitchCompat, and each constructor uses reflection to look up two declared SwitchCompat
 * methods, one named "a" with no parameters and setThumbPosition taking a float, then makes them
 * accessible. Any lookup failure is printed and swallowed, so construction never fails because of
 * it.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.InflateException;

import java.lang.reflect.Method;

public class SwitchCompatFix extends SwitchCompat {

	/**
	 * Stays null if the reflective lookup fails.
	 */
	private Method thumbMethod = null;
	private Method setThumbPositionMethod = null;

	public SwitchCompatFix(Context context, AttributeSet attrs) {
		super (context, attrs);
		initReflection ();
	}

	public SwitchCompatFix(Context context, AttributeSet attrs, int defStyle) {
		super (context, attrs, defStyle);
		initReflection ();
	}

	private final void initReflection() {
		try {
			thumbMethod = SwitchCompat.class.getDeclaredMethod("a", new Class<?>[0]);
			setThumbPositionMethod = SwitchCompat.class.getDeclaredMethod("setThumbPosition", new Class<?>[] { float.class });

			thumbMethod.setAccessible(true);
			setThumbPositionMethod.setAccessible(true);
		} catch (NoSuchMethodException e) {
			e.printStackTrace ();
		} catch (NullPointerException e) {
			e.printStackTrace ();
		} catch (SecurityException e) {
			e.printStackTrace ();
		} catch (InflateException ee) {
			ee.printStackTrace ();
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}
}
