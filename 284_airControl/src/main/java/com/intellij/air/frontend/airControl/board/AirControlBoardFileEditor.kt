/*
 * Implements the editor for one board tab by building an AirControlBoardView over a view model
 * that is fed by the file's page state. The editor's coroutines run in a child of the file's
 * scope, and the view is registered as a Disposer child. Disposing the editor therefore cancels
 * that scope and releases the view. The state and listener hooks do nothing because the tab holds
 * no editable state.
 */
package com.intellij.air.frontend.airControl.board

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.jcef.JBCefApp
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** Editor for one Air Control Board tab: owns the view and the coroutine scope of its opened tab. */
internal class AirControlBoardFileEditor(private val file: AirControlBoardVirtualFile) : UserDataHolderBase(), FileEditor {
  /**
   * A child scope, so cancelling it in dispose stops only this editor's coroutines and leaves the
   * file's scope running.
   */
  private val scope: CoroutineScope = file.scope.childScope("AirControlBoardFileEditor")
  private val view = AirControlBoardView(
    vm = AirControlBoardViewModelImpl(
      boardPageState = file.state,
      scope = scope,
      canShowBoardLazy = lazy { JBCefApp.isSupported() },
    ),
  )

  init {
    Disposer.register(this, view)
  }

  override fun getComponent(): JComponent {
    return view.component
  }

  override fun getPreferredFocusedComponent(): JComponent {
    return view.preferredFocusedComponent
  }

  override fun getFile(): AirControlBoardVirtualFile {
    return file
  }

  /**
   * Validity follows the file's, so the tab becomes invalid once its file does.
   */
  override fun isValid(): Boolean {
    return file.isValid
  }

  override fun getName(): String {
    return AirControlBoardBundle.message("air.control.board.editor.name")
  }

  override fun isModified(): Boolean {
    // Always false because the board has nothing to save.
    return false
  }

  override fun setState(state: FileEditorState) {
  }

  override fun addPropertyChangeListener(listener: PropertyChangeListener) {
  }

  override fun removePropertyChangeListener(listener: PropertyChangeListener) {
  }

  override fun dispose() {
    scope.cancel()
  }
}
