/*
 * Extends the platform Gallery and only hands the context to the parent constructor, adding no
 * behaviour of its own.
 */
package com.lormevex.radio.gallery3d;

import android.content.Context;
import android.widget.Gallery;

// 显示所搜索到的电台的Gallery
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}
}
