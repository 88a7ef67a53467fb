/*
 * Records an undo step for a gesture that added context entries, registered against the given
 * document references. Undo removes each entry that was added. Redo places new entries at the
 * recorded offset and restores the recorded items. Both run through scheduleGestureUndoReplay
 * rather than directly.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.DocumentReference
import java.lang.ref.WeakReference

internal class AddUndoAction(
      private val controllerRef: WeakReference<AgentPromptInlineContextController>,
      private val added: List<ContextEntry>,
      private val offset: Int,
      private val items: List<AgentPromptContextItem>,
      vararg refs: DocumentReference,
  ) : BasicUndoableAction(*refs) {
    override fun undo() {
      // The controller is held weakly, so once it is collected undo and redo return without doing
      // anything.
      val controller = controllerRef.get() ?: return
      controller.scheduleGestureUndoReplay {
        added.forEach { controller.requestEntryRemoval(it) }
      }
    }

    override fun redo() {
      val controller = controllerRef.get() ?: return
      controller.scheduleGestureUndoReplay {
        controller.placeNextEntriesAt(offset)
        controller.onRestoreItems(items)
      }
    }
  }
