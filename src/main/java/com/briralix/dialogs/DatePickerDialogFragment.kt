/*
 * Wraps a platform DatePickerDialog in a fragment and reports the chosen day as milliseconds at
 * local midnight. onCreateDialog builds the picker from the given timestamp, or from now, and
 * stores it. onResume, which runs once the dialog is shown and its buttons exist, hides the
 * negative button and replaces the positive button's handler, so results come only from that
 * handler. An instance recreated from saved state dismisses itself because its constructor values
 * are lost.
 */
package com.briralix.dialogs

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.briralix.listeners.SimpleResultListener
import java.util.Calendar

class DatePickerDialogFragment(
    var timestamp: Long = 0,
    var simpleResultListener: SimpleResultListener<Long> = SimpleResultListener {},
) : DialogFragment(), DatePickerDialog.OnDateSetListener {
    private lateinit var datePicker: DatePickerDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, restored process), it lacks its caller's values.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        // A timestamp of zero or below keeps the current date as the starting day.
        if (timestamp > 0) calendar.timeInMillis = timestamp
        datePicker = DatePickerDialog(requireActivity(), android.R.style.Theme_Material_Dialog, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        return datePicker
    }

    override fun onResume() {
        super.onResume()
        datePicker.apply {
            getButton(DialogInterface.BUTTON_NEGATIVE).visibility = View.GONE
            // Replacing the positive button's listener skips the picker's own dismiss-and-callback
            // path, so this handler dismisses the fragment itself.
            getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                // set keeps the current time of day, and the subtractions below clear it: at
                // 14:30:15.250, removing 250 ms, 15 s, 30 min and 14 h leaves 00:00:00.000 on the
                // chosen date.
                Calendar.getInstance().apply {
                    set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                    add(Calendar.MILLISECOND,-get(Calendar.MILLISECOND))
                    add(Calendar.SECOND,-get(Calendar.SECOND))
                    add(Calendar.MINUTE,-get(Calendar.MINUTE))
                    add(Calendar.HOUR_OF_DAY,-get(Calendar.HOUR_OF_DAY))
                    simpleResultListener.onResult(timeInMillis)
                    this@DatePickerDialogFragment.dismiss()
                }
            }
        }
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // The chosen date is reported by the positive button listener instead.
    }
}
