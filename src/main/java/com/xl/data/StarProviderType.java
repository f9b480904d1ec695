/*
 * Lists sign-in provider kinds; no values or behavior are attached.
 */
package com.xl.data;

public enum StarProviderType {
	GUEST,
	APPLE,
	FACEBOOK,
	GOOGLE,
	LINE,
	TWITTER,
	HIVE,
	QQ,
	WECHAT,
	OTHER,
}
