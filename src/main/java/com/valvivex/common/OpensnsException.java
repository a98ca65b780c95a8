package com.valvivex.common;

/**
 * An OpenApiV3 call failed: ret is the server's error code, or -1 when no answer came.
 */
public class OpensnsException extends Exception {
	private final int ret;

	public OpensnsException(int ret, String msg) {
		super(ret + ": " + msg);
		this.ret = ret;
	}

	public int getRet() {
		return ret;
	}
}
