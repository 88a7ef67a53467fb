/*
 * Adapts an AgentThreadViewContentManager to the platform FileEditor contract and forwards nearly
 * every call to it. The ownsContent flag records whether this editor still owns the manager. Once
 * detachContent hands the manager off, the editor reports invalid, ignores select and deselect
 * notifications, leaves disposal to the new owner and returns false from outline navigation.
 * State-refresh and context-item calls are forwarded either way.
 */
package com.intellij.air.thread.view

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.shared.session.AgentThreadOutlineFile
import com.intellij.air.shared.session.AgentThreadOutlineItem
import com.intellij.ide.structureView.StructureViewBuilder
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.FileEditorStateLevel
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.UserDataHolderBase

import java.beans.PropertyChangeListener

import javax.swing.JComponent

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.TestOnly

/**
 * The default contentManager is built from project, file, editorCoroutineScope,
 * contentProviderResolver and the 300 ms delay, so those parameters take effect only when no
 * contentManager is passed.
 */
internal class AgentThreadViewFileEditor(
  project: Project,
  file: AgentThreadViewVirtualFile,
  editorCoroutineScope: CoroutineScope? = null,
  contentProviderResolver: (AgentThreadViewContentContext) -> AgentThreadViewContentProvider =
    AgentThreadViewContentProviders::providerFor,
  deferredStartProgressDelayMs: Int = 300,
  internal val contentManager: AgentThreadViewContentManager = AgentThreadViewContentManager(
    project = project,
    file = file,
    parentScope = editorCoroutineScope,
    contentProviderResolver = contentProviderResolver,
    deferredStartProgressDelayMs = deferredStartProgressDelayMs,
  ),
) : UserDataHolderBase(),
  FileEditor,
  AgentThreadOutlineFileNavigator,
  AgentThreadOutlineChatNavigator {
  /**
   * Starts true and is cleared only by detachContent; no shown code sets it back.
   */
  private var ownsContent = true

  init {
    // Registers this editor with the manager; detachContent later registers null to undo this.
    contentManager.attachToEditor(this)
  }

  override fun getComponent(): JComponent = contentManager.componentForEditorMount()

  override fun getPreferredFocusedComponent(): JComponent = contentManager.preferredFocusedComponent

  override fun getName(): String = contentManager.name

  override fun getTabActions(): ActionGroup? = contentManager.tabActions

  internal fun detachContent(): AgentThreadViewContentManager {
    // A second detach throws IllegalStateException, so the manager is handed off at most once.
    check(ownsContent)
    ownsContent = false
    contentManager.attachToEditor(null)
    return contentManager
  }

  override fun getState(level: FileEditorStateLevel): FileEditorState = contentManager.getState()

  override fun setState(state: FileEditorState) {
    contentManager.setState(state)
  }

  override fun isModified(): Boolean = false

  /**
   * A detached editor is invalid even while the manager it gave away is still valid.
   */
  override fun isValid(): Boolean = ownsContent && contentManager.isValid

  override fun getFile(): AgentThreadViewVirtualFile = contentManager.file

  override fun getStructureViewBuilder(): StructureViewBuilder? =
    contentManager.structureViewBuilder

  /**
   * Listeners are dropped, so this editor never emits property-change events.
   */
  override fun addPropertyChangeListener(listener: PropertyChangeListener) = Unit

  override fun removePropertyChangeListener(listener: PropertyChangeListener) = Unit

  override fun selectNotify() {
    if (ownsContent) {
      contentManager.selectNotify()
    }
  }

  override fun deselectNotify() {
    if (ownsContent) {
      contentManager.deselectNotify()
    }
  }

  /**
   * After detachContent, whoever received the manager must dispose it; this editor only disposes a
   * manager it still owns.
   */
  override fun dispose() {
    if (ownsContent) {
      Disposer.dispose(contentManager)
    }
  }

  override fun openOutlineFile(file: AgentThreadOutlineFile, gesture: AirOpenGesture): Boolean {
    // Short-circuits so a detached editor never asks the manager to open anything.
    return ownsContent && contentManager.openOutlineFile(file, gesture)
  }

  override fun navigateToOutlineItem(item: AgentThreadOutlineItem): Boolean {
    return ownsContent && contentManager.navigateToOutlineItem(item)
  }

  /**
   * Unlike selectNotify, this is forwarded even after detachContent.
   */
  internal fun refreshForFileStateChange(resumeDeferredStart: Boolean = false) {
    contentManager.refreshForFileStateChange(resumeDeferredStart)
  }

  @TestOnly
  internal fun showComponentForTests() = contentManager.showComponentForTests()

  @TestOnly
  internal fun fireDeferredStartProgressTimerForTests() = contentManager.fireDeferredStartProgressTimerForTests()

  /**
   * Forwarded whether or not the editor still owns the content; the result is whatever the manager
   * returns.
   */
  internal fun addPendingContextItems(items: List<AgentPromptContextItem>): Boolean {
    return contentManager.addPendingContextItems(items)
  }

  @TestOnly
  internal fun pendingContextItemsForTests(): List<AgentPromptContextItem> {
    return contentManager.pendingContextItemsForTests()
  }
}
