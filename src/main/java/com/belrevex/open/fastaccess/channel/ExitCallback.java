/*
 * Callback handed to ChannelInterface.exit; it has only a success method.
 */
package com.belrevex.open.fastaccess.channel;

public interface ExitCallback {
    void onExitSuccess(String param);
}
