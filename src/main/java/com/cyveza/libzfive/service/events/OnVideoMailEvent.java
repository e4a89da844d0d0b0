/*
 * Turns a fired event bundle into video-mail callbacks. It reads the "method" string, maps it
 * through ZCoreService.ZDialCall.fromString, and calls the matching hook. Subclasses override only
 * the hooks they need, because the default bodies do nothing.
 */
package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.Message;
import com.cyveza.libzfive.service.ZCoreService;

import java.io.File;
import java.util.ArrayList;

public abstract class OnVideoMailEvent implements GenericEvent {
	@Override
	public void onFired(Bundle eventBundle, ClassLoader clazz) {
		// Set before any value is read, so that parcelled objects in the bundle are rebuilt with
		// the caller's classes; a null loader leaves the bundle's own.
		if (clazz != null)
			eventBundle.setClassLoader(clazz);

		switch (ZCoreService.ZDialCall.fromString(eventBundle.getString("method"))) {
		case API_VIDEOMAIL_INDEX:
			onIndex(Message.getBookFromJSON(eventBundle.getString("messages")).toArray(new Message[0]));
			break;
		case API_VIDEOMAIL_DOWNLOAD:
			if (eventBundle.getBoolean("success"))
				onDownload(new File(eventBundle.getString("path")));
			else
				onDownloadFailed();
			break;
		case API_VIDEOMAIL_DELETE:
			// The delete result carries no server text, so onRemove always receives an empty
			// message here.
			onRemove(eventBundle.getBoolean("success"), "");
			break;
		default:
			break;
		}
	}

	public void onIndex(Message[] messages) { }
	public void onDownload(File zvm) { }
	public void onDownloadFailed() { }
	public void onRemove(boolean success, String serverMessage) { }
	public void onCreate(boolean success, String curmsg) { }
	
	ArrayList<Message> messageList = new ArrayList<Message>();
}
