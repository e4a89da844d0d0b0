package com.mellera.android.utils;

/**
 * Describes a known camera by name: whether its video is mirrored, whether it is rotated 180
 * degrees, and which way it faces. Only the fixed instances below exist, and lookup returns them
 * by identity.
 */
public class CameraInfo
{
	/**
	 * Camera Information
	 */
	
	/* ПЕРЕМЕННЫЕ ЭКЗЕМПЛЯРА */
	
	private String MMEnumeratorCapturerVideoName_ = "";
	/**
	 * Both flags and the facing are fixed at construction and have no setters.
	 */
	private boolean isMirrored_;
	private boolean isRotated_;
	private Facing  facing_;
	
	/* ЛОКАЛЬНЫЕ КОНСТАНТЫ */
	
	/** Возможные варианты ориентации видеокамер
	 */
	public static enum Facing {
		CAMERA_FACING_UNKNOWN,
		CAMERA_FACING_BACK,
		CAMERA_FACING_FRONT
	}
	
	/** @cond
	 */
	// ЭКЗЕМПЛЯРЫ ИЗВЕСТНЫХ КАМЕР ** НЕ ИЗМЕНЯТЬ ** //
	public static CameraInfo FRONT_CAMERA             = new CameraInfo("Front Camera",       false, false, Facing.CAMERA_FACING_FRONT);
	public static CameraInfo FRONT_CAMERA_HTC         = new CameraInfo("Front Camera (HTC)", false, false, Facing.CAMERA_FACING_FRONT);
	public static CameraInfo FRONT_CAMERA_DELL        = new CameraInfo("Front Camera (Dell)", false, false, Facing.CAMERA_FACING_FRONT);
	public static CameraInfo FRONT_CAMERA_NV          = new CameraInfo("Front Camera (NVidia)",  false, false, Facing.CAMERA_FACING_FRONT);
	public static CameraInfo FRONT_CAMERA_HUAWEI      = new CameraInfo("Front Camera (Huawei)",  false, false, Facing.CAMERA_FACING_FRONT);
	/**
	 * Shares its name with the next entry. Only getCameraInfoByDeviceNameAndModel chooses between
	 * the two, using the device model.
	 */
	public static CameraInfo FRONT_CAMERA_SAMSUNG_ROTATED = new CameraInfo("Front Camera (Samsung)", true, true, Facing.CAMERA_FACING_FRONT);
	public static CameraInfo FRONT_CAMERA_SAMSUNG     = new CameraInfo("Front Camera (Samsung)", true, false, Facing.CAMERA_FACING_FRONT);
	public static CameraInfo FRONT_CAMERA_MOTOROLA    = new CameraInfo("Front Camera (Motorola)", false, false, Facing.CAMERA_FACING_FRONT);
	public static CameraInfo BACK_CAMERA              = new CameraInfo("Default Camera",     false, false, Facing.CAMERA_FACING_BACK);
	/** @endcond */
	
	/* КОНСТРУКТОРЫ */
    private CameraInfo(String deviceName, boolean mirrored, boolean rotated, Facing facing)
    {
    	// The name set here is the key that getCameraInfoByDeviceNameAndModel and
    	// CameraUtils.createCamera compare against, ignoring case.
    	isMirrored_ = mirrored;
    	isRotated_  = rotated;
    	facing_     = facing;
    	MMEnumeratorCapturerVideoName_ = deviceName;
    }
	
	/* СТАТИЧЕСКИЕ МЕТОДЫ */
	
