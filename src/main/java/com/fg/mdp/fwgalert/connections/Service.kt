/*
 * Declares the HTTP endpoints as Retrofit interface methods, each a POST returning an RxJava2
 * Observable that Connections subscribes to. Most send their arguments as form-encoded fields
 * under the names given in @Field. Those returning Response<JsonObject> hand back the status and
 * error body together with the parsed JSON.
 */
package com.fg.mdp.fwgalert.connections

import com.fg.mdp.fwgalert.model.datadetail.ResponseDetail
import com.fg.mdp.fwgalert.util.Conproperties
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

var conproperties: Conproperties? = null
interface Service {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path in
     * the base URL; the other endpoints do the same.
     */
    @FormUrlEncoded
    @POST("/fwgalert/firebase_notification.php?")
    abstract fun addToken(
            @Field("tokens") token: String,
            @Field("name") name: String,
            @Field("platforms") platforms: String

    ): Observable<Response<JsonObject>>


    @POST("/fwgalert/getproject.php")
    abstract fun adminDetail(): Observable<ResponseDetail>

    @FormUrlEncoded
    @POST("/fwgalert/config_project.php?")
    abstract fun configProject(
            @Field("project_name") project_name: String,
            @Field("public_ip") public_ip: String,
            @Field("request_method") request_method: String,
            @Field("project_id") project_id: String

    ): Observable<Response<JsonObject>>


    /**
     * Posts the project id and user name together with request_method, which the caller supplies
     * as plain text.
     */
    @FormUrlEncoded
    @POST("/fwgalert/usertoproject.php?")
    abstract fun configUserProject(
            @Field("project_id") project_id: String,
            @Field("name") name: String,
            @Field("request_method") request_method: String

    ): Observable<Response<JsonObject>>


    @FormUrlEncoded
    @POST("/fwgalert/monitortime.php?")
    abstract fun monitortime(
            @Field("project_id") project_id: String,
            @Field("name") name: String,
            @Field("tokens") tokens: String,
            @Field("notidatetime") notidatetime: String,
            @Field("alertdatetime") alertdatetime: String,
            @Field("acceptdatetime") acceptdatetime: String
    ): Observable<Response<JsonObject>>


    /**
     * Sends the token in the Authorization header and form-encodes the Int fields as decimal text;
     * the reply is returned as a raw ResponseBody, unparsed.
     */
    @FormUrlEncoded
    @POST("/company/approveCompany")
    abstract fun requestApproveCompany(@Header("Authorization") token: String,
                                       @Field("account_id") accountID: Int,
                                       @Field("patient_id") patientID: Int,
                                       @Field("order_id") orderID: Int,
                                       @Field("status") status: Int): Observable<ResponseBody>


}
