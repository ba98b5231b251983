/*
 * Gson model for a response header: numeric code, success flag and message, all nullable.
 */
package com.fg.mdp.fwgalert.model.datadetail

import com.google.gson.annotations.SerializedName

data class Head(

	@field:SerializedName("code")
	val code: Int? = null,

	@field:SerializedName("success")
	val success: Boolean? = null,

	@field:SerializedName("message")
	val message: String? = null
)
