package com.prinobex.superskazki;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIALOGAPPRECIATE = 1;

  private static final int LAYOUT_DIALOGDELDOWN = 2;

  private static final int LAYOUT_DIALOGEXIT = 3;

  private static final int LAYOUT_DIALOGREMOVE = 4;

  /**
   * Maps each data-bound dialog layout to a constant from 1 to 4. The capacity of 4 matches the
   * four entries.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(4);

  static {
    layoutIds.put(R.layout.dialog_appreciate, LAYOUT_DIALOGAPPRECIATE);
    layoutIds.put(R.layout.dialog_del_down, LAYOUT_DIALOGDELDOWN);
    layoutIds.put(R.layout.dialog_exit, LAYOUT_DIALOGEXIT);
    layoutIds.put(R.layout.dialog_remove, LAYOUT_DIALOGREMOVE);
  }

  /**
   * The four layouts are plain layouts inflated with setContentView, never through a binding, so
   * none of them has a binding class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Maps a binding tag ("layout/<name>_0") of the four layouts to its layout id, 0 for others.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/dialog_appreciate_0":
        return R.layout.dialog_appreciate;
      case "layout/dialog_del_down_0":
        return R.layout.dialog_del_down;
      case "layout/dialog_exit_0":
        return R.layout.dialog_exit;
      case "layout/dialog_remove_0":
        return R.layout.dialog_remove;
      default:
        return 0;
    }
  }

  /**
   * No layout declares binding variables, so there are no BR ids to name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  /**
   * Adds the base adapters mapper so its bindings resolve alongside these layouts.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
