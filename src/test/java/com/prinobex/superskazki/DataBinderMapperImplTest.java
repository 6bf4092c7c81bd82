/*
 * Calls DataBinderMapperImpl directly. getLayoutId maps each dialog tag of the form
 * "layout/<name>_0" to its R.layout id and returns 0 for a tag it does not know, such as
 * activity_main's. collectDependencies returns exactly one mapper, the base-adapters mapper of the
 * data-binding library.
 */
package com.prinobex.superskazki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBinderMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Public calls with no screen: the data-binding mapper knows its four dialog layouts by their binding tags. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void tagsMapToTheirLayoutsAndTheBaseAdaptersAreADependency() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        assertEquals(R.layout.dialog_appreciate, mapper.getLayoutId("layout/dialog_appreciate_0"));
        assertEquals(R.layout.dialog_del_down, mapper.getLayoutId("layout/dialog_del_down_0"));
        assertEquals(R.layout.dialog_exit, mapper.getLayoutId("layout/dialog_exit_0"));
        assertEquals(R.layout.dialog_remove, mapper.getLayoutId("layout/dialog_remove_0"));
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        List<DataBinderMapper> dependencies = mapper.collectDependencies();
        assertEquals(1, dependencies.size());
        assertTrue(dependencies.get(0) instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
    }
}
