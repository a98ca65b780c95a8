package com.valvivex.common;

/**
 * Account types and start-up video modes of the game's channels.
 */
public class ChannelIDS {
	public static final int ACCOUNT_TYPE_YYB_HL2 = 1;
	/** Play the channel's logo splash at start. */
	public static final int PLAY_VIDEO_THIRD_LOGO = 2;
}
