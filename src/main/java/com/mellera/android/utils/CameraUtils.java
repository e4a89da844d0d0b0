/*
 * Opens an android.hardware.Camera for a name taken from the CameraInfo presets, with a separate
 * route per name. Routes include the standard front-facing lookup, vendor classes found by
 * reflection, or a parameter change on the default camera. Unmatched names try the Dell extension
 * with id 2 and fall back to Camera.open(). Most routes swallow lookup and invocation failures and
 * return null. Two helpers call addCallbackBuffer and setPreviewCallbackWithBuffer by reflection,
 * caching the Camera class and each Method in shared static fields, and report success as a
 * boolean.
 */
package com.mellera.android.utils;

import android.hardware.Camera;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CameraUtils
{
	/**
	 * Lazily filled caches shared by both invoke helpers; a failed lookup leaves them null, so the
	 * next call repeats it.
	 */
	private static Class<?> cameraClass_;
    private static Method setPreviewCallbackWithBuffer_;
    private static Method addCallbackBufferMethod_;
	
    /**
     * Each branch compares deviceName case-insensitively with one preset's device name, in a fixed
     * order.
     */
    public static Camera createCamera(String deviceName)
    {
		/* Ручной маппинг входов */
		if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA.getDeviceName()))
		{
			/* Camera Info */
			Camera ret = null;
			
			try
			{
				// Done by reflection, so an absent getNumberOfCameras or CameraInfo class surfaces
				// as one of the caught exceptions and the result is null.
				Class<?> cameraClass = Class.forName("android.hardware.Camera");

		        //Get number of cameras
				int numCams = (Integer) cameraClass.getMethod("getNumberOfCameras").invoke(null);

		        //Finde front camera Id
		        Class cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
				// A single CameraInfo object is reused; getCameraInfo overwrites it for each id.
				Object cameraInfo = cameraInfoClass.newInstance();
		        Field facingField = cameraInfo.getClass().getField("facing");
		        Method getCameraInfoMethod = cameraClass.getMethod("getCameraInfo",int.class,cameraInfoClass);
		        for(int id = 0; id < numCams; ++id)
		        {
		        	getCameraInfoMethod.invoke(null, id, cameraInfo);
		            int facing = facingField.getInt(cameraInfo);
		            // 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; the loop stops at the lowest
		            // front-facing id.
		            if(facing == 1)
		            {
		            	// An error thrown by open arrives wrapped in InvocationTargetException and
		            	// is swallowed, leaving ret null.
		            	ret = (Camera) cameraClass.getMethod("open", int.class).invoke(null, id);
		            	break;
		            }
		        }
			}
			catch(NullPointerException e) {}  // NullPointerException
			catch(ClassNotFoundException e) {} // ClassNotFoundException
			catch(NoSuchMethodException e) {} // NoSuchMethodException
			catch(NoSuchFieldException e) {} // NoSuchFieldException
			catch(IllegalAccessException e) {} // IllegalAccessException
			catch(InvocationTargetException e) {} // InvocationTargetException
			catch(InstantiationException e) {} // InstantiationException
			catch(SecurityException e) {} // SecurityException
			return ret;
			
		}
		else if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_HTC.getDeviceName()))
		{
			/* Camera Htc */
			Camera ret = null;
			
			try
			{
				// Calls the static no-argument getCamera of the HTC class; a missing class or
				// method yields null.
				ret = (Camera) 
				Class.forName(
						"android.hardware.HtcFrontFacingCamera").getMethod("getCamera").invoke(null);
			}			
			catch(NoSuchMethodException e) {} // NoSuchMethodException
			catch(InvocationTargetException e) {} // getCamera
			catch(IllegalAccessException e) {}
			catch(ClassNotFoundException e) {}

			return ret;
		}
		else if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_DELL.getDeviceName()))
		{
			/* Camera Dell */
			return openDellCamera(true);
		}
		else if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_NV.getDeviceName()))
		{
			/* Camera nVIdia  */
            Camera cameraDevice = null;
            // Opens the default camera and sets "camera-sensor" to 0. If open returns null,
            // getParameters throws and the catch returns null with nothing to release.
            try
            {	cameraDevice = Camera.open();
                Camera.Parameters params = cameraDevice.getParameters();    
                params.set("camera-sensor", 0);
                cameraDevice.setParameters(params);
            }
            catch (Exception e)
            {
            	// Releasing before returning null keeps a half-configured camera from staying
            	// held.
            	if (cameraDevice != null)
            		cameraDevice.release();
                
                return null;
            }
            
            return cameraDevice;
		}
		else if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_HUAWEI.getDeviceName()))
		{
			/* Camera Huawei */
			Camera ret = null;
			
			try
			{
				// Opens id 1 through the static open(int) of the Huawei class.
				ret = (Camera) 
				Class.forName(
						"android.hardware.CameraSlave").getMethod("open", int.class).invoke(null, 1);
			}			
			catch(NoSuchMethodException e) {} // NoSuchMethodException
			catch(InvocationTargetException e) {}
			catch(IllegalAccessException e) {}
			catch(ClassNotFoundException e) {}

			return ret;
		}			
		else if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_SAMSUNG.getDeviceName()))
		{
			/* Camera Samsung */
			Camera ret = Camera.open();	
			// Only the parameter change below is guarded. On failure the camera is released and
			// null returned; otherwise "camera-id" is set to 2.
			Camera.Parameters param = ret.getParameters();
			
			try
	        {
				param.set("camera-id", 2);
				ret.setParameters(param);
	        }
			catch (Exception e)
	        {
				ret.release();
				return null;
	        }

			return ret;
		}
		else if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_MOTOROLA.getDeviceName()))
		{
			/* Camera Motorola */
			Camera ret = null;
			
			try
			{
				// getDeclaredMethod with null parameter types finds the no-argument
				// getFrontCamera, invoked statically with no arguments.
				ret = (Camera) 
				Class.forName(
						"com.motorola.hardware.frontcamera.FrontCamera").getDeclaredMethod("getFrontCamera", (Class[])null).invoke(null, (Object[])null);
			}		
			catch(NoSuchMethodException e) {} // NoSuchMethodException
			catch(InvocationTargetException e) {}
			catch(IllegalAccessException e) {}
			catch(ClassNotFoundException e) {}

			return ret;
		}
		else
		{
			/* Прочее */
			Camera ret = openDellCamera(false);
			
			// When the Dell extension is absent or fails, the default camera from Camera.open() is
			// used.
			if (ret == null)
			{
				ret = Camera.open();
			}
			
			return ret;
		}
    }
    
    /** ОТКРЫВАЕТ КАМЕРУ ДЛЯ ПРОИЗВОДИТЕЛЯ DELL
     */
    private static Camera openDellCamera(boolean frontId)
    {
		/* Camera Dell */
		Camera ret = null;
		
		try
		{
			// frontId selects id 1, otherwise id 2; any reflection failure, including an error
			// thrown inside open, leaves ret null.
			ret = (Camera) 
			Class.forName(
					"com.dell.android.hardware.CameraExtensions").getMethod("open", int.class).invoke(null, (frontId) ? 1 : 2 );
		}
		catch(NoSuchMethodException e) {} // NoSuchMethodException
		catch(InvocationTargetException e) {}
		catch(IllegalAccessException e) {}
		catch(ClassNotFoundException e) {}
		
		return ret;
    }
    
    /** Пытаемся получить количество камер, присутствующих на устройстве
     */
    public static int getNumberOfCameras()
    {
		// -1 is returned when the count cannot be obtained, for example when getNumberOfCameras is
		// absent.
		int ret = -1;
		
		
		try
		{
			Class<?> cameraClass = Class.forName("android.hardware.Camera");
			Method method = cameraClass.getMethod("getNumberOfCameras");
			ret = (Integer) method.invoke(null);
		}
        catch (NullPointerException e) {}
		catch (ClassNotFoundException e) {}
		catch (NoSuchMethodException e) {}
		catch (IllegalAccessException e) {}
		catch (InvocationTargetException e) {}
		catch(SecurityException e) {}
		
		return ret;
    }
    
	static public boolean invokeAddCallbackBuffer(Camera camera, byte[] buffer, String warningTag) 
	{
		boolean invokedOK = true;
		try 
		{
			// Class and Method are resolved once and reused by later calls; lookup failures return
			// false without logging.
			if (cameraClass_ == null)
				cameraClass_ = Class.forName("android.hardware.Camera");
			if (addCallbackBufferMethod_ == null)
				addCallbackBufferMethod_ = cameraClass_.getMethod("addCallbackBuffer", new Class[] { byte[].class });
		} 
		catch (ClassNotFoundException e) { return false; }
		catch(NoSuchMethodException e) { return false; }
		
		try
		{
			// Returns false when the lookup or the invocation fails. Invocation errors are logged
			// under the caller's tag.
			addCallbackBufferMethod_.invoke(camera, new Object[] { buffer });
		} 
		catch (InvocationTargetException e) 
		{
			// An exception thrown by addCallbackBuffer itself arrives wrapped here and is logged
			// with its stack trace.
			invokedOK = false;
			Log.e(warningTag, "Reflection error", e);
		} 
		catch (IllegalAccessException e) 
		{
			invokedOK = false;
			Log.e(warningTag, "Reflection error", e);
		}
		
		return invokedOK;
	}

	/* ПОПЫТКА МАНИПУЛЯЦИИ НАД SetPreviewCallbackWithBuffer */
	
	static public boolean invokeSetPreviewCallbackWithBuffer(Camera camera, Camera.PreviewCallback callback, String warningTag) 
	{
		boolean invokedOK = true;
		try 
		{
			// Shares cameraClass_ with invokeAddCallbackBuffer, so whichever helper runs first
			// loads it.
			if (cameraClass_ == null)
				cameraClass_ = Class.forName("android.hardware.Camera");
			if (setPreviewCallbackWithBuffer_ == null)
				setPreviewCallbackWithBuffer_ = cameraClass_.getMethod("setPreviewCallbackWithBuffer", new Class[] { Camera.PreviewCallback.class });
		} 
		catch (ClassNotFoundException e) { return false; }
		catch(NoSuchMethodException e) { return false; }
		
		try
		{
			setPreviewCallbackWithBuffer_.invoke(camera, new Object[] { callback });
		} 
		catch (InvocationTargetException e) 
		{
			// Failures thrown from inside setPreviewCallbackWithBuffer are logged under warningTag
			// and make the result false.
			invokedOK = false;
			Log.e(warningTag, "Reflection error", e);
		} 
		catch (IllegalAccessException e) 
		{
			invokedOK = false;
			Log.e(warningTag, "Reflection error", e);
		}
		
		return invokedOK;
	}	
}
