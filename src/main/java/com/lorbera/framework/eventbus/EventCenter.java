/*
 * Pairs an int event code with an optional payload of type T, both fixed at construction.
 */
package com.lorbera.framework.eventbus;

public class EventCenter<T> {
    /**
     * Both constructors assign eventCode, so -1 is never read.
     */
    private int eventCode = -1;
    private T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public int getEventCode() {
        return eventCode;
    }


    public T getData() {
        return data;
    }

}
