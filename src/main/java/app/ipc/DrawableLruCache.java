package app.ipc;

import android.graphics.drawable.Drawable;

import m.e_2;

/**
 * Keys may be of any type and values are drawables. The parent constructor is given 0.
 */
public final class DrawableLruCache extends e_2<Object, Drawable> {
   protected DrawableLruCache() {
      super(0);
   }
}
