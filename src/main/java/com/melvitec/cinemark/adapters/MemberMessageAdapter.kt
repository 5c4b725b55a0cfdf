/*
 * Shows each member message as a single text row in a RecyclerView, inflating text_view_message
 * for each holder and writing the message's textValue on bind. The bound MemberMessage is also
 * stored as the row view's tag, so code that has only the view can read back the message.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.MemberMessage
import java.util.ArrayList

class MemberMessageAdapter(
    var context: Context?,
    var memberMessages: ArrayList<MemberMessage>
) :
    RecyclerView.Adapter<MemberMessageAdapter.HistoryViewHolder>() {
    fun getMemberMessage(pos: Int): MemberMessage {
        return memberMessages[pos]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.text_view_message, parent, false)
        return HistoryViewHolder(v)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val memberMessage: MemberMessage = memberMessages[position]
        holder.txtMessage.setText(memberMessage.textValue)
        // The tag is overwritten on every bind, so a recycled row always refers to the message it
        // currently shows.
        holder.itemView.tag = memberMessage
    }

    override fun getItemCount(): Int {
        return memberMessages.size
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtMessage: TextView = itemView.findViewById(R.id.txtMessage)
    }
}
