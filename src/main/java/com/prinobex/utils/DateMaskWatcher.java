/*
 * Keeps an EditText in the form DD/MM/YYYY while the user types. Each change is reduced to its
 * digits. While fewer than eight digits exist, they are padded with the pattern letters; once all
 * eight are there, they are clamped into a real date. The result is written back with slashes, and
 * the cursor is placed after the last typed digit.
 */
package com.prinobex.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Calendar;

public class DateMaskWatcher implements TextWatcher {
    private String previousText = "";
    private EditText editText;
    private String datePattern = "DDMMYYYY";
    private Calendar calendar;

    public DateMaskWatcher(EditText editText) {
        this.calendar = Calendar.getInstance();
        this.editText = editText;
        this.editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Writing the formatted text back calls this method again. The match with previousText
        // ends that second call, so the text is not reformatted endlessly.
        if (charSequence.toString().equals(previousText)) return;

        String date = charSequence.toString().replaceAll("[^\\d.]|\\.", "");
        String previousDate = previousText.replaceAll("[^\\d.]|\\.", "");

        int selectionIndex = date.length();
        // One position is added for each slash already passed, so four digits put the cursor at 6,
        // just after 12/03/. When the digits did not change, a slash was deleted, so the cursor
        // steps back one.
        for (int i2_ = 2; i2_ <= date.length() && i2_ < 6; i2_ += 2) {
            ++selectionIndex;
        }
        if (date.equals(previousDate)) {
            --selectionIndex;
        }
        // Short input is padded from the pattern: digits 12 become 12MMYYYY and then 12/MM/YYYY.
        if (date.length() < 8) {
            date += datePattern.substring(date.length());
        } else {
            int day = Integer.parseInt(date.substring(0, 2));
            int mon = Integer.parseInt(date.substring(2, 4));
            int year = Integer.parseInt(date.substring(4, 8));

            if (mon < 1) {
                mon = 1;
            } else if (mon > 12) {
                mon = 12;
            }
            // The day is set to 1 before the month and year, so a lenient Calendar cannot roll
            // into the next month. The year is set before the maximum is read, so leap years
            // count: 31022023 becomes 28/02/2023.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, mon - 1);
            if (year < 1900) {
                year = 1900;
            } else if (year > 2100) {
                year = 2100;
            }
            calendar.set(Calendar.YEAR, year);
            if (day > calendar.getActualMaximum(Calendar.DATE)) {
                day = calendar.getActualMaximum(Calendar.DATE);
            }
            date = String.format("%02d%02d%02d", day, mon, year);
        }
        date = String.format("%s/%s/%s", date.substring(0, 2), date.substring(2, 4), date.substring(4, 8));
        if (selectionIndex < 0) {
            selectionIndex = 0;
        }

        previousText = date;
        editText.setText(date);
        editText.setSelection(selectionIndex >= previousText.length() ? previousText.length() : selectionIndex);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
