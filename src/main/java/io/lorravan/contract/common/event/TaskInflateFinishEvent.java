/*
 * Holds one public View field, null until a caller assigns it.
 */
package io.lorravan.contract.common.event;

import android.view.View;

/**
 * 加载完全部布局之后发送
 */
public class TaskInflateFinishEvent {
    public View view;
}
