/*
 * Sends the app's HTTP requests through a Retrofit-built Service and passes each outcome to a
 * listener supplied by the caller. The constructor builds the Service with an RxJava2 call
 * adapter, so each request method gets an Observable. The request runs on a background scheduler,
 * and onNext and onError are delivered on the Android main thread. Service methods that return
 * Response<JsonObject> show HTTP error statuses in onNext, while loadAdmin sees them in onError.
 * Each Connections instance builds its own Retrofit clients in init, so constructing it is the
 * only setup callers need.
 */
package com.fg.mdp.fwgalert.connections

import android.content.Context
import android.util.Log
import com.fg.mdp.fwgalert.dialog.dialogValidateFail
import com.fg.mdp.fwgalert.listener.RespondListener
import com.fg.mdp.fwgalert.listener.RespondObjectListener
import com.fg.mdp.fwgalert.model.datadetail.ResponseDetail
import com.fg.mdp.fwgalert.util.Conproperties
import com.fg.mdp.fwgalert.util.SecLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class Connections {

    /**
     * Built with the lenient gson below and a scalars converter; Retrofit asks converters in the
     * order they were added, so Gson is consulted first.
     */
    private val retrofit: Retrofit


    /**
     * Typed API behind every request method here; its Retrofit has the RxJava2 adapter and a
     * default Gson converter, not the lenient gson field.
     */
    val requestInterface: Service


    /**
     * Lenient parsing accepts slightly malformed JSON such as unquoted names; only the private
     * retrofit is given this instance.
     */
    val gson: Gson = GsonBuilder().setLenient().create()

    init {
        retrofit = Retrofit.Builder()
            .baseUrl(Conproperties().URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

        requestInterface = Retrofit.Builder()
            .baseUrl(Conproperties().URL)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Service::class.java)
    }


    fun addToken(token: String,name: String,context: Context, listener: RespondListener) {

        // The platforms field is always sent as "A". Subscribing on io keeps the network call off
        // the main thread, and observeOn moves the callbacks back so they may touch the UI.
        requestInterface.addToken(token,name,"A")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JsonObject>> {

                override fun onNext(response: Response<JsonObject>) {
                    // On a 2xx status the body is passed on as text; a null body becomes the
                    // string "null", because Kotlin's toString on a nullable value gives that.
                    if (response.isSuccessful()) {
                        listener.onSuccess(response.body().toString())
                        Log.e("Call request",response.body().toString())
                    } else {
                        Log.e("Call request error",response.errorBody()!!.string())
                        // On a non-2xx status the raw HTTP reason phrase, for example "Not Found"
                        // for a 404, is shown in a failure dialog, and the listener gets no call
                        // in this branch.
                        val status_msg = response.raw().message()
                        context.dialogValidateFail("",status_msg)
                    }

                }

                // Reached on transport or conversion errors; the listener gets only the fixed text
                // "failure", not the exception.
                override fun onError(e: Throwable) {
                    Log.e("Call request onError",e.toString())
                    listener.onFailure("failure")
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    Log.e("Call request",d.toString())
                }
            })


    }


    fun loadAdmin(listener: RespondListener) {
        // ResponseDetail is not wrapped in Response, so the adapter turns a non-2xx status into an
        // exception delivered to onError rather than onNext.
        requestInterface.adminDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseDetail> {
                override fun onComplete() {
                    Log.e("listener onComplete ","listener onComplete ")
                }
                override fun onSubscribe(d: Disposable) {
                    Log.e("listener onSubscribe ",d.toString())
                }

                override fun onNext(t: ResponseDetail) {
                    // The listener receives the decoded ResponseDetail object itself, not text.
                    listener.onSuccess(t)

                    SecLog.e(SecLog.TAG, "onSignup() called with: isSuccess = [isSuccess]")
                }

                override fun onError(e: Throwable) {
                    // Unlike the other request methods, this one passes the Throwable itself to
                    // the listener.
                    listener.onFailure(e)
                    Log.e("listener onError ",e.toString())
                }
            })
    }

    fun loadAddPeoject(
        project_name: String,
        public_ip: String,
        request_method: String,
        projectId: String,
        listener: RespondObjectListener
    ) {
        // The whole Response goes to the listener, error statuses included, so the listener must
        // check isSuccessful itself.
        requestInterface.configProject(project_name,public_ip,request_method,projectId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JsonObject>> {
                override fun onComplete() {
                    Log.e(" loadAddPeoject listener onComplete ","listener onComplete ")
                }
                override fun onSubscribe(d: Disposable) {
                    Log.e(" loadAddPeoject listener onSubscribe ",d.toString())
                }

                override fun onNext(t: Response<JsonObject>) {
                    listener.onSuccess(t)
                    // Logs after the listener has run; on an error status body() is null, so this
                    // prints "null".
                    SecLog.e(SecLog.TAG, " loadAddPeoject isSuccess = [" + t.body().toString() + "]")
                }

                override fun onError(e: Throwable) {
                    // The listener receives the exception's toString text, which holds its class
                    // name and message.
                    listener.onFailure(e.toString())
                    Log.e("loadAddPeoject listener onError ",e.toString())
                }
            })
    }
    fun loadConfigUserdPeoject(
        projectId: String,
        usernameProject: String,
        request_method: String,
        listener: RespondObjectListener
    ) {
        // Handled like loadAddPeoject: the listener gets the raw Response and must check the
        // status.
        requestInterface.configUserProject(projectId,usernameProject,request_method)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JsonObject>> {
                override fun onComplete() {
                    Log.e("listener onComplete ","listener onComplete ")
                }
                override fun onSubscribe(d: Disposable) {
                    Log.e("listener onSubscribe ",d.toString())
                }

                override fun onNext(t: Response<JsonObject>) {
                    listener.onSuccess(t)
                    SecLog.e(SecLog.TAG, " isSuccess = [" + t.body().toString() + "]")
                }

                override fun onError(e: Throwable) {
                    listener.onFailure(e.toString())
                    Log.e("listener onError ",e.toString())
                }
            })
    }

    fun loadMonitortime(project_id: String,name: String,tokens: String,notidatetime: String,alertdatetime: String,acceptdatetime: String, listener: RespondObjectListener) {

        // Subscribes on the computation scheduler instead of io; the callbacks still arrive on the
        // main thread.
        requestInterface.monitortime(project_id,name,tokens,notidatetime,alertdatetime,acceptdatetime)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Response<JsonObject>> {
                    override fun onComplete() {
                        Log.e("listener onComplete ","listener onComplete ")
                    }
                    override fun onSubscribe(d: Disposable) {
                        Log.e("listener onSubscribe ",d.toString())
                    }

                    override fun onNext(t: Response<JsonObject>) {
                        listener.onSuccess(t)
                        SecLog.e(SecLog.TAG, " isSuccess kan  = [" + t.body().toString() + "]")
                    }

                    override fun onError(e: Throwable) {
                        listener.onFailure(e.toString())
                        Log.e("listener onError ",e.toString())
                    }
                })
    }
}
