/*
 * Gson model for one project member, holding only a nullable name.
 */
package com.fg.mdp.fwgalert.model.datadetail

import com.google.gson.annotations.SerializedName

data class ProjectmemberItem(

	@field:SerializedName("name")
	val name: String? = null
)
