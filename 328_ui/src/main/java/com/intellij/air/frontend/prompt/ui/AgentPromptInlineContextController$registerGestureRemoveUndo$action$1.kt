/*
 * Records an undo step for a gesture that removed one context entry. Undo places entries at the
 * recorded offset and then restores the single recorded item. Redo removes the entry again. Both
 * are deferred through scheduleGestureUndoReplay, and neither does anything once the weakly held
 * controller has been collected.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.DocumentReference
import java.lang.ref.WeakReference

internal class RemoveUndoAction(
      private val controllerRef: WeakReference<AgentPromptInlineContextController>,
      private val offset: Int,
      private val item: AgentPromptContextItem,
      private val entry: ContextEntry,
      private val preserveSeparatorOnRemoval: Boolean,
      vararg refs: DocumentReference,
  ) : BasicUndoableAction(*refs) {
    override fun undo() {
      val controller = controllerRef.get() ?: return
      controller.scheduleGestureUndoReplay {
        controller.placeNextEntriesAt(offset)
        controller.onRestoreItems(listOf(item))
      }
    }

    override fun redo() {
      val controller = controllerRef.get() ?: return
      controller.scheduleGestureUndoReplay {
        // Puts back the separator flag captured at removal time before removal is requested; if
        // positions has no record for the entry id, the flag is skipped but removal still goes
        // ahead.
        controller.positions[entry.id]?.preserveSeparatorOnRemoval = preserveSeparatorOnRemoval
        controller.requestEntryRemoval(entry)
      }
    }
  }
