/*
 * Reads every contact's id, primary display name and custom ringtone URI on the IO dispatcher, and
 * hands each emitted list to RingtoneMakerViewModelLoadContactsClosure1x1, built over this view
 * model. All writes go through updateContactsRingtone, which sets or clears CUSTOM_RINGTONE for
 * one row or for every row. Each write path that succeeds reloads the contacts, so the exposed
 * state follows the provider. Two Loading/Idle flows track setting and resetting apart, and
 * clearState returns both to Idle.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dalneren.audio.professionalaudioeditor.data.Music
import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact
import com.dalneren.audio.professionalaudioeditor.data.ringtone.RingtoneData
import com.dalneren.audio.professionalaudioeditor.util.PermissionUtil
import com.dalneren.audio.professionalaudioeditor.util.RingtoneManagerHelper
import java.text.Normalizer
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Reads the contacts with their custom ringtone (ContactsContract.Contacts.CUSTOM_RINGTONE), grouped by
 * initial, and sets or resets that ringtone for one contact or for all of them.
 */
class RingtoneMakerViewModel(internal val app: Application) : AndroidViewModel(app) {

    /**
     * Progress of a set or reset; the same four states serve both flows.
     */
    sealed class ContactRingtoneSettingState {
        data object Idle : ContactRingtoneSettingState()
        data object Loading : ContactRingtoneSettingState()
        data object Success : ContactRingtoneSettingState()
        data object Error : ContactRingtoneSettingState()
    }

    /**
     * Starts as null rather than an empty map, so a load that has not yet delivered can be told
     * apart from one that found no contacts.
     */
    internal val _contacts = MutableStateFlow<Map<String?, List<Contact>>?>(null)
    val contacts: StateFlow<Map<String?, List<Contact>>?> = _contacts.asStateFlow()

    val ringtoneDataMap: SnapshotStateMap<Long, RingtoneData?> = mutableStateMapOf()

    internal val _settingRingtoneState = MutableStateFlow<ContactRingtoneSettingState>(ContactRingtoneSettingState.Idle)
    val settingRingtoneState: StateFlow<ContactRingtoneSettingState> = _settingRingtoneState.asStateFlow()

    internal val _resetRingtoneState = MutableStateFlow<ContactRingtoneSettingState>(ContactRingtoneSettingState.Idle)
    val resetRingtoneState: StateFlow<ContactRingtoneSettingState> = _resetRingtoneState.asStateFlow()

    private val _showDialogAskPermissionSetRingtone = MutableStateFlow(false)
    val showDialogAskPermissionSetRingtone: StateFlow<Boolean> = _showDialogAskPermissionSetRingtone.asStateFlow()

    /**
     * Name shown for the ringtone applied to all contacts; only updateNameAllRingtone changes it.
     */
    private val _allRingtone = MutableStateFlow("")
    val allRingtone: StateFlow<String> = _allRingtone.asStateFlow()

    private val _selectedContact = MutableStateFlow<Contact?>(null)
    val selectedContact: StateFlow<Contact?> = _selectedContact.asStateFlow()

    /**
     * Without READ_CONTACTS nothing is queried here; loadContacts is public, so it can be called
     * again later.
     */
    init {
        // As AppViewModel loads the songs: with the permission already granted, Home navigates without loading them
        if (PermissionUtil.hasPermission(app, Manifest.permission.READ_CONTACTS)) loadContacts()
    }

    fun loadContacts() {
        viewModelScope.launch(Dispatchers.IO) {
            // Instant needs API 26, so older devices pass null as the start.
            val start = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Instant.now() else null
            val collector = RingtoneMakerViewModelLoadContactsClosure1x1(this@RingtoneMakerViewModel, start, this)
            // The flow emits once, so the collector runs once per load.
            contactsFlow().collect { collector(it) }
        }
    }

