/*
 * MainUserFragment reacts by redrawing the rider from stored data, without reading the flag.
 */
package com.sx.rider.events;

/**
 * 用户信息变化；isUpdate 为 true 时需从服务器重新获取。
 */
public class UpdateUserInfoEvent {
    private boolean update;

    public UpdateUserInfoEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}
