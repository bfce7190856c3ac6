/*
 * Lets a hosted fragment drive its host's title bar: the title as text or as a string resource,
 * and the right-hand image with its click listener.
 */
package io.lorravan.contract.base;

import android.view.View;

/**
 * The title bar of a screen that hosts a fragment (FragmentContainerActivity); the fragment sets its
 * title and right-hand image through it.
 */
public interface TitleController {

    void setTitle(String title);

    void setTitle(int titleId);

    void setRightImageResource(int resId);

    void setOnRightImageClick(View.OnClickListener listener);
}
