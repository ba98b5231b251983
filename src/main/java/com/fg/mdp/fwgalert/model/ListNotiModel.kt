/*
 * Holds one notification's comment and date as serializable fields mapped by Gson. The constructor
 * arguments replace the empty-string defaults in init.
 */
package com.fg.mdp.fwgalert.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ListNotiModel constructor(comment: String, date: String) : Serializable {
    @SerializedName("comment")
    var comment: String = ""

    @SerializedName("date")
    var date: String = ""

    init {
        this.comment = comment
        this.date = date
    }
}
