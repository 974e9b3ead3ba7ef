/*
 * Handles one list of contacts by first refreshing the model's all-contacts ringtone name. It then
 * publishes the named contacts, grouped by first letter, to the model's `_contacts` state. Next it
 * fills `ringtoneDataMap` so that each named contact id has ringtone data, with default data as
 * the fallback. The map is shared with the model, so entries from earlier calls are reused. When a
 * start time is given, it logs how long the load took.
 */
package com.dalneren.audio.professionalaudioeditor.ui.viewmodel

import android.os.Build
import com.dalneren.audio.professionalaudioeditor.data.ringtone.Contact
import com.dalneren.audio.professionalaudioeditor.util.RingtoneManagerHelper
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Collector de fluxo de contatos.
 */
internal class RingtoneMakerViewModelLoadContactsClosure1x1(
    private val model: RingtoneMakerViewModel,
    private val start: Instant?,
    private val scope: CoroutineScope
) : suspend (List<Contact>) -> Unit {
    override suspend operator fun invoke(contacts: List<Contact>) {
        model.updateNameAllRingtone(RingtoneManagerHelper.getRingtoneNameAll())

        // Contacts with a null name are dropped, so neither the grouping nor the ringtone cache
        // sees them.
        val filteredContacts = contacts.filter { it.name != null }

        // The group key is the first character of the `removeAccents` result, as a string, or null
        // when `removeAccents` returns null.
        model._contacts.value = filteredContacts
            .groupBy { contact ->
                model.removeAccents(contact.name)?.first()?.toString()
            }

        filteredContacts.forEach { contact ->
            val data = model.ringtoneDataMap[contact.id]

            // A contact with no cached entry is loaded in full below. A cached entry is reloaded
            // only when its uri no longer matches the contact's `ringtoneUri`.
            var shouldLoadRingtoneData = true

            if (data != null) {
                shouldLoadRingtoneData = false
                if (data.uri != contact.ringtoneUri) {
                    var dataTemp = RingtoneManagerHelper.getRingtoneData(model.app, contact.ringtoneUri)
                    Timber.d("loadContacts::data 1 = ${dataTemp?.name} => (${contact.ringtoneUri})")
                    // A null from `getRingtoneData` stores the default ringtone data instead, so
                    // the contact still ends up with a map entry.
                    model.ringtoneDataMap[contact.id] = dataTemp ?: RingtoneManagerHelper.getDefaultRingtoneData(model.app)
                }
            }

            if (shouldLoadRingtoneData) {
                var dataTemp = RingtoneManagerHelper.getRingtoneData(
                    context = model.app,
                    ringtoneUri = contact.ringtoneUri
                )
                Timber.d("loadContacts::data 2 = ${dataTemp?.name} => (${contact.ringtoneUri})")
                model.ringtoneDataMap[contact.id] = dataTemp ?: RingtoneManagerHelper.getDefaultRingtoneData(model.app)
            }
        }

        // `Instant` and `Duration` need API 26 or higher, so older devices skip the timing log, as
        // does a null start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (start != null) {
                val end = Instant.now()
                val duracao = Duration.between(start, end)
                Timber.d("loadContacts = tempo de carregamento dos contatos: ${duracao.seconds}s")
            }
        }
    }
}
