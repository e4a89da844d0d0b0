// Stand-in for com.loopj.android.image.SmartImageView (outside code no registry serves): an ImageView that loads its image from a URL.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * setImageUrl loads the image over HTTP on a background thread and shows it on the UI thread. A
 * null URL, a failed load or data that is no image leaves the current image as it is.
 */
public class SmartImageView extends ImageView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String url) {
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        InputStream in = connection.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setImageBitmap(bitmap);
                                }
                            });
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Throwable t) {
                    // Nothing may escape this thread: the view keeps its current image.
                }
            }
        }).start();
    }
}
