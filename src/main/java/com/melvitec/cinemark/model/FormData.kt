/*
 * Describes a form by name, with its fields and option sources, and resolves one option list from
 * a key string; every key lookup reads the private Sources field.
 */
package com.melvitec.cinemark.model

import com.google.gson.annotations.SerializedName

class FormData {
        @SerializedName("Name")
        var name: String? = null
        var fields: ArrayList<Field>? = null
        private var Sources: FormDataSource? = null

        /**
         * This property has no backing field, so Gson ignores it; reading it throws
         * NullPointerException while Sources is still null.
         */
        var sources: FormDataSource
                get() = Sources!!
                set(sources) {
                        Sources = sources
                }

        /**
         * Returns the matching list from Sources. A known name throws NullPointerException if
         * Sources was never set.
         */
        fun getSourceList(name: String): ArrayList<FormSource>?  {
                return when (name) {
                        "list_expMonths" -> {
                                Sources!!.list_expMonths
                        }
                        "list_cardTypes" -> {
                                Sources!!.list_cardTypes
                        }
                        "list_generos" -> {
                                Sources!!.list_generos
                        }
                        "list_localidades" -> {
                                Sources!!.list_localidades
                        }
                        "list_expYears" -> {
                                Sources!!.list_expYears
                        }
                        "list_cinemas" -> {
                                Sources!!.list_cinemas
                        }
                        "list_newsletterCinemas" -> {
                                Sources!!.list_newsletterCinemas
                        }
                        "list_cards" -> {
                                Sources!!.list_cards
                        }
                        "list_peliculaPreferida" -> {
                                Sources!!.list_peliculaPreferida
                        }
                        "list_monthcardexpires" -> {
                                Sources!!.list_monthcardexpires
                        }
                        "list_yearcardexpires" -> {
                                Sources!!.list_yearcardexpires
                        }
                        "list_provincias" -> {
                                Sources!!.list_provincias
                        }
                        else -> {
                                null
                        }
                }
        }
}
