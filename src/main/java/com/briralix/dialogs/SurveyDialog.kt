/*
 * Runs a four-step survey in a title-less dialog and posts the answers to the server. onCreateView
 * builds all four question views at once and shows one at a time in questionContainer. Each
 * question's listener stores its answer in purpose, stars or wishes and enables continue once the
 * answer is long or high enough. Continue advances currentQuestion, and the fourth question's own
 * result calls finishSurvey, which sends a SurveyResult and, on success, may open the store
 * listing before calling onRefresh.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.briralix.R
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.setFlagsToUpdateAllData
import com.briralix.retrofit.connectors.RetrofitConnectors
import com.briralix.retrofit.listener.MyCallback
import com.briralix.retrofit.models.RfPostDeviceObjectData
import com.briralix.retrofit.models.RfServerAnswer
import com.briralix.retrofit.models.user.RfProfileInformation
import com.briralix.ui.common.survey.SurveyQuestion1
import com.briralix.ui.common.survey.SurveyQuestion2
import com.briralix.ui.common.survey.SurveyQuestion3
import com.briralix.ui.common.survey.SurveyQuestion4
import com.google.android.material.button.MaterialButton

/**
 * Every constructor parameter has a default, so the JVM class also gets the no-argument
 * constructor that fragment recreation needs. onCreate then dismisses that recreated copy.
 */
class SurveyDialog(var onRefresh: SimpleOnCompleteListener = SimpleOnCompleteListener {}) : DialogFragment() {

    // This is a 1-based step number that updateQuestion both formats into the title with
    // totalQuestions and uses to pick the view to show.
    var currentQuestion = 1
    var totalQuestions = 4

    lateinit var title: TextView
    lateinit var continueBtn: MaterialButton
    lateinit var questionContainer: LinearLayout
    lateinit var progress: ProgressBar
    lateinit var activatedText: TextView

    lateinit var question1: SurveyQuestion1
    lateinit var question2: SurveyQuestion2
    lateinit var question3: SurveyQuestion3
    lateinit var question4: SurveyQuestion4

    // These answers are filled by the question listeners and read only when finishSurvey builds
    // the SurveyResult.
    var purpose = ""
    var stars = 0
    var wishes = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (rotation, restored process), it lacks its caller's values.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = inflater.inflate(R.layout.dialog_survey, container, false)
        val closeBtn = v.findViewById<ImageButton>(R.id.button_Close)
        progress = v.findViewById(R.id.progress)
        activatedText = v.findViewById(R.id.activated)

        closeBtn.setOnClickListener { dismiss() }

        // The listeners read continueBtn, which is assigned further down; this works because they
        // only fire on user input after onCreateView returns. Purpose needs at least 3 characters:
        // "abc" enables continue, "ab" disables it.
        question1 = SurveyQuestion1(requireContext(), object : SimpleResultListener<String> {
            override fun onResult(value: String?) {
                continueBtn.isEnabled = value!!.length > 2
                purpose = value
            }
        })

        // Any rating above 0 enables continue, so 0 keeps it disabled.
        question2 = SurveyQuestion2(requireContext(), object : SimpleResultListener<Int> {
            override fun onResult(value: Int?) {
                continueBtn.isEnabled = value!! > 0
                stars = value
            }
        })

        // Wishes need at least 2 characters, so "ok" is enough.
        question3 = SurveyQuestion3(requireContext(), object : SimpleResultListener<String> {
            override fun onResult(value: String?) {
                continueBtn.isEnabled = value!!.length > 1
                wishes = value
            }
        })

        // Answering the last question submits straight away, with no continue press, and clears
        // the view before the network call.
        question4 = SurveyQuestion4(requireContext(), object : SimpleResultListener<Boolean> {
            override fun onResult(value: Boolean?) {
                questionContainer.removeAllViews()
                finishSurvey(value!!)
            }
        })

        title = v.findViewById(R.id.title)
        questionContainer = v.findViewById(R.id.question_container)

        continueBtn = v.findViewById(R.id.continue_btn)
        continueBtn.setOnClickListener { nextQuestion() }

        // This must come after title, questionContainer and continueBtn are assigned, because
        // updateQuestion touches all three lateinit fields.
        updateQuestion()

        return v
    }

    private fun updateQuestion() {
        // Continue is disabled on each step until that step's listener reports a valid answer.
        continueBtn.isEnabled = false
        title.text = String.format(getString(R.string.survey), currentQuestion, totalQuestions)

        questionContainer.removeAllViews()
        when (currentQuestion) {
            1 -> questionContainer.addView(question1)
            2 -> questionContainer.addView(question2)
            3 -> {
                // Question 3 receives the rating from question 2 before it is shown.
                question3.setStars(stars)
                questionContainer.addView(question3)
            }
            // The last question submits the survey itself, so the continue button is hidden
            4 -> {
                continueBtn.visibility = View.GONE
                questionContainer.addView(question4)
            }
        }
    }

    private fun finishSurvey(playStore: Boolean) {
        progress.visibility = View.VISIBLE
        // The application context is captured before the async call, so the success callback does
        // not need this fragment to still be attached.
        val appContext = requireContext().applicationContext

        RetrofitConnectors.getMBillingsConnector(requireContext())
            .processSurvey(
                RfPostDeviceObjectData(
                    requireContext(),
                    SurveyResult(purpose, stars, wishes, playStore)
                )
            )
            .enqueue(object : MyCallback<RfServerAnswer<RfProfileInformation>>(requireContext()) {
                override fun onSuccess(rfServerAnswer: RfServerAnswer<RfProfileInformation>?) {
                    progress.visibility = View.GONE
                    activatedText.visibility = View.VISIBLE

                    setFlagsToUpdateAllData(appContext)

                    // isAdded guards startActivity, which needs an attached fragment. The success
                    // UI updates above still run either way.
                    if (playStore && isAdded) {
                        val rateIntent = Intent(Intent.ACTION_VIEW)
                        rateIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.briralix")
                        // The view intent is limited to the store app's package.
                        rateIntent.setPackage("com.android.vending")
                        startActivity(rateIntent)
                    }

                    // The caller is notified only after a successful answer, and after the
                    // optional store launch.
                    onRefresh.onComplete()
                }
            })
    }

    private fun nextQuestion() {
        // There is no upper bound check; the step stops at 4 because continue is hidden there.
        currentQuestion++
        updateQuestion()
    }

    override fun onResume() {
        super.onResume()
        val dialog: Dialog? = getDialog()
        if (dialog != null) {
            val window: Window? = dialog.window
            // The window is sized once it exists: full screen width, with height fitted to
            // content.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be requested here, before the dialog receives its content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
