/*
 * Fragment that lists projects and lets an admin add, edit or delete them and add or remove
 * project users. onActivityCreated creates an empty listteamItemData and a placeholder adapter,
 * wires the add button and a row-touch listener, shows the loader and calls loadDetail. When
 * loadDetail succeeds it fills listteamItemData and installs a new adapter whose callback opens
 * EDIT, DEL or ADD dialogs. Those dialogs call loadAddPeoject or loadConfigUserPeoject, and a 2xx
 * reply from either clears the list and calls loadDetail again. The adapter callback picks its
 * target by the projectId field, which the touch listener sets, so a row must be touched before
 * its action can resolve. Errors go to the host through BackPressedListener, which onAttach
 * requires the host to implement.
 */
package com.fg.mdp.fwgalert.screen

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.adapter.MultiTypeCheckGenreAdapter
import com.fg.mdp.fwgalert.checkgenre.SingleCheckGenre
import com.fg.mdp.fwgalert.connections.Connections
import com.fg.mdp.fwgalert.dialog.AddProjectDialog
import com.fg.mdp.fwgalert.dialog.AddUserProjectDialog
import com.fg.mdp.fwgalert.extension.Dialog_custom_project
import com.fg.mdp.fwgalert.extension.respontData
import com.fg.mdp.fwgalert.extension.respontUserData
import com.fg.mdp.fwgalert.holder.GenreViewHolder
import com.fg.mdp.fwgalert.listener.BackPressedListener
import com.fg.mdp.fwgalert.listener.DataListener
import com.fg.mdp.fwgalert.listener.RespondListener
import com.fg.mdp.fwgalert.listener.RespondObjectListener
import com.fg.mdp.fwgalert.model.datadetail.BodyItem
import com.fg.mdp.fwgalert.model.datadetail.ResponseDetail
import com.fg.mdp.fwgalert.util.ClickListener
import com.fg.mdp.fwgalert.util.RecyclerTouchListener
import com.fg.mdp.fwgalert.util.SecLog
import com.fg.mdp.fwgalert.util.didalogCustom.Activity.SmartDialog
import com.fg.mdp.fwgalert.util.didalogCustom.ListenerCallBack.SmartDialogClickListener
import com.fg.mdp.fwgalert.util.didalogCustom.Utilities.SmartDialogBuilder
import com.google.gson.JsonObject
import com.obmerex.core.screen.ScreenFragment
import com.ndroid.CoolButton
import io.supercharge.funnyloader.FunnyLoader
import retrofit2.Response

