/*
 * Gives linear undo and redo over TrackCommand objects kept in two stacks. executeCommand runs a
 * command and pushes it for undo. undo reverses the newest command and moves it to the redo stack.
 * redo runs it again and moves it back. Any newly executed command drops the whole redo history.
 */
package com.dalneren.audio.professionalaudioeditor.mixing.command

import timber.log.Timber

class CommandManager {
    private val undoStack = mutableListOf<com.dalneren.audio.professionalaudioeditor.mixing.command.TrackCommand>()
    private val redoStack = mutableListOf<com.dalneren.audio.professionalaudioeditor.mixing.command.TrackCommand>()

    fun executeCommand(command: com.dalneren.audio.professionalaudioeditor.mixing.command.TrackCommand) {
        Timber.d("CommandManager.executeCommand: executando novo comando")
        // The command runs before it is pushed, so if execute throws, nothing is recorded.
        command.execute()
        undoStack.add(command)
        // Redo entries were recorded before this command ran, so they are discarded rather than
        // replayed on top of it.
        redoStack.clear()
        Timber.d("CommandManager: undoStack=${undoStack.size}, redoStack=${redoStack.size}")
    }

    fun undo() {
        // Calling undo or redo on an empty stack does nothing; canUndo and canRedo expose the same
        // checks to callers.
        if (undoStack.isNotEmpty()) {
            Timber.d("CommandManager.undo: desfazendo último comando")
            val command = undoStack.removeAt(undoStack.lastIndex)
            command.undo()
            redoStack.add(command)
            Timber.d("CommandManager: undoStack=${undoStack.size}, redoStack=${redoStack.size}")
        }
    }

    fun redo() {
        if (redoStack.isNotEmpty()) {
            Timber.d("CommandManager.redo: refazendo último comando")
            val command = redoStack.removeAt(redoStack.lastIndex)
            command.execute()
            undoStack.add(command)
            Timber.d("CommandManager: undoStack=${undoStack.size}, redoStack=${redoStack.size}")
        }
    }

    val canUndo: Boolean get() = undoStack.isNotEmpty()
    val canRedo: Boolean get() = redoStack.isNotEmpty()
    
    /**
     * Drops both histories without calling undo on any command, so the current track state stays
     * as it is.
     */
    fun clear() {
        undoStack.clear()
        redoStack.clear()
        Timber.d("CommandManager: pilhas limpas")
    }
}
