package com.mob.tools.aggregate;

/**
 * 流操作的定义接口
 *
 */
public interface Operation {
}
