// Stand-in for the device's contacts provider (ContactsProvider2, authority "com.android.contacts"): one contact for each
// name in the system property contacts (comma-separated, e.g. -Dcontacts=Ann,Bob), with its custom ringtone.
package com.dalneren.devicehost

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.Contacts

class ContactsProvider : ContentProvider() {

    private lateinit var rows: List<MutableMap<String, Any?>>

    override fun onCreate(): Boolean {
        rows = System.getProperty("contacts").orEmpty().split(',').filter { it.isNotBlank() }.mapIndexed { index, name ->
            mutableMapOf(Contacts._ID to index + 1L, Contacts.DISPLAY_NAME_PRIMARY to name.trim(), Contacts.CUSTOM_RINGTONE to null)
        }
        return true
    }

    /** All contacts, sorted by the first column of "column ASC" when given. */
    @Synchronized
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?,
    ): Cursor {
        require(uri == Contacts.CONTENT_URI && selection == null) { "Unsupported query $uri $selection" }
        val columns = projection ?: rows.firstOrNull()?.keys?.toTypedArray() ?: arrayOf(Contacts._ID)
        val sortColumn = sortOrder?.substringBefore(' ')
        return MatrixCursor(columns).apply {
            rows.sortedBy { row -> sortColumn?.let { row[it]?.toString() } }.forEach { row -> addRow(columns.map { row[it] }) }
        }
    }

    /** Sets the values (as CUSTOM_RINGTONE) for every contact, or for the one of "_id = ?". */
    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        require(uri == Contacts.CONTENT_URI) { "Unsupported uri $uri" }
        val hits = when (selection?.replace(" ", "")) {
            null -> rows
            "${Contacts._ID}=?" -> rows.filter { it[Contacts._ID].toString() == selectionArgs!![0] }
            else -> throw IllegalArgumentException("Unsupported selection: $selection")
        }
        hits.forEach { row -> values!!.keySet().forEach { row[it] = values.get(it) } }
        if (hits.isNotEmpty()) context!!.contentResolver.notifyChange(uri, null)
        return hits.size
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri = throw UnsupportedOperationException("insert $uri")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw UnsupportedOperationException("delete $uri")

    override fun getType(uri: Uri): String? = null
}
