/*
 * Shows a dialog for adding or editing a project's name and IP address, and hands both texts back
 * through a callback. The constructor sets the mode string, the project being edited and the
 * callback. onCreateView then fills the toolbar title and the fields by mode and wires three
 * buttons. OK passes the two raw field texts to the callback and then closes the dialog, while
 * cancel and the exit icon only close it.
 */
package com.fg.mdp.fwgalert.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.fg.mdp.fwgalert.R
import com.fg.mdp.fwgalert.checkgenre.SingleCheckGenre
import com.ndroid.CoolButton
import java.util.regex.Pattern

class AddProjectDialog() : DialogFragment() {

    /**
     * Accepts whole or partly typed IPv4 text in which each octet is 0 to 255, with leading zeros
     * allowed only in three-digit form. So "192.168." and "" match, but "256" and "1.2.3.4.5" do
     * not.
     */
    private val PARTIAl_IP_ADDRESS: Pattern = Pattern.compile("^((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])\\.){0,3}" +
            "((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])){0,1}$") //it will contain 0 to 4 IP Octets

    /**
     * These fields are not stored in arguments, so a fragment rebuilt through the empty
     * constructor has them all null and closes itself in onCreate.
     */
    constructor(titleName:String, function: SingleCheckGenre, dataCallBack: (title: String, ip:String) -> Unit) : this() {
        this.singleCheckGenre = function
        this.dataCallBack = dataCallBack
        this.titleName = titleName
    }
    lateinit var rootview : View
    var singleCheckGenre: SingleCheckGenre? = null
    /**
     * It is typed to return Any so that the Unit-returning lambda from the constructor can be
     * stored here.
     */
    var dataCallBack : ((title: String, ip:String) -> Any)? = null
    var titleName :String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog rebuilt without its callback has no screen to take its input.
        if (dataCallBack == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.dialog_add_project, container, false)

        // The comparison is case-sensitive and tolerates null. "ADD" sets hints on empty fields,
        // "EDIT" fills them from singleCheckGenre, and any other value, null included, leaves the
        // layout's own texts.
        if(titleName.equals("ADD")){
            rootview.findViewById<View>(R.id.toolbar_list_dialog).findViewById<TextView>(R.id.toolbar_title).text = "Add  Project "
            rootview.findViewById<EditText>(R.id.text_project_name).hint   = "กรุณากรอกชื่อโปรเจก"
            rootview.findViewById<EditText>(R.id.text_project_ip).hint   = "กรุณากรอก ip "
        }else if(titleName.equals("EDIT")){
            rootview.findViewById<View>(R.id.toolbar_list_dialog).findViewById<TextView>(R.id.toolbar_title).text = "Edit  Project "
            rootview.findViewById<EditText>(R.id.text_project_name).setText(singleCheckGenre?.title)
            rootview.findViewById<EditText>(R.id.text_project_ip).setText(singleCheckGenre?.nameIp)

        }


        rootview.findViewById<CoolButton>(R.id.btn_ok_dialog).setOnClickListener {
            // Reads both fields from the fragment's view at click time and passes them on
            // unchecked; the callback runs before the dismiss below.
            dataCallBack?.let { it1 -> it1(view?.findViewById<EditText>(R.id.text_project_name)!!.text.toString(), view?.findViewById<EditText>(R.id.text_project_ip)!!.text.toString() ) }
            getSimpleListDialog().dismiss()
        }

        rootview.findViewById<CoolButton>(R.id.btn_cancel_dialog).setOnClickListener {
            getSimpleListDialog().dismiss()
        }
        rootview.findViewById<ImageButton>(R.id.toolbar_image_button_exit).setOnClickListener {
            getSimpleListDialog().dismiss()
        }



        return rootview

    }

    private fun getSimpleListDialog() = this

}
