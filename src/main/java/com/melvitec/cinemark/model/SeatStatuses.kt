package com.melvitec.cinemark.model

/**
 * An entry of SeatDescriptions.SeatStatuses; nothing reads its fields.
 */
class SeatStatuses
