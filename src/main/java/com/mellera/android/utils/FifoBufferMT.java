package com.mellera.android.utils;

import java.nio.ByteBuffer;

/** Мультипоточный кольцевой буфер для данных. Предназначен для хранения информации во время между
 *  записью и чтением данных в многопоточной среде. Кольцевой FIFO-буфер предназначен так, чтобы
 *  разные треды, выполняющие чтение и запись в него, не нарушали состояние буфера.
 */

public class FifoBufferMT
{
	// ПЕРЕМЕННЫЕ ЭКЗЕМПЛЯРА
	private int size_ = 0;
	/**
	 * posFI_ is the write index and posFO_ the read index, both in [0, size_). Equal indexes mean
	 * the buffer is empty.
	 */
	private byte[] buffer_;
	private int posFI_ = 0;
	private int posFO_ = 0;

	// КОНСТРУКТОР БУФЕРА
	public FifoBufferMT(int initialBufferSizeWithOffset)
	{
		// Sizes below 2 are raised to 2.
		changeBufferSize(initialBufferSizeWithOffset);
	}
	
	// МЕТОДЫ
	
	public synchronized int addBytes(ByteBuffer source, int addBytes)
	{
    	int rcd;
    	int left;
    	
    	// A negative count adds nothing. The count is clipped to free space, so fewer bytes than
    	// requested, even 0, may be stored.
    	if (addBytes<0)
    		return 0;
    	
    	addBytes = Math.min(getAvailableSize(), addBytes);
    	left     = addBytes;
		rcd      = addBytes;
		
		// A write crossing the end is split. Example: size_ 10, posFI_ 8, 5 bytes gives 2 bytes to
		// the end, then 3 from index 0, leaving posFI_ at 3.
		if ((posFI_ + left) > size_) rcd = size_ - posFI_;
		
		source.get(buffer_, 	/* Массив назначения */
				posFI_,         /* Номер байта в массиве назначения, начиная с которого происходит запись. 
				                   Отсчёт начинается с нуля. */
				rcd);           /* Количество байтов, которое будет записано в массив назначения. */
    	
		incPosFI(rcd);
		
		left = left - rcd;
		
		source.get(buffer_, 	/* Массив назначения */
				posFI_,         /* Номер байта в массиве назначения, начиная с которого происходит запись. 
				                   Отсчёт начинается с нуля. */
				left);           /* Количество байтов, которое будет записано в массив назначения. */
		
    	incPosFI(left);
    	
    	return addBytes;
	}
	
	/** Метод предназначен для изменения размера буфера. Метод уничтожает данные в буфере, предназначен
	 *  для изначального выдела памяти под буфер или для переградации размера буфера.
	 * @param newLength
	 *        Новый размер буфера (не менее 2)
	 */
	public synchronized boolean changeBufferSize(int newLength)
	{
		if (newLength < 2)
		{
			newLength = 2;
		}
		
		buffer_ = new byte[newLength];
		posFI_ = 0;
		posFO_ = 0;
		size_ = newLength; 
		return true;
	}
	
	// Метод очищает буфер от содержимого
	public synchronized void clear()
	{
		posFI_ = 0;
		posFO_ = 0;
	}
	
	public synchronized int consumeBytes( ByteBuffer bufferToAddBytes, int numberBytesToConsume)
	{
		int numberBytesToConsumedInFact = getContentSize();
		
		// Never reads more than is stored, so the result may be less than requested.
		if (numberBytesToConsumedInFact >= numberBytesToConsume)
		{
			numberBytesToConsumedInFact = numberBytesToConsume;
		}
		
		int leftBytes = numberBytesToConsumedInFact;
		int toBuffer = leftBytes;
		
		if ((posFO_ + leftBytes) > size_) //Данные пересекают границу кольцевого буфера
			toBuffer = size_ - posFO_;
		
		// A null target just advances the read index, discarding the bytes.
		if (bufferToAddBytes != null) /* Если не указан буфер для данных, то выполняется просто сдвиг
		                                 указателя posFO_ */
		{
			bufferToAddBytes.put(buffer_,  /* Массив для считывания данных */
					posFO_,
					toBuffer);
		}
    	
    	incPosFO(toBuffer);
    	leftBytes = leftBytes - toBuffer;
    	
    	if (bufferToAddBytes != null)
    	{
	    	bufferToAddBytes.put(buffer_,  /* Массив для считывания данных */
					posFO_,
					leftBytes);	
    	}
    	
    	incPosFO(leftBytes);
		return numberBytesToConsumedInFact;
	}

