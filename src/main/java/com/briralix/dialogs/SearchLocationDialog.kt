/*
 * Runs an autocomplete search with the Places SDK. onCreateView builds the binding and a
 * PlacesClient, then wires three inputs: the close button, a text watcher that feeds
 * findPredictions, and row taps that feed onPredictionClick. When a request answers,
 * findPredictions puts a new adapter both in predictionAdapter and on the list. Row taps read the
 * place id back through that same adapter. onPredictionClick fetches the chosen place and reports
 * it before dismissing.
 */
package com.briralix.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.briralix.adapters.LocationPredictionAdapter
import com.briralix.databinding.DialogSearchLocationBinding
import com.briralix.listeners.SimpleResultListener
import com.briralix.managers.UserLogManager
import com.briralix.utils.logException
import com.briralix.utils.showKeyboard
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

/**
 * Place search for the zone editors. Every change of the typed text asks Places for predictions
 * around myLocation, which also gives each row its distance. Tapping a row fetches that place and
 * hands it to the listener; closing hands null, so the caller always hears back exactly once.
 */
class SearchLocationDialog(
    var myLocation: LatLng = LatLng(0.0, 0.0),
    var onPlaceSelected: SimpleResultListener<Place?> = SimpleResultListener {}
) : DialogFragment() {

    private lateinit var binding: DialogSearchLocationBinding
    private lateinit var placesClient: PlacesClient
    // Holds the rows now on the list, or null when the list is empty. It is swapped together with
    // the list's adapter, so a tapped position always indexes the predictions being shown.
    private var predictionAdapter: LocationPredictionAdapter? = null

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
        binding = DialogSearchLocationBinding.inflate(inflater, container, false)
        placesClient = Places.createClient(requireContext())

        binding.buttonClose.setOnClickListener {
            onPlaceSelected.onResult(null)
            dismiss()
        }

        binding.editTextSearchLocation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty query, which clears the list.
                findPredictions(s?.toString() ?: "")
            }
        })

        binding.predictionList.setOnItemClickListener { _, _, position, _ ->
            predictionAdapter?.let { onPredictionClick(it.autocompletePredictions[position].placeId) }
        }

        showKeyboard(binding.editTextSearchLocation)

        return binding.root
    }

    private fun findPredictions(query: String) {
        // Blank text, such as after deleting the last character or typing only spaces, clears the
        // list at once and sends no request.
        if (query.isBlank()) {
            predictionAdapter = null
            binding.predictionList.adapter = null
            return
        }
        val request = FindAutocompletePredictionsRequest.builder()
            .setQuery(query)
            .setOrigin(myLocation)
            .build()
        // Requests can overlap while typing, e.g. answers for "ab" and "abc"; if the "ab" answer
        // arrives last, the field reads "abc" and that answer is dropped. The isAdded check keeps
        // requireContext from being called once the dialog is gone. A failed request is only
        // logged, and the previous rows stay.
        placesClient.findAutocompletePredictions(request)
            .addOnSuccessListener { response ->
                // An answer for text that has been typed over since is dropped.
                if (!isAdded || binding.editTextSearchLocation.text.toString() != query) return@addOnSuccessListener
                predictionAdapter = LocationPredictionAdapter(requireContext(), response.autocompletePredictions)
                binding.predictionList.adapter = predictionAdapter
            }
            .addOnFailureListener { e -> logException(e) }
    }

    private fun onPredictionClick(placeId: String) {
        UserLogManager.log(requireContext(), "Selected searched location", SearchLocationDialog::class.simpleName)
        // Only these four fields are requested, so the Place handed to the listener carries its
        // id, name, position and viewport and nothing else.
        val request = FetchPlaceRequest.newInstance(
            placeId,
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.VIEWPORT)
        )
        // On failure the listener is not called and the dialog stays open, so the user can tap
        // another row or close it.
        placesClient.fetchPlace(request)
            .addOnSuccessListener { response ->
                onPlaceSelected.onResult(response.place)
                dismiss()
            }
            .addOnFailureListener { e -> logException(e) }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title bar is removed here because a window feature has to be requested before the
        // dialog's content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
