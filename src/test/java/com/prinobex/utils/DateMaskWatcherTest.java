package com.prinobex.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

/** Public calls with no screen: the birthday mask of Register and Profile; the day is clamped by the month and year typed. */
@RunWith(RobolectricTestRunner.class)
public class DateMaskWatcherTest {

    @Test
    public void masksAndClampsByTheTypedMonth() throws Exception {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        DateMaskWatcher watcher = new DateMaskWatcher(field);
        // As on the 31st of a month, whatever today is (the watcher's calendar starts at today).
        Field calendar = DateMaskWatcher.class.getDeclaredField("calendar");
        calendar.setAccessible(true);
        ((Calendar) calendar.get(watcher)).set(2024, Calendar.JANUARY, 31);

        field.setText("0512");
        assertEquals("05/12/YYYY", field.getText().toString());
        field.setText("31022021");
        assertEquals("28/02/2021", field.getText().toString());
        field.setText("31022024");
        assertEquals("29/02/2024", field.getText().toString());
        field.setText("31042020");
        assertEquals("30/04/2020", field.getText().toString());
        field.setText("31131850");
        assertEquals("31/12/1900", field.getText().toString());
    }
}
