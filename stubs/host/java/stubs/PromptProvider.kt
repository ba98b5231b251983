// Stand-in for FWG Prompt's content provider (the companion app that logs the member in):
// authority fg.mdp.hr.fwapp.data.Provider, path satatus, columns _id, Username, Password, login.
// It returns the rows inserted into it.
package stubs

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

class PromptProvider : ContentProvider() {
    private val rows = mutableListOf<Array<Any?>>()

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
            MatrixCursor(COLUMNS).apply { rows.forEach { addRow(it) } }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        rows.add(arrayOf(rows.size + 1, values?.getAsString("Username"), values?.getAsString("Password"), values?.getAsInteger("login")))
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        const val AUTHORITY = "fg.mdp.hr.fwapp.data.Provider"
        val URI: Uri = Uri.parse("content://$AUTHORITY/satatus")
        private val COLUMNS = arrayOf("_id", "Username", "Password", "login")
    }
}
