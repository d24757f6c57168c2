/*
 * Builds the search form's date dialog from a layout with two DatePickers and returns the choice
 * through OnCalenderClickListener. setRoundTrip must be called before show, which reads it to
 * either link the return picker to the departure or hide it. setBtnPositiveText and
 * setBtnNegativeText work only after show, because dialog is created there.
 */
package milavik.katrori.net.milavik.Class;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import milavik.katrori.net.milavik.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The search form's date dialog. One way: one date, handed back as both start and end. Round trip:
 * a departure and a return date, the return never before the departure. Only the positive button
 * hands dates to the listener.
 */
public class DateRangePicker {

    public interface OnCalenderClickListener {
        void onDateSelected(Date startDate, Date endDate);
    }

    private Context context;
    private OnCalenderClickListener listener;
    private boolean isRoundTrip;
    /**
     * Null until show() runs; the button-text setters read it.
     */
    private AlertDialog dialog;

    public DateRangePicker(Context context, OnCalenderClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setRoundTrip(boolean isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.date_range_picker, null);
        final DatePicker departure = (DatePicker) view.findViewById(R.id.datePickerDeparture);
        final DatePicker back = (DatePicker) view.findViewById(R.id.datePickerReturn);
        // The departure picker gets a minimum one second before now, and the return picker gets
        // the same minimum, so earlier days can't be picked on either.
        departure.setMinDate(System.currentTimeMillis() - 1000);
        back.setMinDate(departure.getMinDate());
        if (isRoundTrip) {
            // init keeps the current date and only attaches the listener; each change moves the
            // return picker's minimum to midnight of the new departure day.
            departure.init(departure.getYear(), departure.getMonth(), departure.getDayOfMonth(), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker picker, int year, int month, int day) {
                    back.setMinDate(toDate(picker).getTime());
                }
            });
        } else {
            // In one-way mode the return picker and its label are removed from the layout, and its
            // value is never read.
            back.setVisibility(View.GONE);
            view.findViewById(R.id.textViewReturn).setVisibility(View.GONE);
        }

        dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        Date startDate = toDate(departure);
                        // A one-way choice hands the same Date object as both start and end;
                        // Cancel calls nothing.
                        listener.onDateSelected(startDate, isRoundTrip ? toDate(back) : startDate);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    public void setBtnPositiveText(String text) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(text);
    }

    public void setBtnNegativeText(String text) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(text);
    }

    /**
     * clear() drops the time fields, so the Date is local midnight of the picked day and two picks
     * of the same day compare equal.
     */
    private static Date toDate(DatePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return calendar.getTime();
    }
}
