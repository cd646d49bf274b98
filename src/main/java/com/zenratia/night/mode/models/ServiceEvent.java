/*
 * Wraps one name string, given at construction, in a public, mutable field.
 */
package com.zenratia.night.mode.models;

public class ServiceEvent {
    public String name;

    public ServiceEvent(String name) {
        this.name = name;
    }
}
