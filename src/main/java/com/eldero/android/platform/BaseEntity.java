package com.eldero.android.platform;

/**
 * 实体基类。
 */
public class BaseEntity {
}
