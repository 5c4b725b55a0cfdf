/*
 * Shows a fixed list of stored notifications in a RecyclerView and forwards row taps to one
 * optional listener. The click handler is attached once per holder when the holder is created, not
 * on each bind. It reads the holder's position at tap time, so a holder rebound to another row
 * needs no new handler. The adapter reads the list by position and never changes it.
 */
package com.melvitec.cinemark.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.databinding.NotificationItemBinding
import com.melvitec.cinemark.sqlite.Notification

/**
 * Rows of notification_item with the stored notifications' title and body. A tap on a row reports
 * its position.
 */
class NotificationAdapter(private val notifications: List<Notification>) :
    RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; taps before that reach no one.
     */
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = NotificationItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = NotificationViewHolder(binding)
        binding.lnNotification.setOnClickListener { v ->
            val position = holder.adapterPosition
            // NO_POSITION is reported while the row is being removed or before the next layout
            // pass; such taps are dropped rather than passed on as -1.
            if (position != RecyclerView.NO_POSITION) listener?.onItemClick(v, position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = notifications[position]
        holder.binding.titleTextView.text = notification.title
        holder.binding.bodyTextView.text = notification.body
    }

    override fun getItemCount(): Int = notifications.size

    class NotificationViewHolder(val binding: NotificationItemBinding) : RecyclerView.ViewHolder(binding.root)
}
