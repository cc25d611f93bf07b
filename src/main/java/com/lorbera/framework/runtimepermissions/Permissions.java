/*
 * Three outcomes a permission check can report: granted, denied, not found.
 */
package com.lorbera.framework.runtimepermissions;

/**
 * 权限状态：已允许、拒绝、未找到
 */
enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
