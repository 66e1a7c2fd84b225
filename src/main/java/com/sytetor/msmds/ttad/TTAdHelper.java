/*
 * Holds an ad initialisation entry point whose method body is empty, so calling it has no effect.
 */
package com.sytetor.msmds.ttad;

public class TTAdHelper {
    public static void initTTAd() {
    }
}
