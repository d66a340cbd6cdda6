/*
 * Lists the Android log levels that AdLogger.log can choose among.
 */
package com.selritra.adsdk.simple.log;

public enum LogLevel
{
	DEBUG,
	ERROR,
	INFO
}
