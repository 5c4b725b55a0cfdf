/*
 * Shows one image for each element of a JSON array kept in the app settings under the name
 * "voucher_box_images". Both getItemCount and onBindViewHolder scan all settings for that name and
 * parse the first match's value again on every call. The item count is the array length, and each
 * position loads that element's "imageURL" into the row's ImageView with Picasso. Each bound URL
 * is also written to the shared companion field imagenIcon.
 */
package com.melvitec.cinemark.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.melvitec.cinemark.CoreApplication
import com.melvitec.cinemark.R
import com.melvitec.cinemark.model.SettingItem
import com.squareup.picasso.Picasso
import org.json.JSONArray
import org.json.JSONException

class VoucherBoxImagesAdapter : RecyclerView.Adapter<VoucherBoxImagesAdapter.VoucherBoxViewHolder> {

    var context: Context?
    var settingItems: ArrayList<SettingItem>?

    constructor(context: Context?, settingItems: ArrayList<SettingItem>?) : super() {
        this.context = context
        this.settingItems = settingItems
    }

    class VoucherBoxViewHolder(v: View, private val context: Context?) :
        RecyclerView.ViewHolder(v), View.OnClickListener {

        var ico: ImageView? = v.findViewById(R.id.imageView)

        override fun onClick(view: View?) {

        }
    }

    override fun onBindViewHolder(holder: VoucherBoxViewHolder, position: Int) {
        var mSettings = CoreApplication.getAppContext().getAppSettings()
        var voucherbox_array_images :ArrayList<SettingItem?> = ArrayList<SettingItem?>()
        for (settingItem in mSettings.settings) {
            // Only exact name matches are kept, and when several match only the first is used.
            if (settingItem.name == "voucher_box_images") {
                voucherbox_array_images.add(settingItem)
            }
        }
        try {
            // getItemCount returns 0 when no setting matches, so binding only runs when index 0
            // exists.
            var setting = voucherbox_array_images.get(0)!!
            val jarray = JSONArray(setting.value)
            // The value must look like [{"imageURL": ...}, ...], and position 1, for example,
            // reads the second object's imageURL.
            val imageURL = jarray.getJSONObject(position).getString("imageURL")
            imagenIcon = imageURL
            Picasso.get()
                .load(imagenIcon)
                .into(holder.ico)

        } catch (e: JSONException) {
            // A malformed value or a missing key only prints the trace, and the ImageView keeps
            // whatever it showed before.
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        var mSettings = CoreApplication.getAppContext().getAppSettings()
        var voucherbox_array_images :ArrayList<SettingItem?> = ArrayList<SettingItem?>()
        for (settingItem in mSettings.settings) {
            if (settingItem.name == "voucher_box_images") {
                voucherbox_array_images.add(settingItem)
            }
        }
        try {
            // With no matching setting the list is empty and the count is 0.
            var setting = voucherbox_array_images.getOrNull(0) ?: return 0
            val jarray = JSONArray(setting?.value)
            // A value holding three objects gives three rows, and an unparseable value falls
            // through to the 0 below.
            return jarray.length()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherBoxViewHolder {
        return VoucherBoxImagesAdapter.VoucherBoxViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.activity_voucher_box_images,
                parent,
                false
            ), context
        )
    }

    companion object {
        /**
         * There is one value for all instances, and it holds the URL of the most recently bound
         * row.
         */
        var imagenIcon: String? = null
    }
}
