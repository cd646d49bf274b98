/*
 * Holds one int dim value, set at construction and kept in a public, mutable field.
 */
package com.zenratia.night.mode.models;

public class ActivityEvent {

    public int dimValue;

    public ActivityEvent(int dimValue) {
        this.dimValue = dimValue;
    }
}
