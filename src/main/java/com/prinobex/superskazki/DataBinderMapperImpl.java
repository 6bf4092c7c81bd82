package com.prinobex.superskazki;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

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
   * Adds the base adapters mapper so its bindings resolve alongside these layouts.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
