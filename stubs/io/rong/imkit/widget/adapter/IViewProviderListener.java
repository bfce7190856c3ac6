// Stand-in for the RongCloud IM kit (io.rong.imkit, a hosted IM service no registry serves): callback from a row provider to the conversation list.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);

    boolean onViewLongClick(int clickType, T data);
}
