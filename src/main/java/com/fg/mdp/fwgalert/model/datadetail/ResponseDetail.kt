/*
 * Top-level Gson model of the detail response: a header plus a list of project records.
 */
package com.fg.mdp.fwgalert.model.datadetail

import com.google.gson.annotations.SerializedName

data class ResponseDetail(

	@field:SerializedName("head")
	val head: Head? = null,

	@field:SerializedName("body")
	val body: List<BodyItem>? = null
)
