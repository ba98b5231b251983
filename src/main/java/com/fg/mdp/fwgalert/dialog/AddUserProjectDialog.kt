/*
 * Shows a dialog that names a project and collects one nickname to add to it, returning the text
 * through a callback. The constructor supplies the project name and the callback, and onCreateView
 * shows the name, sets the title and wires the add and exit buttons.
 */
package com.fg.mdp.fwgalert.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.ndroid.CoolButton

class AddUserProjectDialog() : DialogFragment() {

    constructor(nameProject:String, dataCallBack: (nickname: String) -> Unit) : this() {
        this.dataCallBack = dataCallBack
        this.nameProject = nameProject
    }

    var dataCallBack : ((nickname:String) -> Any)? = null
    var nameProject:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog rebuilt without its callback has no screen to take its input.
        if (dataCallBack == null) dismiss()
    }

    /**
     * It is lateinit, so reading it before setRecyclerView assigns it throws.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var rootview : View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         rootview = inflater.inflate(R.layout.dialog_add_user_peoject, container, false)

        rootview.findViewById<View>(R.id.toolbar_list_dialog).findViewById<TextView>(R.id.toolbar_title).text = "Add User to Project "

        rootview.findViewById<TextView>(R.id.text_project_edit).setText(nameProject)

        // Here the dialog is closed before the callback runs, the reverse of AddProjectDialog; the
        // nickname is then read through the fragment's view and passed on unchanged.
        rootview.findViewById<CoolButton>(R.id.addProjectCoolButton).setOnClickListener {
            getSimpleListDialog().dismiss()
            dataCallBack?.let { it1 -> it1(view?.findViewById<EditText>(R.id.text_user_project)!!.text.toString() ) }

        }
        rootview.findViewById<ImageButton>(R.id.toolbar_image_button_exit).setOnClickListener {
            getSimpleListDialog().dismiss()
        }


        return rootview

    }

    /**
     * Gives the list a vertical LinearLayoutManager and marks its size as fixed, so adapter
     * changes don't resize it; no adapter is set here.
     */
    private fun setRecyclerView() {

        val layoutManager = LinearLayoutManager(activity)
        recyclerView = rootview.findViewById(R.id.sicknessList) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager

    }

    private fun getSimpleListDialog() = this

}
