/*
 * Declares the callback interface that hands an updated OAID string to its listener.
 */
package com.peltetra.means;

public class OaIdHelper {
    public interface AppIdsUpdater {
        void onIdsUpdate(String oaid);
    }
}
