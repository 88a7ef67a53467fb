/*
 * After a prompt library popup closes, restores the prompt snapshot and refocuses the prompt area,
 * unless an entry was chosen, the popup was marked to skip restore, or the project is disposed.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.openapi.application.EDT
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.ListPopup
import com.intellij.openapi.wm.IdeFocusManager

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PromptLibraryPopupListener(
  private val popupsWithoutPromptRestore: MutableSet<JBPopup>,
  private val popup: ListPopup,
  private val promptLibraryPopup: Ref.ObjectRef<JBPopup?>,
  private val controller: AgentPromptPaletteSessionController,
  private val chosenEntry: Ref.ObjectRef<PromptLibraryEntry?>,
  private val snapshot: AgentPromptPalettePromptSnapshot,
) : JBPopupListener {
  override fun onClosed(event: LightweightWindowEvent) {
    // Removing consumes this popup's skip mark; the result is true only if it was marked.
    val skipPromptRestore = popupsWithoutPromptRestore.remove(popup)
    // Identity check: a newer popup may already be the current one, and must not be cleared.
    if (promptLibraryPopup.element === popup) {
      promptLibraryPopup.element = null
    }
    controller.sessionScope.launch {
      // Runs on the EDT since restoring and focusing touch UI components.
      withContext(Dispatchers.EDT) {
        // Restore the prompt only when the popup closed without a choice and was not replaced by a refresh.
        if (skipPromptRestore ||
          chosenEntry.element != null ||
          controller.project.isDisposed
        ) {
          return@withContext
        }

        controller.draftController.restorePromptSnapshot(snapshot)
        IdeFocusManager.getInstance(controller.project)
          .requestFocusInProject(controller.promptArea, controller.project)
      }
    }
  }
}
