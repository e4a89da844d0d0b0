package com.cyveza.libzfive.exceptions;

/***
 * Attempt to parse data that is obviously not data in the expected format
 */
public class InvalidInputException extends RuntimeException
{
	/**
	 * Unchecked and thrown without a message; the type alone signals the bad input.
	 */
	private static final long serialVersionUID = 1L;
}
