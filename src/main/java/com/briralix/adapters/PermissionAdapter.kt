/*
 * Shows one card per permission entry in a card slider, and each card's button reports a click on
 * that entry to the caller. When an entry is marked provided, its next bind shows the done panel
 * and fades the card out. At the end of the fade the entry is removed from the list, and emptying
 * the list calls the completion listener. refresh compares the held list with a new list: held
 * entries whose type is missing from it are marked provided, and types not yet held are appended.
 * The mutable list is shared by refresh, bindVH and the fade callback.
 */
package com.briralix.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briralix.R
import com.briralix.listeners.SimpleOnCompleteListener
import com.briralix.models.PermissionEntry
import com.github.islamkhsh.CardSliderAdapter
import com.google.android.material.button.MaterialButton

class PermissionAdapter(
        private var permissionEntries: MutableList<PermissionEntry>,
        val onPermissionClickListener: OnPermissionClickListener,
        val simpleOnCompleteListener: SimpleOnCompleteListener
) : CardSliderAdapter<PermissionAdapter.FueViewHolder>() {

    override fun getItemCount(): Int {
        return permissionEntries.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FueViewHolder {
        return FueViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_permission, parent, false))
    }

    /**
     * Runs for every bind, so the provided and non-provided branches must each set every view they
     * change.
     */
    override fun bindVH(holder: FueViewHolder, position: Int) {

        val permissionEntry = permissionEntries[position]

        holder.image.setImageResource(permissionEntry.imageRes)
        holder.text.setText(permissionEntry.textRes)
        // The click handler captures this entry object rather than the position, so it still
        // refers to the right entry after other cards are removed.
        holder.button.setOnClickListener { onPermissionClickListener.onPermissionClick(permissionEntry) }
        holder.button.isEnabled = permissionEntry.enabled
        // Restored on every bind because a reused holder can still carry alpha 0 from an earlier
        // fade.
        holder.itemView.alpha = 1f
        if (permissionEntry.provided) {
            // The fade starts only when the done panel is still hidden, so a rebind of a card
            // whose panel is already showing does not start a second fade.
            if (holder.doneLL.visibility == View.GONE) {
                holder.doneLL.visibility = View.VISIBLE
                holder.button.visibility = View.GONE
                holder.itemView.animate().alpha(0f).setDuration(400).setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Runs after the 400 ms fade. The entry is removed by equality, and the
                        // full rebind that follows lays out the remaining cards again.
                        permissionEntries.remove(permissionEntry)
                        notifyDataSetChanged()
                        // Completion is signalled only here, so only a fade that removes the last
                        // entry triggers it.
                        if (permissionEntries.isEmpty()) simpleOnCompleteListener.onComplete()
                    }
                })
            }
        } else {
            holder.doneLL.visibility = View.GONE
            holder.button.visibility = View.VISIBLE
        }
    }

    fun refresh(permissions: List<PermissionEntry>) {
        permissionEntries.forEach {
            // A held entry with no matching type in the new list counts as provided. For example,
            // if types 0 and 1 are held and the new list has only 1, type 0 is marked provided.
            permissions.firstOrNull { f -> f.permissionType == it.permissionType } ?: run {
                it.provided = true
                // Granting permission type 0 enables the entry of type 1
                if (it.permissionType == 0) {
                    permissionEntries.firstOrNull { f -> f.permissionType == 1 }?.enabled = true
                }
            }
        }
        permissions.forEach {
            // Only types that are not already held are appended, so refresh never adds a second
            // entry of the same type.
            permissionEntries.firstOrNull { f -> f.permissionType == it.permissionType } ?: run {
                permissionEntries.add(it)
            }
        }
        // Newly provided entries start their fade through the rebind this triggers.
        notifyDataSetChanged()
    }
    interface OnPermissionClickListener {
        fun onPermissionClick(permissionEntry: PermissionEntry)
    }

    class FueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val image: ImageView = itemView.findViewById(R.id.image)
        val text: TextView = itemView.findViewById(R.id.text)
        val button: MaterialButton = itemView.findViewById(R.id.do_action_btn)
        val doneLL: LinearLayout = itemView.findViewById(R.id.done_ll)
    }
}
