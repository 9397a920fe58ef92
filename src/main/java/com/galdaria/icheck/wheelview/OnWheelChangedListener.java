/*
 * Callback receiving a wheel's previous and new values after a change.
 */
package com.galdaria.icheck.wheelview;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
	
}
