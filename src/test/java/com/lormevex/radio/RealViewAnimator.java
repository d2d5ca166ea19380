package com.lormevex.radio;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets ViewAnimator run its own code, so an ImageSwitcher shows the image it was last given. */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
