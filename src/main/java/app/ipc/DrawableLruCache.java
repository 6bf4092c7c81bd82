package app.ipc;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

/**
 * Keys may be of any type and values are drawables. The cache holds at most 10 entries.
 */
public final class DrawableLruCache extends LruCache<Object, Drawable> {
   protected DrawableLruCache() {
      super(10);
   }
}
