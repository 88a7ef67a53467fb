/*
 * Installs Alt+Up and Alt+Down actions on the prompt editor that step backward and forward through
 * prompt history, showing each chosen entry through the preview callback. A document listener
 * resets the navigator whenever the text changes, but a flag raised around the preview call stops
 * history-driven replacements from doing so. The listener and both actions are tied to the parent
 * disposable.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.Disposer
import org.jetbrains.annotations.ApiStatus
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import javax.swing.KeyStroke

/**
 * Wires prompt history into the composer (Alt+Up / Alt+Down) without letting history replacement look like
 * user editing. The document listener ignores programmatic text replacement while navigation runs.
 */
@ApiStatus.Internal
fun installAgentPromptHistoryNavigation(
  promptArea: AirPromptEditorTextField,
  parentDisposable: Disposable,
  historyProvider: (DataContext) -> List<String>,
  previewPromptText: (String) -> Unit,
) {
  val historyNavigator = AgentPromptHistoryNavigator()
  // Raised only while previewPromptText runs and read only by the document listener.
  var suppressDocumentReset = false

  // History replacement is a navigation preview, not a user edit, so it must not reset the navigator.
  val setHistoryText: (String) -> Unit = { historyText ->
    suppressDocumentReset = true
    try {
      previewPromptText(historyText)
    }
    finally {
      // Cleared in finally so that, even if the preview throws, later user edits still reset
      // navigation.
      suppressDocumentReset = false
    }
  }

  val documentListener = object : DocumentListener {
    override fun documentChanged(event: DocumentEvent) {
      if (!suppressDocumentReset) {
        // Any change made outside setHistoryText, such as typing, restarts navigation.
        historyNavigator.reset()
      }
    }
  }
  promptArea.addDocumentListener(documentListener)
  Disposer.register(parentDisposable) { promptArea.removeDocumentListener(documentListener) }

  // History is passed as a lambda, so the provider runs with this event's data context only when
  // the navigator calls it; a null result leaves the text unchanged.
  DumbAwareAction.create { event ->
    historyNavigator.navigateToPrevious(
      history = { historyProvider(event.dataContext) },
      currentPromptText = promptArea.text,
    )?.let(setHistoryText)
  }.registerCustomShortcutSet(
    CustomShortcutSet(
      KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK), null)
    ),
    promptArea,
    parentDisposable,
  )

  DumbAwareAction.create {
    // Forward navigation takes no history or current text, and a null result leaves the text
    // unchanged.
    historyNavigator.navigateToNext()?.let(setHistoryText)
  }.registerCustomShortcutSet(
    CustomShortcutSet(
      KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), null)
    ),
    promptArea,
    parentDisposable,
  )
}
