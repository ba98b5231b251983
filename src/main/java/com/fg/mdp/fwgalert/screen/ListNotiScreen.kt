package com.fg.mdp.fwgalert.screen

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.adapter.ListNotiAdapter
import com.fg.mdp.fwgalert.listener.NotiListenerclass
import com.fg.mdp.fwgalert.model.ListNotiModel
import com.fg.mdp.fwgalert.sharepreferrent.Sharepreferrent
import com.obmerex.core.screen.ScreenFragment
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections

class ListNotiScreen(var admin: String? = null) : ScreenFragment() {
    private var btnCross: ImageView? = null
    private var adminScreen: AdminScreen? = null
    private lateinit var adapter : ListNotiAdapter
    private lateinit var dataModel : ArrayList<ListNotiModel>
    private lateinit var recNotiList : RecyclerView
    private lateinit var btnDeleteAll : Button
    private lateinit var rootView: View
    override fun onCreateScreen(savedInstanceState: Bundle?): View? {
        rootView = InflateView(R.layout.screen_list_noti)
        val listenr = NotiListenerclass.tokenListenr()
        listenr?.tokenData("Data")
        initComponent()
        return rootView
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbarTitle = rootView.findViewById<View>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.setText("History Noti")

    }
    fun initComponent(){
        recNotiList = rootView.findViewById<RecyclerView>(R.id.rec_noti_list)
        btnDeleteAll = rootView.findViewById(R.id.btn_delete_all)
        btnCross = rootView.findViewById(R.id.btn_cross)

        recNotiList.layoutManager = LinearLayoutManager(context,  LinearLayoutManager.VERTICAL, false)

        var list = createList()
        dataModel = ArrayList()
        list.toObservable()
                .subscribeBy(  // named arguments for lambda Subscribers
                        onError = { Log.e("subscribe onError", it.toString()) },
                        onComplete = { Log.e("Done","Done") },
                        onNext = {
                            Log.e("subscribeBy", it.toString())
                            var comment = it.comment!!
                            var date = it.date!!
                            dataModel.add(ListNotiModel(comment,date))
                        }
                )

        Collections.sort(list, object : Comparator<ListNotiModel> {
            internal var f: DateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z")

            override fun compare(lhs: ListNotiModel, rhs: ListNotiModel): Int {
                try {
                    if (lhs.date != null)
                    Log.e("f.parse(lhs.date)", lhs.date)
                    if (rhs.date != null)
                    Log.e("f.parse(rhs.date)", rhs.date)
                    return f.parse(rhs.date).compareTo(f.parse(lhs.date))
                } catch (e: ParseException) {
                    throw  IllegalArgumentException(e)
                }

            }
        })
        adapter  = ListNotiAdapter(list)
        recNotiList.adapter = adapter

        btnDeleteAll.setOnClickListener { view ->
            Sharepreferrent().clearArrlistnoti()
            var array = Sharepreferrent().getArrayListnoti()
            adapter.updateList(array)
        }
        btnCross!!.setOnClickListener{v-> goback()}
    }
    fun createList(): ArrayList<ListNotiModel>{
        var list = ArrayList<ListNotiModel>()
        var cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -10);
        var calt = Calendar.getInstance();
        calt.add(Calendar.DATE, 10);
        var cal10 = Calendar.getInstance();
        cal10.add(Calendar.DATE, -50);
        var cal11 = Calendar.getInstance();
        cal11.add(Calendar.DATE, -44);
        var cal12 = Calendar.getInstance();
        cal12.add(Calendar.DATE, -200);

        Log.e("cal",cal.time.toString())
        val sdf = SimpleDateFormat("dd-M-yyyy hh:mm:ss")
        val currentDate = sdf.format(cal.time)
        Log.e("data",currentDate.toString())

        var listM = ListNotiModel("5555","22-06-2019 3:50:11")
        var listM1 = ListNotiModel("3333","29-05-2019 3:50:11")
        var listM2 = ListNotiModel("1111","27-06-2019 3:50:11")
        var listM3 = ListNotiModel("0000","27-06-2019 4:50:11")
        list.add(listM)
        list.add(listM1)
        list.add(listM2)
        list.add(listM3)
        return Sharepreferrent().getArrayListnoti()
    }


    override fun onDetach() {
        super.onDetach()
        adminScreen = null
    }
    override fun onResume() {
        super.onResume()
    }


}
