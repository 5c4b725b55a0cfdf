/*
 * Groups twelve lists of FormSource entries in one mutable holder. It has no logic, so callers
 * both fill and read the lists.
 */
package com.melvitec.cinemark.model

import java.util.ArrayList

class FormDataSource{

    /**
     * Each list starts as null, not empty, so readers must tell an unset list from an empty one.
     */
    var list_provincias: ArrayList<FormSource>? = null

    var list_localidades: ArrayList<FormSource>? = null

    var list_generos: ArrayList<FormSource>? = null

    var list_peliculaPreferida: ArrayList<FormSource>? = null

    var list_newsletterCinemas: ArrayList<FormSource>? = null

    var list_expMonths: ArrayList<FormSource>? = null

    var list_expYears: ArrayList<FormSource>? = null

    var list_cardTypes: ArrayList<FormSource>? = null

    var list_cinemas: ArrayList<FormSource>? = null

    var list_cards: ArrayList<FormSource>? = null

    var list_monthcardexpires: ArrayList<FormSource>? = null

    var list_yearcardexpires: ArrayList<FormSource>? = null

}
