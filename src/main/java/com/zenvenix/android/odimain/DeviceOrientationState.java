/*
 * Orientation values that decide the contact grid's row and column counts.
 */
package com.zenvenix.android.odimain;

enum DeviceOrientationState
{
	DeviceOrientationStateNone,
	DeviceOrientationStateLandscape,
	DeviceOrientationStatePortrait,
	
	DeviceOrientationStateTotalNumber
	
}
