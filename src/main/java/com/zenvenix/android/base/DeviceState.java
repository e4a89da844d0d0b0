/*
 * Screen-size bands; BaseActivity picks phone, 7-inch or 10-inch from the diagonal.
 */
package com.zenvenix.android.base;

public enum DeviceState 
{
	DeviceStateNone, DeviceStatePhone, DeviceState7InchDevice, DeviceState10InchDevice, DeviceStateNumber
}
