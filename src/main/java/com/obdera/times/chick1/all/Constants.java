/*
 * Shared constants: a log tag, two package names used for market links, three angle-bracketed
 * marker strings and a byte buffer size.
 */
package com.obdera.times.chick1.all;

public class Constants 
{
	public static final String 	LOGTAG = "Candroid";
	public static final String 	PUPPYBUBBLES = "com.talkingpuppy.bubbles";
	public static final String 	PUPPYRUNNER = "com.talkingpuppy.runner";
	public static final String 	JOINREQUEST = "<JOIN>";
	public static final String 	LEAVESOCKET = "<LEAVEGOUP>";
	public static final String 	JOINACCEPTED = "<JOINACCEPTED>";
	public static final int  	BYTE_BUFFER_SIZE = 256;
}
