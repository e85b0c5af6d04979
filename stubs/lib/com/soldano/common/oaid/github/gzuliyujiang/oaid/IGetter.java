/*
 * Stand-in for the OAID library's callback (a device service): see DeviceID.
 */
package com.soldano.common.oaid.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
