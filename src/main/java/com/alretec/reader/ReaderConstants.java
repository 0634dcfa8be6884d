/*
 * Holds a permission name string inside a nested constants class.
 */
package com.alretec.reader;

public final class ReaderConstants {
	public final static class MipushPermissions {
		public static final String MIPUSH_RECEIVE_PERMISSION = "com.winter.reader.permission.MIPUSH_RECEIVE";
	}

}
