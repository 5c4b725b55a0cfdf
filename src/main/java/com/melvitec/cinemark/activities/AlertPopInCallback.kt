/*
 * Lets a caller react when an alert pop-in is closed through AlertPopInClickListener.
 */
package com.melvitec.cinemark.activities

interface AlertPopInCallback {
    fun onCloseAlertPopIn()
}
