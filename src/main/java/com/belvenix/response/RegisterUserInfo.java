/*
 * Holds uid, username and password strings.
 */
package com.belvenix.response;

public class RegisterUserInfo {
	public String uid;
	public String username;
	public String password;
}
