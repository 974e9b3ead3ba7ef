/*
 * Contract for reversible track edits: execute applies, undo reverts.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.command

// Comando base
interface TrackCommand {
    fun execute()
    fun undo()
}
