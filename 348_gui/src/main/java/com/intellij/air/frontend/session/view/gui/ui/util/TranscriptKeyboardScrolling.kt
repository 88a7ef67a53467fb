package com.intellij.air.frontend.session.view.gui.ui.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.client.ClientSystemInfo
import com.intellij.openapi.project.DumbAwareAction
import java.awt.event.KeyEvent
import javax.swing.JComponent
import javax.swing.KeyStroke

/**
 * Keyboard scrolling for the AIR thread transcript, routed through the platform action system:
 * one action per [TranscriptScrollStep], registered on [host] with the step's key strokes.
 */
internal class TranscriptKeyboardScrolling(
  private val host: JComponent,
  private val scrollPane: () -> AutoScrollPane,
  parentDisposable: Disposable,
) {
  init {
    // Read once, so the platform's key strokes stay fixed for this instance's lifetime.
    val isMac = ClientSystemInfo.isMac()
    for (step in TranscriptScrollStep.entries) {
      // Shortcuts are bound to host and are unregistered when parentDisposable is disposed.
      ScrollAction(step).registerCustomShortcutSet(
        CustomShortcutSet(*transcriptScrollKeyStrokes(step, isMac).map { KeyboardShortcut(it, null) }.toTypedArray()),
        host,
        parentDisposable,
      )
    }
  }

  private inner class ScrollAction(private val step: TranscriptScrollStep) : DumbAwareAction() {
    override fun getActionUpdateThread() = ActionUpdateThread.EDT // inputEvent is read on the EDT in update()

    override fun update(e: AnActionEvent) {
      // Skip only when the focused component claims the typed key (e.g. the prompt editor), so it
      // keeps its own handling there; otherwise the key scrolls the transcript.
      val event = e.inputEvent as? KeyEvent
      // Without a key event, for example when the action is invoked from outside the keyboard, it
      // stays enabled.
      e.presentation.isEnabled = event == null ||
        !isClaimedByFocusedComponent(event.component, host, KeyStroke.getKeyStrokeForEvent(event))
    }

    override fun actionPerformed(e: AnActionEvent) {
      // The supplier is called on every action, so scrolling targets whatever pane is current at
      // that moment.
      scrollPane().scroll(step)
    }
  }
}
