/*
 * Gson model for one project record: public IP, project id, project name and member list, each
 * nullable when absent from the JSON.
 */
package com.fg.mdp.fwgalert.model.datadetail

import com.google.gson.annotations.SerializedName

data class BodyItem(

	@field:SerializedName("public_ip")
	val publicIp: String? = null,

	@field:SerializedName("project_id")
	val project_id : String? = null,

	@field:SerializedName("projectmember")
	val listprojectmember: List<ProjectmemberItem>? = null,

	@field:SerializedName("project_name")
	val projectName: String? = null

)
