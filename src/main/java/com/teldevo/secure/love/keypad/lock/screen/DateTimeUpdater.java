/*
 * Writes the current local time, AM/PM marker and date into three TextViews supplied by the
 * caller. Each updateDisplay call reads a fresh Calendar, so it can be called once at start and
 * again on every tick. Nothing is written unless both the time view and the date view are
 * non-null.
 */
package com.teldevo.secure.love.keypad.lock.screen;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimeUpdater {
    private TextView timeView;
    private TextView dateView;
    private TextView amPmView;
    private String[] dayNames = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private String[] monthNames;
    private String monthName;

    public DateTimeUpdater(TextView timeView, TextView amPmView, TextView dateView) {
        this.monthNames = new String[]{"January", "February", "March", "April", "May", "Jun", "July", "August", "September", "October", "November", "December"};
        this.timeView = timeView;
        this.dateView = dateView;
        this.amPmView = amPmView;
    }

    public void updateDisplay() {
        // amPmView is not checked here, so callers must supply it whenever the other two views are
        // set.
        if (this.timeView != null && this.dateView != null) {

            Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY runs 0–23, and AM_PM is 0 before noon and 1 from noon on, so the two
            // tests agree. At hour 15 AM_PM is 1 and "PM" is shown; at hour 9 it is 0 and "AM" is
            // shown.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int ampm = calendar.get(Calendar.AM_PM);
            if (hour >= 12) {
                if (ampm == 1) {
                    amPmView.setText("PM");
                }
            } else if (hour <= 12) {
                if (ampm == 0) {
                    amPmView.setText("AM");
                }
            }

            // "hh" is the 12-hour hour with a leading zero, so 13:05 shows as "01:05", and the
            // marker above tells morning from afternoon. The pattern uses the default locale.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm");
            String formattedTime = df.format(calendar.getTime());
            timeView.setText(formattedTime);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, 0 to 11, so one branch always matches and monthName is
            // set on every call; for example, month 5 becomes "June".
            if (month == 0) {
                monthName = "January";
            } else if (month == 1) {
                monthName = "February";
            } else if (month == 2) {
                monthName = "March";
            } else if (month == 3) {
                monthName = "April";
            } else if (month == 4) {
                monthName = "May";
            } else if (month == 5) {
                monthName = "June";
            } else if (month == 6) {
                monthName = "July";
            } else if (month == 7) {
                monthName = "August";
            } else if (month == 8) {
                monthName = "September";
            } else if (month == 9) {
                monthName = "October";
            } else if (month == 10) {
                monthName = "November";
            } else if (month == 11) {
                monthName = "December";
            }
            // No space follows the comma, so day 7 of June gives "June 7," directly followed by
            // the year.
            String date = monthName + " " + day + "," + year;
            dateView.setText(date);

        }
    }
}