    /**
     * Builds the whole list first and emits it in a single emission after the cursor is closed; a
     * null cursor still emits an empty list.
     */
    private fun contactsFlow(): Flow<List<Contact>> = flow {
        val contacts = mutableListOf<Contact>()
        app.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.Contacts.CUSTOM_RINGTONE
            ),
            null,
            null,
            "${ContactsContract.Contacts.DISPLAY_NAME_PRIMARY} ASC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Indices 0, 1 and 2 follow the projection order; a null CUSTOM_RINGTONE gives a
                // null Uri.
                contacts.add(Contact(cursor.getLong(0), cursor.getString(1), cursor.getString(2)?.let(Uri::parse)))
            }
        }
        emit(contacts)
    }

    fun showDialogAskPermissionSetRingtone(show: Boolean) {
        _showDialogAskPermissionSetRingtone.value = show
    }

    /**
     * A null name is ignored, so the last known name stays.
     */
    fun updateNameAllRingtone(name: String?) {
        if (name != null) _allRingtone.value = name
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, which \p{Mn} removes:
     * "José" becomes "Jose". A null input returns null.
     */
    fun removeAccents(text: String?): String? =
        text?.let { Normalizer.normalize(it, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "") }

    fun setContactToRingtone(contact: Contact) {
        _selectedContact.value = contact
    }

    /** selectionType: 1 sets the audio for all contacts, 2 resets all of them, anything else sets it for the selected contact. */
    fun updateRingtoneContact(audio: Music?, selectionType: Int?) {
        // A null audio means a reset, so only the reset flow shows Loading; otherwise only the
        // setting flow does.
        if (audio == null) _resetRingtoneState.value = ContactRingtoneSettingState.Loading
        else _settingRingtoneState.value = ContactRingtoneSettingState.Loading
        // A null selectionType is passed on as 0.
        viewModelScope.launch(Dispatchers.IO, block = RingtoneMakerViewModelUpdateRingtoneContactClosure(selectionType ?: 0, this, audio))
    }

    fun setRingtoneForAllContacts(music: Music?, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // A missing song is the only case that reports failure here; unlike the single-contact
        // path, the number of rows updated is not checked.
        if (music == null) return onFailure()
        updateContactsRingtone(music.uri, null)
        // Prefers the name without its extension and falls back to the full name.
        val name = music.nameWithoutExtension ?: music.name
        RingtoneManagerHelper.updateRingtoneNameAll(name)
        updateNameAllRingtone(name)
        loadContacts()
        onSuccess()
    }

    fun resetRingtoneForAllContacts(onSuccess: () -> Unit, onFailure: () -> Unit) {
        updateContactsRingtone(null, null)
        RingtoneManagerHelper.deleteRingtoneNameAll()
        // After the reset, the shown name becomes that of the device's default ringtone.
        updateNameAllRingtone(RingtoneManagerHelper.getDefaultRingtoneData(app).name)
        loadContacts()
        onSuccess()
    }

    fun setRingtoneForSingleContact(contact: Contact, music: Music?, onSuccess: () -> Unit, onFailure: () -> Unit) {
        // Zero rows updated, for instance when no contact has that id, counts as failure, and the
        // contacts are not reloaded.
        if (music == null || updateContactsRingtone(music.uri, contact.id) <= 0) return onFailure()
        loadContacts()
        onSuccess()
    }

    /** Writes CUSTOM_RINGTONE (null clears it) for the contact with contactId, or for every contact when it is null; returns the rows updated. */
    private fun updateContactsRingtone(ringtoneUri: Uri?, contactId: Long?): Int {
        // putNull writes an explicit null, which clears the column instead of leaving it
        // untouched.
        val values = ContentValues().apply {
            if (ringtoneUri == null) putNull(ContactsContract.Contacts.CUSTOM_RINGTONE)
            else put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString())
        }
        // With contactId 42 the selection is "_id = ?" with argument "42"; with null, both
        // selection and arguments are null, so every contact row is updated.
        return app.contentResolver.update(
            ContactsContract.Contacts.CONTENT_URI,
            values,
            contactId?.let { "${ContactsContract.Contacts._ID} = ?" },
            contactId?.let { arrayOf(it.toString()) }
        )
    }

    /**
     * Returns both flows to Idle, so the next operation starts from Idle.
     */
    fun clearState() {
        _settingRingtoneState.value = ContactRingtoneSettingState.Idle
        _resetRingtoneState.value = ContactRingtoneSettingState.Idle
    }
}