    /** Статический метод, возвращающий экземпляр класса для определённого имени камеры и модели устройства.<br>
	 *  @param  deviceName - Имя камеры
	 *  @param  deviceModel - Модель устройства
	 *  @return null или найденный экземпляр
	 */
	public static CameraInfo getCameraInfoByDeviceNameAndModel(String deviceName, String deviceModel)
	{
		/* Здесь мы выбираем для переданного имени камеры соответствующий
		 * экземпляр класса CameraInfo
		 */
		
		if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA.getDeviceName())) return CameraInfo.FRONT_CAMERA;
		// Checks run in order and the first case-insensitive name match wins. deviceName must not
		// be null.
		if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_DELL.getDeviceName())) return CameraInfo.FRONT_CAMERA_DELL;
		if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_HTC.getDeviceName())) return CameraInfo.FRONT_CAMERA_HTC;
		if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_HUAWEI.getDeviceName())) return CameraInfo.FRONT_CAMERA_HUAWEI;
		if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_MOTOROLA.getDeviceName())) return CameraInfo.FRONT_CAMERA_MOTOROLA;
		if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_NV.getDeviceName())) return CameraInfo.FRONT_CAMERA_NV;
		// Only this branch reads deviceModel, so it must be non-null here. The four listed models
		// get the unrotated entry, and any other model gets the rotated one.
		if (deviceName.equalsIgnoreCase(CameraInfo.FRONT_CAMERA_SAMSUNG.getDeviceName()))
		{
			/* Для перечисленных моделей Samsung поворот изображения не требуется */
			if (deviceModel.toUpperCase().contains("SGH-T959V"))
				return CameraInfo.FRONT_CAMERA_SAMSUNG;
			else if (deviceModel.toUpperCase().contains("SGH-T839"))
				return CameraInfo.FRONT_CAMERA_SAMSUNG;
			else if (deviceModel.toUpperCase().contains("SGH-I997"))
				return CameraInfo.FRONT_CAMERA_SAMSUNG;
			else if (deviceModel.toUpperCase().contains("SCH-I510"))
				return CameraInfo.FRONT_CAMERA_SAMSUNG;
			else
				return CameraInfo.FRONT_CAMERA_SAMSUNG_ROTATED;
		}
			
		// Any unknown name returns null, so callers must handle a missing entry.
		if (deviceName.equalsIgnoreCase(CameraInfo.BACK_CAMERA.getDeviceName())) return CameraInfo.BACK_CAMERA;
		return null;
	}

    /* ПУБЛИЧНЫЕ МЕТОДЫ */
    
	public String getDeviceName() { return MMEnumeratorCapturerVideoName_; }
	public Facing getFacing() { return facing_; }
	
	/** Метод возвращает <b>true</b>, если для экземпляра вывод видео с камеры должен быть зеркальным.
	 *  Зеркалирование обычно производится для фронтальной камеры, для того, чтобы изображение с
	 *  этой камеры было для пользователя похоже на изображение, получаемое при просмотре видео в
	 *  зеркале.<br>
	 *  <b>Метод лишь опрашивает экземпляр данных и возвращает значение!</b>
	 *  @return <b>true</b> - если изображение с данной камеры следует зеркалировать.
	 */
	public boolean isMirrored() { return isMirrored_; }
	
	/** Метод возвращает <b>true</b>, если для экземпляра захватываемое видео с камеры
	 *  устройства дополнительно необходимо повернуть на 180 градусов.<br>
	 *  <b>Метод лишь опрашивает экземпляр данных и возвращает значение!</b>
	 *  @return <b>true</b> - если изображение с данной камеры следует повернуть на 180 градусов.
	 */
	public boolean isRotated()  { return isRotated_; }
	
	
	/**
	 * Example output: "CameraInfo [Default Camera, isMirrored=false, isRotated_=false,
	 * facing_=CAMERA_FACING_BACK]".
	 */
	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("CameraInfo [");
		buffer.append(MMEnumeratorCapturerVideoName_);
		buffer.append(", isMirrored=");
		buffer.append(isMirrored_);
		buffer.append(", isRotated_=");
		buffer.append(isRotated_);
		buffer.append(", facing_=");
		buffer.append(facing_);
		buffer.append("]");
		
		return buffer.toString();
	}
	
	
};
