/*
 * Keeps at most one branch-name editor popup and links its lifetime to the caller's callbacks.
 * show cancels any open popup and then builds a new one from the branch editor state supplied by
 * stateProvider. No popup is built if that state is null. render pushes later snapshots into the
 * live editor, or cancels the popup once the editor state is gone. Disposing the popup also
 * disposes its editor and reports the close.
 */
package com.intellij.air.frontend.worktree

import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import javax.swing.JComponent
import org.jetbrains.annotations.TestOnly

/**
 * Owns an open branch-name editor popup.
 *
 * Any already-open popup is closed before a new one is shown.
 */
internal class AirWorktreeBranchEditorPopup(
  private val stateProvider: () -> AirWorktreePromptSettingsSnapshot,
  private val onEditorOpened: () -> Unit,
  private val onEditorNameChanged: (String) -> Unit,
  private val onEditorDetachedChanged: (Boolean) -> Unit,
  private val onEditorSaveRequested: () -> Unit,
  private val onEditorClosed: () -> Unit,
) {
  private var activePopup: JBPopup? = null
  private var activeEditor: AirWorktreeBranchEditorView? = null

  fun show(anchor: JComponent) {
    // Cancelling disposes the old popup, and its disposer clears the active fields and calls
    // onEditorClosed before the new popup is created.
    activePopup?.cancel()
    val popup = createPopup() ?: return
    if (anchor.isShowing) popup.showUnderneathOf(anchor)
  }

  fun render(state: AirWorktreePromptSettingsSnapshot) {
    val editorState = state.branchEditor
    if (editorState == null) {
      activePopup?.cancel()
    }
    else {
      activeEditor?.render(editorState)
    }
  }

  private fun createPopup(): JBPopup? {
    // This runs before stateProvider is read, so the snapshot reflects any change it makes. It
    // runs even when no popup results.
    onEditorOpened()
    val editorState = stateProvider().branchEditor ?: return null
    val editor = AirWorktreeBranchEditorView(
      initialState = editorState,
      onNameChanged = onEditorNameChanged,
      onDetachedChanged = onEditorDetachedChanged,
      onSave = onEditorSaveRequested,
    )
    val popup = JBPopupFactory.getInstance()
      .createComponentPopupBuilder(editor.component, editor.preferredFocusComponent)
      .setRequestFocus(true)
      .setFocusable(true)
      .setCancelKeyEnabled(true)
      .setCancelOnClickOutside(true)
      .setCancelOnWindowDeactivation(true)
      .createPopup()
    // The editor's own cancel action goes through the popup, so it reaches the same disposal path.
    editor.onCancel = popup::cancel
    Disposer.register(popup, editor)
    popup.addListener(object : JBPopupListener {
      override fun beforeShown(event: LightweightWindowEvent) {
        editor.installDefaultButton()
      }
    })
    activePopup = popup
    activeEditor = editor
    Disposer.register(popup) {
      // The identity check stops a superseded popup's disposer from clearing the newer popup's
      // fields or reporting a second close.
      if (activePopup === popup) {
        activePopup = null
        activeEditor = null
        onEditorClosed()
      }
    }
    return popup
  }

  @get:TestOnly
  val activeEditorForTest: AirWorktreeBranchEditorView?
    get() = activeEditor

  @get:TestOnly
  val activePopupForTest: JBPopup?
    get() = activePopup
}
