/*
 * Records 16-bit mono PCM at 8000 Hz through AudioRecord on a reader thread and passes each filled
 * buffer to native code. The native pointer given to the constructor goes along with each buffer.
 * start sizes a direct buffer and creates the recorder, choosing the voice-communication source
 * when the platform reports echo cancellation and the SDK is 11 or later. It then starts recording
 * and spawns the thread that runs run. stop sets the stop flag, stops the recorder, waits until
 * the thread signals through syncObj_ that it has ended, and only then releases the recorder.
 * Creation and teardown both run under the MediaMutex class lock.
 */
package com.mellera.dylogicmmandroid;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;
import android.util.Log;

import com.mellera.softphone.core.ApplicationHandler;

import java.nio.ByteBuffer;

public class CapturerAudio_AudioRecord 
implements Runnable 
{
    private static final String TAG = "MelleraSDK..CapturerAudio_AudioRecord";
    /**
     * Holds the most recently constructed instance.
     */
    private static CapturerAudio_AudioRecord instance_;
            
    private Thread thread_;
    private volatile boolean threadMustStop_;
    private boolean threadStopped_;    
	private AudioRecord audioRecord_;    
    private int bufferSizeBytes_;
	private long ptrToNativeCapturerAudio_AudioRecord_;
    private int sampleRate_ = 8000;
	private ByteBuffer buffer_;

    private Object syncObj_ = new Object();
        
    public CapturerAudio_AudioRecord(long ptrToNative)
    {
    	ptrToNativeCapturerAudio_AudioRecord_ = ptrToNative;
		threadMustStop_ = false;
		threadStopped_ = true;
		CapturerAudio_AudioRecord.instance_ = this;    	
    }
    
    public static CapturerAudio_AudioRecord getInstance() {
    	return instance_;
    }
    
    /**
     * True from a successful start until stop has released the recorder. A failed creation leaves
     * it false.
     */
    synchronized public boolean isRunning() {
    	return audioRecord_ != null;
    }
    
    public native void native_onNextBuffer(long ptrToNativeCapturerAudio_AudioRecord,
    		ByteBuffer buffer,
    		int numberOfBytes);
    
    @Override    
    public void run() {
    	Log.i(CapturerAudio_AudioRecord.TAG, "Started AudioRecord thread.");
    	
        int bytesRead;
        
		// 8000 * 200 / 1000 = 1600 bytes requested per read, which is 800 samples, or 100 ms of
		// 16-bit mono audio. This is well below the buffer capacity of at least 2560 bytes.
		int bufferLen = sampleRate_ * 200 / 1000;

		if(Build.MODEL.toLowerCase().contains("mb860")) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
        while(!threadMustStop_) {
	        try {
		        bytesRead = audioRecord_.read(buffer_,bufferLen);
	        } catch (Exception e) {
	        	Log.e(CapturerAudio_AudioRecord.TAG, "Exception reading samples: " + e.getMessage());
	        	break;
	        } 
	        
	        // Zero or negative results are error codes. They are logged, and the loop keeps
	        // reading.
	        if(bytesRead > 0)
	        	native_onNextBuffer(ptrToNativeCapturerAudio_AudioRecord_, buffer_, bytesRead);
	        else
	        	Log.e(CapturerAudio_AudioRecord.TAG,"Error reading bytes. Error=" + bytesRead +".");
        }
        // Set and notified under syncObj_ so that stop, which checks threadStopped_ under the same
        // lock, cannot miss the signal.
        synchronized (syncObj_) {
        	threadStopped_ = true;
        	syncObj_.notify();
        }
        Log.i(CapturerAudio_AudioRecord.TAG, "Stopped AudioRecord thread.");
    }
    
        
    synchronized public void start() {
    	// A recorder that is already recording is left alone, except on MB860 models, where it is
    	// stopped and recreated.
    	if(audioRecord_!=null) {
    		if ( audioRecord_.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING && 
    				Build.MODEL.compareToIgnoreCase("MB860") != 0) {
    			Log.w(CapturerAudio_AudioRecord.TAG, "Skipping AudioRecord start request, because recorder is just recording.");
    			return;
    		}
    		this.stop();
    	}
    	synchronized (MediaMutex.class) {
	        bufferSizeBytes_ = AudioRecord.getMinBufferSize(
	        		sampleRate_, 
					AudioFormat.CHANNEL_IN_MONO, 
					AudioFormat.ENCODING_PCM_16BIT);
	        
	        
	        // Minimum buffer of 160 ms of 16-bit samples (400 ms on SPH-D700)
	        int minSamples = 160 * 2 * sampleRate_ / 1000;
	
	        if(Build.MODEL.toUpperCase().contains("SPH-D700")) {
	        	minSamples = 400 * 2 * sampleRate_ / 1000;
	        }
	        
	        if(bufferSizeBytes_ < minSamples) {
	        	Log.w(CapturerAudio_AudioRecord.TAG, "AudioRecord minimum buffer size too small (" + 
	        			((1000 * bufferSizeBytes_) / (2 * sampleRate_)) + 
	        			"ms = " + 
	        			(bufferSizeBytes_ / 2) + 
	        			" samples @" + sampleRate_ + 
	        			"Hz). Forcing to " + 
	        			(minSamples / 2) + 
	        			" samples."); 
	        	bufferSizeBytes_ = minSamples;
	        }
	        
	        // Direct, so the buffer's memory sits outside the Java heap for the native callback.
	        buffer_ = ByteBuffer.allocateDirect(bufferSizeBytes_);
	        Log.i(CapturerAudio_AudioRecord.TAG, 
	        		String.format("Creating AudioRecord: buffersize=%d, sampleRate=%dHz, ChannelCfg=%d, Encoding=%d.",
	        				bufferSizeBytes_,
	        				sampleRate_,
	        				AudioFormat.CHANNEL_IN_MONO,
	        				AudioFormat.ENCODING_PCM_16BIT
	        				));
	        
            Context context = ApplicationHandler
                    .getApplicationHandler()
                    .getAndroidApplication();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
            // getParameters answers in "key=value" form, so the whole string is compared with
            // "ec_supported=yes".
            String ec_supported = audioManager.getParameters("ec_supported");
	        
            if(ec_supported.equalsIgnoreCase("ec_supported=yes")) {
            	int audioMode;
				if(Build.VERSION.SDK_INT >= 11) {
            		audioMode = AudioSource.VOICE_COMMUNICATION;
            	} else {
            		audioMode = AudioSource.MIC;
            	}
           		audioRecord_ = new AudioRecord(
            			audioMode,
            			sampleRate_,
            			AudioFormat.CHANNEL_IN_MONO,
            			AudioFormat.ENCODING_PCM_16BIT,
            			bufferSizeBytes_
            			);
           	} else { 
           		audioRecord_ = new AudioRecord(
            			AudioSource.MIC,
            			sampleRate_,
            			AudioFormat.CHANNEL_IN_MONO,
            			AudioFormat.ENCODING_PCM_16BIT,
            			bufferSizeBytes_
            			);
           	}
            
	        // On failure, the recorder is released and cleared and no thread starts, so isRunning
	        // stays false.
	        if(	audioRecord_.getState() != AudioRecord.STATE_INITIALIZED) {
	        	Log.e(CapturerAudio_AudioRecord.TAG, 
	        			"Failed to create AudioRecord. State=" + 
	        			audioRecord_.getState() +
	        			".");
	    		audioRecord_.release();
	    		audioRecord_ = null;
	        } else {
	        	Log.i(CapturerAudio_AudioRecord.TAG, 
	        			"AudioRecord created. Rate=" + 
	        			audioRecord_.getSampleRate() + 
	        			"Hz.");
	            audioRecord_.startRecording();
	        	Log.i(CapturerAudio_AudioRecord.TAG, "AudioRecord started.");    
	            
	    		thread_ = new Thread(this, this.getClass().getSimpleName());
				// Both flags are reset before the thread starts, so stop sees a live thread and
				// waits for it.
				threadMustStop_ = false;
				threadStopped_ = false;
				thread_.start();
	        }        
    	}
    }
    
	/**
	 * Setting the flag first makes the reader loop exit instead of starting another read. When
	 * there is no recorder, only the flag changes.
	 */
	synchronized public void stop() {
		threadMustStop_ = true;
	    synchronized (MediaMutex.class) {        
	    	if(audioRecord_!=null) {
	    		try {
	    			audioRecord_.stop();
	    			Log.i(CapturerAudio_AudioRecord.TAG, "Stopped AudioRecord");
	    		} catch(Exception e) {
	    			Log.e(CapturerAudio_AudioRecord.TAG, "Exception during AudioRecord stop, Exception: " + e.getMessage());
	    		}
	    		try {
	    			synchronized (syncObj_) {
	    				// Waits only if the thread hasn't already reported that it ended. The wait
	    				// gives up silently if interrupted.
	    				if(!threadStopped_) {
	    					syncObj_.wait();
	    				}
	    			}
	    		} catch (InterruptedException e1) {
	    		}
	    		thread_ = null;
	    		
	    		try {
	    			// Released only after the reader thread has ended, so read is not called on a
	    			// released recorder once the wait has completed.
	    			audioRecord_.release();
	    			Log.i(CapturerAudio_AudioRecord.TAG, "Released AudioRecord.");
	    		} catch(Exception e) {
	    			Log.e(CapturerAudio_AudioRecord.TAG, "Exception durung AudioRecord release, Exception: " + e.getMessage());
	    		}
	    		audioRecord_ = null;
	    	}
	    }
    }  
}