	/** Метод возвращает количество свободных байту в буфере, которое можно обичтально заполнить данными.
	 *  Буфере всегда оставляет 2 свободных байта (чтобы разрешить неоднозначность случая, когда posFI_=posFO_).<br>
	 *  Иначе при кольцевом буфере невозможно отличить ситуацию крайней записи от пустого буфера.
	 *  <p>
	 * 	@return
	 * 		Количество байт в буфере, которое можно обычным образом заполнить данными
	 */
	public synchronized int getAvailableSize()
	{
		// Example: size_ 10, posFI_ 7, posFO_ 2 gives 10 + 2 - 7 - 2 = 3 free bytes. Content is 5,
		// and 5 + 3 + 2 = 10.
		if (posFI_ < posFO_)
			return ((posFO_-posFI_) - 2);
		else
			return (size_+posFO_ - posFI_ - 2);
	}
	
	/** Метод возвращает размер буфера.
	 * @return
	 *  Количество байт, которое может уместиться в буфер
	 */
	public int getBufferSize()
	{
		return size_;
	}
	
	/** Возврщает количество данных, содержащихся в буфере.
	 * @return размер данных, находящихся в буфере.
	 */
	public synchronized int getContentSize()
	{
		if (posFI_ >= posFO_) /* Указатель записи в кольцевом буфере впереди */
		{
            return (posFI_ - posFO_);
		}
		else  /* Указатель записи в кольцевом буфере сзади */
		{
			// Example: size_ 10, posFI_ 2, posFO_ 7 gives 10 + 2 - 7 = 5 bytes stored.
			return (size_+posFI_ - posFO_);
		}
	}
	
	/** Проталкиваем указатель записи в кольцевом буфере при записи новых данных в буфер 
	 * @param incr - сдвиг указателя
	 * @return новая позиция указателя записи
	 */
	protected int incPosFI(int incr)
	{
		// A single subtraction wraps correctly only while incr <= size_. The shown callers pass at
		// most size_. The method is not synchronized itself and is called only from synchronized
		// methods.
		posFI_ = posFI_ + incr;
		if (posFI_ >= size_) posFI_ = posFI_ - size_;
		return posFI_;
	}

	/** Проталкиваем указатель чтения данных из кольцевого буфера 
	 * @param incr - сдвиг указателя
	 * @return новая позиция указателя чтения
	 */
	protected int incPosFO(int incr)
	{
		// Same wrap rule as incPosFI.
		posFO_ = posFO_ + incr;
		if (posFO_ >= size_) posFO_ = posFO_ - size_;
		return posFO_;
	}

	public synchronized int peekBytes(ByteBuffer bufferToAddBytes, int numberBytesToConsume, int offset)
	{
		// Returns 0 when offset reaches past the stored data. Otherwise at most content minus
		// offset bytes are copied.
		if (getContentSize() <= offset)
			return 0;
		
		int tmpReadPos = posFO_;
		incPosFO(offset);
		int retbytes = consumeBytes(bufferToAddBytes, numberBytesToConsume);
		// Restoring the read index leaves the stored data unchanged, so a later consumeBytes sees
		// the same bytes.
		posFO_ = tmpReadPos;
		return retbytes;
	}
}
