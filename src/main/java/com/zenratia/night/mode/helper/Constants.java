package com.zenratia.night.mode.helper;

/**
 * Values shared by the pages, the receiver and the dimmer.
 */
public interface Constants {

    /** Dim value used until the settings page saves one; Helper writes it as two digits. */
    int DEFAULT_DIM = 50;
}
