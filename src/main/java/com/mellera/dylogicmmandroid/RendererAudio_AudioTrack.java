package com.mellera.dylogicmmandroid;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

/**
 * Plays native-rendered 16-bit mono audio on the voice-call stream. It pulls half a buffer from
 * native code on each periodic notification.
 */
public class RendererAudio_AudioTrack implements AudioTrack.OnPlaybackPositionUpdateListener {
	private static final String TAG = "SamplecoSDK.RendererAudio_AudioTrack";

	// Pointer to the corresponding native-side instance (set by caller)
	private long						ptrToNativeRendererAudio_AudioTrack_;

	// Audio settings and configuration
	private int							sampleRate_; // Samples per second
	private int							channelConfig_ = AudioFormat.CHANNEL_OUT_MONO;
	private int							audioFormat_ = AudioFormat.ENCODING_PCM_16BIT; // Signed
	private int							bufferSizeBytes_;

	// AudioTrack corresponding to this instance plus supporting values
	private AudioTrack					audioTrack_;
	private byte[]						audioData_;

	//=============================================================================================
	/**
	 * Construct a new RendererAudio_AudioTrack instance.
	 * @param ptrToNativeRendererAudioTrack Pointer to the corresponding native-side instance
	 * @param sampleRate Sample rate value in use at the time of construction
	 */
	public RendererAudio_AudioTrack(long ptrToNativeRendererAudioTrack, int sampleRate) {
		ptrToNativeRendererAudio_AudioTrack_ = ptrToNativeRendererAudioTrack;
		sampleRate_ = sampleRate;
		bufferSizeBytes_ = AudioTrack.getMinBufferSize(sampleRate_, channelConfig_, audioFormat_);

		// Check for zero or too-small buffer size (could be due to illegal parameters)
		int bestByteSize = (Build.MODEL.toUpperCase().contains("SPH-D700")?300:200) * 2 * sampleRate_ / 1000;
		if(bufferSizeBytes_ < bestByteSize) {
			Log.w(TAG, "AudioTrack minimum buffer size too small (" + (bufferSizeBytes_ * 1000) / (sampleRate_ * 2) + "ms = " + bufferSizeBytes_ / 2 + " samples @" + sampleRate_ + "Hz). Forcing to " + bestByteSize / 2 + " samples.");
			bufferSizeBytes_ = bestByteSize;
		}

		// Initialize samples buffer
		audioData_ = new byte[bufferSizeBytes_ / 2];

		Log.i(TAG, "Initialized Renderer audio (AudioTrack): buffer size set to " + (bufferSizeBytes_ * 1000) / (sampleRate_ * 2) + "ms = " + bufferSizeBytes_ / 2 + " samples @" + sampleRate_ + "Hz.");
	}

	/** {@inheritDoc} */
	@Override
	public void onMarkerReached(AudioTrack track) {
		// Ignored
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void onPeriodicNotification(AudioTrack track) {
		int length = audioData_.length;
		// Native code fills audioData_ in place before it is written. This shares the lock with
		// start() and stop(), so it cannot interleave with track release.
		native_onNextRenderedBuffer(ptrToNativeRendererAudio_AudioTrack_, audioData_, length);
		int actualWriteSize = track.write(audioData_, 0, length);
		// write() returns the bytes written or a negative error code.
		if (actualWriteSize != length) {
			Log.e(TAG, "Failed to write " + length / 2 + " to AudioTrack. Write returned " + actualWriteSize);
		}
	}

	//=============================================================================================
	/**
	 * Initialize an AudioTrack object as required given current settings and start playback on it.
	 * <br/>If an AudioTrack object is already initialized at the time of call, it will first be properly stopped and released. The new object will however be initialized identically to the one just stopped.
	 * <br/>If the audio track cannot be initialized, this method will fail silently (no object will be allocated).
	 */
	public synchronized void start() {
		// Stop current audio track if any exists
		if(null != audioTrack_) stop();

		// Create a new audio track object
		synchronized (MediaMutex.class) {
			Log.i(TAG, "Creating AudioTrack: sampleRate="+sampleRate_+", channelConfig="+channelConfig_+", audioFormat="+audioFormat_+", bufferSize="+bufferSizeBytes_+".");
			audioTrack_ = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate_, channelConfig_, audioFormat_, bufferSizeBytes_, AudioTrack.MODE_STREAM);

			// Validate state
			if(AudioTrack.STATE_INITIALIZED != audioTrack_.getState()) {
				// Abort if the new instance failed to initialize properly
				Log.e(TAG, "Failed to initialize AudioTrack. State="+audioTrack_.getState()+".");
				// A track that failed to initialise is released and dropped. audioTrack_ stays
				// null, so stop() does nothing.
				audioTrack_.release();
				audioTrack_ = null;
			} else {
				Log.i(TAG, "AudioTrack created. Rate="+audioTrack_.getPlaybackRate()+"Hz, NativeRate="+AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_VOICE_CALL)+"Hz.");

				// Set periodic notification trigger for the audio track based on the number of samples needed for internal buffering
				audioTrack_.setPlaybackPositionUpdateListener(this);
				// bufferSizeBytes_/4 frames of 2 bytes each equals audioData_.length, so each
				// notification refills exactly what was played. For example, a 3200-byte buffer
				// gives 800 frames = 1600 bytes.
				int code = audioTrack_.setPositionNotificationPeriod(bufferSizeBytes_ / 4);
				if(code != AudioTrack.SUCCESS) {
					Log.w(TAG, "Failed to set notification period to " + bufferSizeBytes_ / 2 + " samples. Result code="+code+", Current notification period is " + audioTrack_.getPositionNotificationPeriod() + ".");
				}

				// Write initial silent data and start playback
				byte[] initSilentData = new byte[bufferSizeBytes_];
				audioTrack_.play();
				audioTrack_.write(initSilentData, 0, initSilentData.length);

				Log.i(TAG, "AudioTrack started.");
			}
		}
	}

	/**
	 * Stop and release current AudioTrack object (as needed).
	 */
	public synchronized void stop() {
		synchronized (MediaMutex.class) {
			if(null != audioTrack_) {
				// The listener is cleared before stop and release, so no further callbacks arrive
				// for this track.
				audioTrack_.setPlaybackPositionUpdateListener(null);
				audioTrack_.stop();
				audioTrack_.release();
				audioTrack_ = null;
				Log.i(TAG, "AudioTrack stopped.");
			}
		}
	}

	//=============================================================================================
	// Native interface 

	private native int native_onNextRenderedBuffer(long ptrToNativeRendererAudio, byte[] audioData, int audioDataSize);
}
