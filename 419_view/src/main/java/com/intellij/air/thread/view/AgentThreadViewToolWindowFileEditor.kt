/*
 * Adapts the thread view content manager to the platform FileEditor interface and to the two
 * outline navigator interfaces, so the editor framework and outline navigation drive the same
 * manager. Queries for component, name, state, validity, file and structure view delegate to the
 * manager on each call. State restore, property listeners and dispose do nothing, and the editor
 * always reports itself unmodified.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.shared.session.AgentThreadOutlineFile
import com.intellij.air.shared.session.AgentThreadOutlineItem
import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.FileEditorStateLevel
import com.intellij.openapi.util.UserDataHolderBase
import java.beans.PropertyChangeListener
import javax.swing.JComponent

// Proxies the FileEditor contract to AgentThreadViewContentManager.
internal class AgentThreadViewToolWindowFileEditor(
  private val contentManager: AgentThreadViewContentManager,
) : UserDataHolderBase(), FileEditor, AgentThreadOutlineFileNavigator, AgentThreadOutlineChatNavigator {
  override fun getComponent(): JComponent = contentManager.component

  override fun getPreferredFocusedComponent(): JComponent = contentManager.preferredFocusedComponent

  override fun getName(): String = contentManager.name

  override fun getState(level: FileEditorStateLevel): FileEditorState = contentManager.state

  /**
   * An incoming state is discarded, so a state returned by getState is never applied back through
   * this editor.
   */
  override fun setState(state: FileEditorState) {}

  override fun isModified(): Boolean = false

  override fun isValid(): Boolean = contentManager.isValid

  override fun getFile(): AgentThreadViewVirtualFile = contentManager.file

  override fun getStructureViewBuilder(): StructureViewBuilder? = contentManager.structureViewBuilder

  /**
   * Listeners are neither stored nor notified, so this editor never fires property change events.
   */
  override fun addPropertyChangeListener(listener: PropertyChangeListener) {}

  override fun removePropertyChangeListener(listener: PropertyChangeListener) {}

  /**
   * Closing this editor does not dispose the content manager.
   */
  override fun dispose() {}

  /**
   * Both navigation methods return the manager's Boolean result unchanged.
   */
  override fun openOutlineFile(file: AgentThreadOutlineFile, gesture: AirOpenGesture): Boolean {
    return contentManager.openOutlineFile(file, gesture)
  }

  override fun navigateToOutlineItem(item: AgentThreadOutlineItem): Boolean {
    return contentManager.navigateToOutlineItem(item)
  }
}
