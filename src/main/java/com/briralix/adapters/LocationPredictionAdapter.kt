/*
 * Shows Places autocomplete predictions as list rows. Each getView call inflates a new row and
 * fills it with the prediction's primary and secondary text, an optional formatted distance, and
 * an icon chosen from the prediction's place types. Rows are read by index from
 * autocompletePredictions, which is the same list given to ArrayAdapter for its count.
 */
package com.briralix.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.briralix.R
import com.briralix.utils.logToConsole
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson

class LocationPredictionAdapter(context: Context, var autocompletePredictions: List<AutocompletePrediction>) :
    ArrayAdapter<AutocompletePrediction>(context, -1, autocompletePredictions) {


  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val layoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val mResources = layoutInflater.inflate(R.layout.list_item_location_prediction, parent, false)
    // The prediction is taken from the constructor list, not through getItem, so position must be
    // below that list's size.
    val prediction = autocompletePredictions[position]
    mResources.findViewById<TextView>(R.id.placeName).text = prediction.getPrimaryText(null).toString()

    val icon = mResources.findViewById<ImageView>(R.id.image)
    val distance = mResources.findViewById<TextView>(R.id.distance)
    // Distance is shown only when the prediction carries one; otherwise the distance view keeps
    // the layout's text. Below 1000 it prints whole meters, so 850 gives "850" and the short
    // meters label. From 1000 up it divides by 1000.0 and keeps two decimals, so 1500 gives "1.50"
    // and the short kilometers label, using the default locale's decimal separator.
    if (prediction.distanceMeters != null) {
      val distanceValue = prediction.distanceMeters!!
      distance.text = if (distanceValue < 1000) {
        "$distanceValue ${context.getString(R.string.meters_short)}"
      } else {
        "${String.format("%.2f", distanceValue / 1000.0)} ${context.getString(R.string.kilometers_short)}"
      }
    }

    logToConsole(context, Gson().toJson(prediction.placeTypes))
    mResources.findViewById<TextView>(R.id.placeAddress).text =
        prediction.getSecondaryText(null).toString()

    // The first matching branch wins, so branch order sets priority: a prediction typed both CAFE
    // and FOOD gets the cafe icon. HOSPITAL and PHARMACY share one icon. With no match, no image
    // is set here and the layout's own image stays.
    when {
      prediction.placeTypes.contains(Place.Type.COUNTRY) -> {
        icon.setImageResource(R.drawable.ic_country)
      }
      prediction.placeTypes.contains(Place.Type.CAFE) -> {
        icon.setImageResource(R.drawable.ic_cafe)
      }
      prediction.placeTypes.contains(Place.Type.STORE) -> {
        icon.setImageResource(R.drawable.ic_store)
      }
      prediction.placeTypes.contains(Place.Type.FOOD) -> {
        icon.setImageResource(R.drawable.ic_food)
      }
      prediction.placeTypes.contains(Place.Type.BAR) -> {
        icon.setImageResource(R.drawable.ic_bar)
      }
      prediction.placeTypes.contains(Place.Type.CHURCH) -> {
        icon.setImageResource(R.drawable.ic_church)
      }
      prediction.placeTypes.contains(Place.Type.GYM) -> {
        icon.setImageResource(R.drawable.ic_gym)
      }
      prediction.placeTypes.contains(Place.Type.HOSPITAL) || prediction.placeTypes.contains(
              Place.Type.PHARMACY) -> {
        icon.setImageResource(R.drawable.ic_hospital)
      }
      prediction.placeTypes.contains(Place.Type.UNIVERSITY) -> {
        icon.setImageResource(R.drawable.ic_university)
      }
      prediction.placeTypes.contains(Place.Type.PARK) -> {
        icon.setImageResource(R.drawable.ic_park)
      }
      prediction.placeTypes.contains(Place.Type.ZOO) -> {
        icon.setImageResource(R.drawable.ic_zoo)
      }
    }
    return mResources
  }
}
