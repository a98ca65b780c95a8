package com.valvivex.common;

/**
 * An OpenApiV3 call failed: ret is the server's error code, or -1 when no answer came.
 */
public class OpensnsException extends Exception {
	public OpensnsException(int ret, String msg) {
		super(ret + ": " + msg);
	}
}
