/*
 * Loading indicator that doAsynncGet shows before a request and hides after it.
 */
package com.belrevex.open.fastaccess.channel.util;

public interface Loadding {
    void show();

    void hidden();
}
