/*
 * Declares a static entry point that takes a user token and returns without acting on it.
 */
package com.cyveza.libzfive.service.zdial;

import com.cyveza.libzfive.objects.UserToken;

public class Authentication {

	public static void doAuthentication (UserToken contact) {
	}
}
