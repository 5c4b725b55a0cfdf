/*
 * Shows a fixed list of member notifications in a RecyclerView, binding each holder's title and
 * message from the entry at its position. Rows get no click handling.
 */
package com.melvitec.cinemark.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.databinding.NotificationItemLayoutBinding
import com.melvitec.cinemark.model.Notification

/**
 * Rows of notification_item_layout with the member's notifications: the title and the message,
 * rendered from its HTML.
 */
class NotificationsAdapter(private val notifications: List<Notification>) :
    RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        return NotificationViewHolder(
            NotificationItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification = notifications[position]
        holder.binding.textTitle.text = notification.strTitle
        // A null htmlMessage is rendered as an empty string, giving an empty message instead of a
        // crash. FROM_HTML_MODE_LEGACY separates block-level elements with blank lines.
        holder.binding.textMessage.text = Html.fromHtml(notification.htmlMessage ?: "", Html.FROM_HTML_MODE_LEGACY)
    }

    override fun getItemCount(): Int = notifications.size

    class NotificationViewHolder(val binding: NotificationItemLayoutBinding) : RecyclerView.ViewHolder(binding.root)
}
