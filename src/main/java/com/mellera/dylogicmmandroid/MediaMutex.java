package com.mellera.dylogicmmandroid;

/**
 * Used only as the monitor MediaMutex.class, which serialises AudioTrack creation and release.
 */
public final class MediaMutex {
	
	protected MediaMutex() {
		// exists only to defeat instantiation.
	}

}
