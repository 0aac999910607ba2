/*
 * Lets the user change theme, app language, location sharing and battery-optimization exemption,
 * saving choices in the "SHARED_PREFERENCES" file. onCreate sends every clickable view to a single
 * onClick. onResume re-reads the stored values and repaints the switches, radio buttons and
 * language spinner, so changes made outside the screen show on return. Theme choices apply at once
 * through AppCompatDelegate, while language choices are stored and followed by a restart prompt.
 * The initialSelection flag stops the spinner's own setup callback from counting as a user choice.
 */
package com.briralix.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import com.briralix.R
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.managers.UserLogManager
import com.briralix.managers.updateDeviceInfo
import com.briralix.ui.MLAppCompatActivity
import com.briralix.utils.isBatteryOptimizationWhitelisted
import com.briralix.utils.restartApp
import com.briralix.utils.showMsgDialog
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.switchmaterial.SwitchMaterial

class SettingsActivity : MLAppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate, which always runs before onResume reads it.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Copy of SHARING_IS_ON, treated as true when the key is absent; the switch's click flips it.
     */
    var sharingOn: Boolean = false

    /**
     * While true, the next onItemSelected callback is swallowed instead of saving a language.
     */
    var initialSelection: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // selectTheme opens this same file by name, so the two names must match.
        sharedPreferences = getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);

        findViewById<ImageButton>(R.id.imageButton_back).setOnClickListener(this);

        // Click listeners, unlike checked-change listeners, do not fire when onResume sets
        // isChecked from code.
        findViewById<SwitchMaterial>(R.id.switch_global_sharing).setOnClickListener(this)
        findViewById<SwitchMaterial>(R.id.switch_battery_optimization).setOnClickListener(this)

        findViewById<ImageView>(R.id.theme_default_img).setOnClickListener(this);
        findViewById<ImageView>(R.id.theme_white_img).setOnClickListener(this);
        findViewById<ImageView>(R.id.theme_dark_img).setOnClickListener(this);

        findViewById<MaterialRadioButton>(R.id.radioButton_default).setOnClickListener(this);
        findViewById<MaterialRadioButton>(R.id.radioButton_white).setOnClickListener(this);
        findViewById<MaterialRadioButton>(R.id.radioButton_dark).setOnClickListener(this);

        UserLogManager.log(this@SettingsActivity, "Showed", SettingsActivity::class.simpleName)
    }

    override fun onResume() {
        super.onResume()

        // A missing key reads as "default", which selects the first radio button.
        val theme = sharedPreferences.getString("THEME_MODE", "default");
        sharingOn = sharedPreferences.getBoolean("SHARING_IS_ON", true);
        updateSharingSwitchState()

        updateBatteryOptimizationSettings()

        // trigger=false only repaints the radio buttons; it neither writes the preference nor
        // changes night mode.
        selectTheme(theme, false);


        initLanguageSelector()
    }

    /**
     * Installs the listener before moving the spinner to the stored language, so the setup
     * callback is swallowed rather than saved.
     */
    private fun initLanguageSelector() {
        // Reset on every resume because the listener and spinner selection are set up again, which
        // usually fires one more callback.
        initialSelection = true

        val spinner = findViewById<Spinner>(R.id.spinner_language)
        spinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {

            // Positions 0 to 3 store "default", "en", "de" or "ru", the reverse of
            // initCurrentLanguage's mapping. Any accepted callback, even for another position,
            // then shows the restart dialog.
            override fun onItemSelected(parent: AdapterView<*>?,
                                        view: View?, position: Int, id: Long) {

                //IGNORE CHANGING AFTER RELOAD
                if (initialSelection) {
                    initialSelection = false
                } else {
                    when (position) {
                        0 -> {
                            //default language

                            val editor = sharedPreferences.edit()
                            editor.putString("CURRENT_LANGUAGE", "default")
                            // commit() writes synchronously, so the value is on disk before the
                            // dialog can restart the app.
                            editor.commit()
                        }

                        1 -> {
                            // en

                            val editor = sharedPreferences.edit()
                            editor.putString("CURRENT_LANGUAGE", "en")
                            editor.commit()
                        }

                        2 -> {
                            // de

                            val editor = sharedPreferences.edit()
                            editor.putString("CURRENT_LANGUAGE", "de")
                            editor.commit()
                        }

                        3 -> {
                            // ru

                            val editor = sharedPreferences.edit()
                            editor.putString("CURRENT_LANGUAGE", "ru")
                            editor.commit()
                        }
                    }

                    showMsgDialog(
                        this@SettingsActivity,
                        R.string.warning,
                        R.string.you_need_to_restart_app_to_update_current_language,
                        object : SimpleOnCompleteListener{
                            override fun onComplete() {
                                // Runs only when the dialog completes; the new language is already
                                // saved either way.
                                restartApp(this@SettingsActivity)
                            }
                        }
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // Recorded so the check below can tell whether initCurrentLanguage actually moved the
        // spinner. For example, if "de" is stored and the spinner is already at 2 on a later
        // resume, no callback comes and the flag is cleared.
        val previousPosition = spinner.selectedItemPosition
        initCurrentLanguage()
        // A laid-out spinner already at the saved position fires no callback, so nothing is absorbed.
        if (ViewCompat.isLaidOut(spinner) && spinner.selectedItemPosition == previousPosition) {
            initialSelection = false
        }
    }

    /**
     * Keeps the switch and its label in step with sharingOn; it is called on resume and after each
     * toggle.
     */
    private fun updateSharingSwitchState() {
        if(sharingOn) {
            findViewById<SwitchMaterial>(R.id.switch_global_sharing).isChecked = true;
            findViewById<TextView>(R.id.textView_global_sharing).setText(R.string.sharing_on);
        } else {
            findViewById<SwitchMaterial>(R.id.switch_global_sharing).isChecked = false;
            findViewById<TextView>(R.id.textView_global_sharing).setText(R.string.sharing_off);
        }
    }

    /**
     * Once the app is exempt, the switch is locked on and disabled, because this screen only
     * offers a path to request exemption. When not exempt, the switch stays enabled and unchecked.
     */
    private fun updateBatteryOptimizationSettings() {
        val isWhitelisted = isBatteryOptimizationWhitelisted(this@SettingsActivity);
        if (isWhitelisted) {
            findViewById<SwitchMaterial>(R.id.switch_battery_optimization).isEnabled= false //disabled
            findViewById<SwitchMaterial>(R.id.switch_battery_optimization).isChecked= true
            findViewById<TextView>(R.id.textView_battery_optimization).setText(getString(R.string.battery_optimization_on));
        } else {
            findViewById<SwitchMaterial>(R.id.switch_battery_optimization).isEnabled= true
            findViewById<SwitchMaterial>(R.id.switch_battery_optimization).isChecked= false
            findViewById<TextView>(R.id.textView_battery_optimization).setText(getString(R.string.battery_optimization_off));
        }
    }

    /**
     * Maps the stored code to spinner index 0 to 3 without animation; an unknown code leaves the
     * spinner where it is.
     */
    private fun initCurrentLanguage() {
        val currentLanguage = sharedPreferences.getString("CURRENT_LANGUAGE", "default")
        when(currentLanguage) {
            "default" -> {
                findViewById<Spinner>(R.id.spinner_language).setSelection(0, false)
            }
            "en" -> {
                findViewById<Spinner>(R.id.spinner_language).setSelection(1, false)
            }
            "de" -> {
                findViewById<Spinner>(R.id.spinner_language).setSelection(2, false)
            }
            "ru" -> {
                findViewById<Spinner>(R.id.spinner_language).setSelection(3, false)
            }
        }
    }

    /**
     * With trigger=true, it saves the value, applies the night mode and logs the click; with
     * false, it only updates the radio buttons. A value other than "default", "light" or "dark"
     * changes neither the buttons nor the mode.
     */
    private fun selectTheme(theme: String?, trigger: Boolean) {
        if (trigger) {
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("SHARED_PREFERENCES", Context.MODE_PRIVATE);
            // apply() writes asynchronously, which is enough here because the mode is applied
            // right after.
            sharedPreferences.edit().putString("THEME_MODE", theme).apply();

            UserLogManager.log(this@SettingsActivity, "Click on select theme ${theme}", SettingsActivity::class.simpleName)
        }

        when (theme) {
            "default" -> {
                findViewById<MaterialRadioButton>(R.id.radioButton_default).isChecked = true;
                findViewById<MaterialRadioButton>(R.id.radioButton_white).isChecked = false;
                findViewById<MaterialRadioButton>(R.id.radioButton_dark).isChecked = false;

                if (trigger) {
                    // AppCompatDelegate applies the night mode to the whole app.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                }
            }

            "light" -> {
                findViewById<MaterialRadioButton>(R.id.radioButton_default).isChecked = false;
                findViewById<MaterialRadioButton>(R.id.radioButton_white).isChecked = true;
                findViewById<MaterialRadioButton>(R.id.radioButton_dark).isChecked = false;

                if (trigger) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }

            "dark" -> {
                findViewById<MaterialRadioButton>(R.id.radioButton_default).isChecked = false;
                findViewById<MaterialRadioButton>(R.id.radioButton_white).isChecked = false;
                findViewById<MaterialRadioButton>(R.id.radioButton_dark).isChecked = true;

                if (trigger) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }
        }
    }

    /**
     * Each theme image and its radio button select the same value, and the "white" ids map to
     * "light".
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.theme_default_img -> {
                selectTheme("default", true);
            }

            R.id.theme_white_img -> {
                selectTheme("light", true);
            }

            R.id.theme_dark_img -> {
                selectTheme("dark", true);
            }

            R.id.radioButton_default -> {
                selectTheme("default", true);
            }

            R.id.radioButton_white -> {
                selectTheme("light", true);
            }

            R.id.radioButton_dark -> {
                selectTheme("dark", true);
            }

            R.id.imageButton_back -> {
                onBackPressed();
                UserLogManager.log(this@SettingsActivity, "Back", SettingsActivity::class.simpleName)
            }

            R.id.switch_global_sharing -> {
                // The switch has already flipped itself on click; the stored flag is toggled and
                // the switch repainted to match. updateDeviceInfo then runs with the new value.
                sharingOn = !sharingOn
                sharedPreferences.edit().putBoolean("SHARING_IS_ON", sharingOn).apply();
                updateSharingSwitchState()
                updateDeviceInfo(this@SettingsActivity);

                UserLogManager.log(this@SettingsActivity, "Click on location sharing: ${sharingOn}", SettingsActivity::class.simpleName)
            }

            // Opens the system request to exempt this package; the switch is refreshed in onResume
            // after the user comes back, not here.
            R.id.switch_battery_optimization -> {
                val intent = Intent(
                    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                )
                intent.data = Uri.parse(
                    "package:$packageName"
                )
                startActivity(intent)

                UserLogManager.log(this@SettingsActivity, "Click on optimize battery", SettingsActivity::class.simpleName)
            }
        }
    }
}