/**
 * Bundle keys read in onCreate; the companion object declares its own private constants with the
 * same values, which newInstance uses when writing.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class AdminScreen : ScreenFragment() {


    private lateinit var rootView: View
    private var projectGenreName: String? = null
    private var param1: String? = null
    private var param2: String? = null
    private var listener: DataListener? = null
    /**
     * Receives error text for the host to show or sound; set from the host in onAttach and
     * replaceable through setOnEventListener.
     */
    private var backPressedListener: BackPressedListener? = null
    private val itemDataCustom: ArrayList<SingleCheckGenre>? = null
    /**
     * Id of the row last touched; written by the touch listener and read by the adapter callback
     * and the ADD-user dialog callback.
     */
    internal var projectId: String? = null
    /**
     * Backing list handed to every adapter built here; loadDetail inserts into it, and a 2xx add
     * or config reply clears it before reloading.
     */
    internal var listteamItemData: ArrayList<SingleCheckGenre>? = null
    /**
     * Replaced with a new instance on every successful loadDetail.
     */
    private  var adapter: MultiTypeCheckGenreAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private val listBodyItem: List<BodyItem> = ArrayList()


    /**
     * Overrides the listener captured in onAttach; a later onAttach sets it back to the host.
     */
    fun setOnEventListener(listener: BackPressedListener) {
        backPressedListener = listener

    }

    /**
     * Copies the optional string arguments written by newInstance; both stay null when the
     * fragment has no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            param1 = arguments!!.getString(ARG_PARAM1)
            param2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    override fun onCreateScreen(savedInstanceState: Bundle?): View? {
        Log.e("onCreateScreen", "onCreateScreen")
        // `!!` throws if InflateView returns null; the `view!!` lookups in later lifecycle methods
        // depend on this returned root.
        rootView = InflateView(R.layout.fragment_admin_screen)!!
        recyclerView = rootView.findViewById(R.id.recycler_view)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.e("onActivityCreated", "onActivityCreated")
        initComponent()

        // The list must exist before any adapter is built, because each adapter receives this same
        // instance and loadDetail fills it.
        listteamItemData = ArrayList()
        val mLayoutManager = LinearLayoutManager(context)
        // No-op callback: the list shows empty while loading, and loadDetail swaps in an adapter
        // with real actions.
        adapter = MultiTypeCheckGenreAdapter(listteamItemData!!) { _, _ -> }

        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter

        view!!.findViewById<CoolButton>(R.id.addProjectCoolButton).setOnClickListener {

            // An empty list means no project has loaded yet, so an alert is shown instead of the
            // add dialog and the progress bar is hidden.
            if (listteamItemData!!.size == 0) {

                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility =
                    View.GONE
                SmartDialogBuilder(context)
                    .setTitle("แจ้งเตือน") //Set title
                    .setSubTitle("ไม่มีข้อมูล") //Set Sub Title
                    .setCancalable(false)
                    .setNegativeButtonHide(true).setPositiveButton("OK", object :
                        SmartDialogClickListener {
                        override fun onClick(smartDialog: SmartDialog) {
                            smartDialog.dismiss()
                        }
                    }).build().show()
            } else {
                // Only the first loaded project is handed to the dialog; confirming sends an ADD
                // request with an empty project id.
                val genre = listteamItemData!![0]

                AddProjectDialog(
                    "ADD",
                    genre
                ) { projectName, public_ip ->
                    loadAddPeoject(projectName, public_ip, "ADD", "")
                    Log.e("addUserProjectDialog add ", "addUserProjectDialog add")
                }.show(fragmentManager!!, "my_fragment")
            }

        }
        // Records the tapped row's project id in projectId, so later adapter actions can find the
        // matching item.
        recyclerView.addOnItemTouchListener(
            RecyclerTouchListener(
                context!!,
                recyclerView,
                object : ClickListener {
                    override fun onClick(view: View, position: Int) {

                        val childPosition = recyclerView.getChildAdapterPosition(view)

                        // Resolves the holder from the touched view's own adapter position; only
                        // GenreViewHolder rows go on to update projectId.
                        val holder =
                            recyclerView.findViewHolderForAdapterPosition(childPosition)
                        if (holder is GenreViewHolder) {

                            val genreName =
                                holder.itemView.findViewById<TextView>(R.id.list_item_genre_name)

                            if (genreName != null) {
                                // The id is read from the holder at the listener's reported
                                // position, not at childPosition; `!!` throws if that row has no
                                // project-id view.
                                var projectIdView =
                                    recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(
                                        R.id.list_item_project_id
                                    )
                                this@AdminScreen.projectId = projectIdView!!.text.toString()

                                Log.d("####", "HEADER")
                            }
                        }

                        Log.e("RecyclerTouchListener position", position.toString())
                    }

                    override fun onLongClick(view: View?, position: Int) {

                    }


                })
        )
        // Shows the loader before the first fetch; each loadDetail callback hides it again.
        startProcessBarLoading()
        loadDetail()

        listener?.onItemClick("pong")

    }

    /**
     * Shows the progress bar and the animated loader; every network callback in this class calls
     * stopProcessBarLoading first. Uses `view!!`, so it only works while the fragment's view
     * exists.
     */
    private fun startProcessBarLoading() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility =
            View.VISIBLE
        view!!.findViewById<FunnyLoader>(R.id.funnyLoader).visibility =
            View.VISIBLE
        view!!.findViewById<FunnyLoader>(R.id.funnyLoader).start()
        view!!.findViewById<FunnyLoader>(R.id.funnyLoader).setText("Loading")

    }
    private fun stopProcessBarLoading() {
        view!!.findViewById<ProgressBar>(R.id.progressBar).visibility =
            View.GONE
        view!!.findViewById<FunnyLoader>(R.id.funnyLoader).visibility =
            View.GONE
        view!!.findViewById<FunnyLoader>(R.id.funnyLoader).stop()
        view!!.findViewById<FunnyLoader>(R.id.funnyLoader).setText("")

    }

    /**
     * Fetches the project list and rebuilds the adapter on success. It also calls the dialog hooks
     * respontData and respontUserData again on every run.
     */
    private fun loadDetail() {
        Connections().loadAdmin(object : RespondListener {
            // Hides the loader and passes the failure text to the host with the flag set to true.
            override fun onFailure(resquest: Any) {
                stopProcessBarLoading()
                if (backPressedListener != null) {
                    backPressedListener?.onItemClickNotiSound(true, resquest.toString())
                }
                Log.d("onFailure", "ENTER")
            }

            override fun onSuccess(resquest: Any) {
                stopProcessBarLoading()
                Log.e("resquestdata", resquest.toString())
                // The cast throws ClassCastException if the listener delivers any other type.
                val data: ResponseDetail = resquest as ResponseDetail
                // Each record is inserted at its response index. Into the empty list, a response
                // [A, B] gives [A, B]; into a non-empty list, new items go ahead of the old ones.
                // `project_id!!` throws when a record has no id.
                data.body?.forEachIndexed { index, bodyItem ->
                    listteamItemData?.add(index, SingleCheckGenre( bodyItem?.projectName , bodyItem?.publicIp ,bodyItem?.project_id!!, bodyItem?.listprojectmember ,R.drawable.icon_fwg ))

                    Log.e("data listBodyItem ", listBodyItem.size.toString())

                }
                Log.e("data listteamItemData ", listBodyItem.size.toString())

                val mLayoutManager = LinearLayoutManager(context)

                // The old adapter is notified before it is replaced just below.
                adapter?.notifyDataSetChanged()

                // positionCheck is only logged. The item acted on is chosen by the projectId
                // field, not by the adapter position.
                adapter = MultiTypeCheckGenreAdapter(listteamItemData!!) { positionCheck, method ->
                    Log.e("positionCheck", positionCheck.toString())
                    // Keeps every item whose id equals the last touched id. No match means no
                    // dialog opens; several matches open one dialog each.
                    val positionItems: List<SingleCheckGenre> = listteamItemData!!.filter { it.projectId == projectId }



                    positionItems.forEach { item ->

                        Log.e("position title", item.title.toString())
                        // Opens the dialog prefilled with the item; confirming sends an EDIT
                        // request carrying the item's own id.
                        if (method == "EDIT") {

                            AddProjectDialog(
                                "EDIT",
                                item
                            ) { projectName, public_ip ->
                                loadAddPeoject(projectName, public_ip, "EDIT", item.projectId)
                                Log.e("addUserProjectDialog edit ", "addUserProjectDialog edit")
                                Log.e("projectName lamda", "$projectName\t:$public_ip\t :$positionCheck\t :$method")
                            }.show(fragmentManager!!, "my_fragment")


                            Log.e("MultiTypeCheckGenreAdapter positionCheck", positionCheck.toString())
                            Log.e("MultiTypeCheckGenreAdapter method", method)
                        } else if (method == "DEL") {

                            // Only a confirmation dialog opens here; the delete request is sent
                            // when the respontData callback below receives the id.
                            val alertCase = "คุณแน่ใจที่ต้องการลบ project\t" + item.title
                            val dataId = item.projectId


                            Dialog_custom_project(
                                "ยืนยันทำรายการ",
                                alertCase,
                                dataId,
                                context!!
                            )

                        } else if (method == "ADD") {

                            // Adds a user name to the project. It uses the projectId field, and
                            // its `!!` throws if no row was touched.
                            AddUserProjectDialog(item.title) {
                                loadConfigUserPeoject(projectId!!, it, "ADD")
                            }.show(fragmentManager!!, "my_fragment")


                        }

                    }

                }
                // Installs the new adapter with a fresh layout manager; the list data itself was
                // already updated above.
                recyclerView.layoutManager = mLayoutManager
                recyclerView.adapter = adapter


            }
        })

        // Callback fired with a project id from the custom confirm dialog; it sends a DEL project
        // request with empty name and IP.
        respontData {
            Log.e("postionProjectid", it.toString())
            loadAddPeoject("", "", "DEL", it)
        }
        // The second callback argument is passed as the project id and the first as the user name,
        // in a DEL user request.
        respontUserData { nameChild, childPostion ->
            loadConfigUserPeoject(childPostion, nameChild, "DEL")
        }
    }

    /**
     * Sends a project request whose kind comes from requestMethod ("ADD", "EDIT" or "DEL").
     * Callers pass an empty projectId for ADD and an empty name and IP for DEL.
     */
    internal fun loadAddPeoject(
        project_name: String,
        public_ip: String,
        requestMethod: String,
        projectId: String
    ) {
        startProcessBarLoading()
        Connections().loadAddPeoject(
            project_name,
            public_ip,
            requestMethod,
            projectId,
            object : RespondObjectListener {
                // Transport failure: hides the loader and forwards the failure text to the host.
                override fun onFailure(resquest: String) {
                    stopProcessBarLoading()
                    if (backPressedListener != null) {
                        backPressedListener?.onItemClickNotiSound(true, resquest)
                    }
                }

                override fun onSuccess(resquest: Response<JsonObject>) {

                    stopProcessBarLoading()
                    // Retrofit's isSuccessful means an HTTP 2xx status; any other status takes the
                    // else branch with its code and message.
                    if (resquest.isSuccessful) {
                        SecLog.e("onSuccess", resquest.toString())
                        adapter?.notifyDataSetChanged()
                        recyclerView.adapter?.notifyDataSetChanged()
                        // Clearing before loadDetail lets the reload's index-based inserts rebuild
                        // the list in response order. The reload runs with the loader hidden,
                        // because loadDetail does not start it.
                        listteamItemData?.clear()
                        loadDetail()
                    } else {
                        if (backPressedListener != null) {
                            backPressedListener?.onItemClickNotiSound(
                                true,
                                "Error code : \t${resquest.code()}\nMessage :\t${resquest.message()}"
                            )
                        }
                    }


                }
            })

    }

    /**
     * Adds or removes one user name on a project according to requestMethod. It reloads on 2xx
     * like loadAddPeoject, but on a transport failure it only hides the loader and tells the host
     * nothing.
     */
    internal fun loadConfigUserPeoject(projectId: String, name: String, requestMethod: String) {
        startProcessBarLoading()
        Connections().loadConfigUserdPeoject(
            projectId,
            name,
            requestMethod,
            object : RespondObjectListener {
                override fun onFailure(resquest: String) {
                    stopProcessBarLoading()
                }

                override fun onSuccess(resquest: Response<JsonObject>) {

                    stopProcessBarLoading()
                    if (resquest.isSuccessful) {

                        SecLog.e("onSuccess", resquest.toString())
                        adapter?.notifyDataSetChanged()
                        recyclerView.adapter?.notifyDataSetChanged()
                        listteamItemData?.clear()
                        loadDetail()
                    } else {
                        if (backPressedListener != null) {
                            backPressedListener?.onItemClickNotiSound(
                                true,
                                "Error code : \t${resquest.code()}\nMessage :\t${resquest.message()}"
                            )
                        }
                    }

                }
            })

    }

    /**
     * Wires the close icon to goback(); it needs the created view, so it is called from
     * onActivityCreated.
     */
    fun initComponent() {

        val view = view!!.findViewById<ImageView>(R.id.btn_cross)
        view.setOnClickListener { goback() }


    }




    override fun onDetach() {
        super.onDetach()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Adds the adapter's state to the same bundle the fragment saves.
        adapter?.onSaveInstanceState(outState)
    }

    /**
     * The host must implement BackPressedListener; otherwise attaching throws a RuntimeException
     * whose message is the context's toString().
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BackPressedListener) {
            backPressedListener = context
        } else {
            throw RuntimeException(context.toString())
        }
    }




    companion object {

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Factory that stores both strings under the keys onCreate reads back.
         */
        @JvmStatic
        fun newInstance(
            param1: String,
            param2: String
        ): AdminScreen {
            val fragment = AdminScreen()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
