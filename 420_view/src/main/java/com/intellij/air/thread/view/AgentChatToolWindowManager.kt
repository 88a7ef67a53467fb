/*
 * A project service that owns the "air.chat" tool window host, passes tab operations straight to
 * it, and persists and restores its tabs through AgentChatToolWindowStore. On construction it
 * starts a coroutine that watches the chat-in-tool-window setting and reopens native agent thread
 * views on the EDT whenever that setting changes. restoreTabs replays stored tab entries, and
 * onHostStateChanged writes the host's current files and selected tab back to the store.
 */
package com.intellij.air.thread.view

import com.intellij.air.settings.AgentSettings
import com.intellij.air.settings.openChatInToolWindowValue
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Service(Service.Level.PROJECT)
class AgentChatToolWindowManager(private val project: Project, cs: CoroutineScope) : AgentSessionToolWindowHostService, Disposable {
  private val selectionState = project.service<AgentSessionToolWindowSelectionState>()
  private val restoredState = project.service<AgentChatToolWindowStore>().state
  val host: AgentSessionToolWindowHost = AgentSessionToolWindowHost(project, "air.chat", this)
  val selection: StateFlow<AgentSessionToolWindowSelection?> = selectionState.selection

  init {
    // The host is registered as a child of this service, so disposing the service disposes the
    // host even though dispose() itself is empty.
    Disposer.register(this, host)
    // Reopen native thread views whenever the "open chat in tool window" setting changes.
    cs.launch(start = CoroutineStart.UNDISPATCHED) {
      // A StateFlow emits its current value first, and drop(1) discards it, so only later changes
      // trigger reopening: if the value starts true, nothing happens until it becomes false.
      serviceAsync<AgentSettings>().stateFlow
        .map { settings -> openChatInToolWindowValue(settings) }
        .distinctUntilChanged()
        .drop(1)
        .collect {
          withContext(Dispatchers.EDT) {
            val fileEditorManager = FileEditorManager.getInstance(project)
            val current = selection.value
            // If the tool window has no selection, the file in the active editor is reselected
            // instead.
            val selectedFile = current?.content?.file ?: fileEditorManager.currentFile
            for (file in fileEditorManager.openAgentThreadViewFiles()) {
              if (file.isNativeAgentThreadView) {
                // Only native thread views are reopened, with isReuseOpen false, and only the
                // previously selected file regains selection.
                openAgentThreadViewFile(project, file, FileEditorOpenOptions(selectFile = file == selectedFile, isReuseOpen = false))
              }
            }
          }
        }
    }
  }

  val files: List<AgentThreadViewVirtualFile>
    get() = host.files

  val filesFlow: Flow<List<AgentThreadViewVirtualFile>>
    get() = host.filesFlow

  fun initialize(window: ToolWindow) {
    host.initialize(window)
  }

  fun content(file: AgentThreadViewVirtualFile): AgentThreadViewContentManager? {
    return host.content(file)
  }

  fun open(file: AgentThreadViewVirtualFile, options: FileEditorOpenOptions) {
    host.open(file, options)
  }

  fun takeContent(file: AgentThreadViewVirtualFile): AgentThreadViewContentManager? {
    return host.takeContent(file)
  }

  fun close(file: AgentThreadViewVirtualFile): Boolean {
    return host.close(file)
  }

  fun updatePresentation(file: AgentThreadViewVirtualFile) {
    host.updatePresentation(file)
  }

  suspend fun restoreTabs() {
    // Each tab switches to the EDT separately, and return@withContext skips just that tab.
    for (tabState in restoredState.getChildren("tab")) {
      withContext(Dispatchers.EDT) {
        val filePath = tabState.getAttributeValue("path") ?: return@withContext
        val file = agentThreadViewVirtualFileSystem().findFileByPath(project, filePath) ?: return@withContext
        val fileEditorManager = FileEditorManager.getInstance(project)
        // A tab already open under the same tabKey is skipped, which avoids opening duplicates
        // when restore runs twice.
        if (fileEditorManager.findOpenAgentThreadViewTab(file.tabKey) != null) {
          return@withContext
        }
        val state = readAgentThreadViewFileEditorState(tabState, file)
        // Entries without a stored snapshot are not reopened.
        if (state.snapshot == null) {
          return@withContext
        }
        openAgentThreadViewFile(
          project,
          file,
          FileEditorOpenOptions(selectFile = file.tabKey == restoredState.getAttributeValue("selected"), isReuseOpen = false),
        )
        restoreAgentThreadViewFileIfNeeded(project, file)
      }
    }
  }

  override fun onHostStateChanged(windowId: String, removedTabKey: String?) {
    // The selection is always read for "air.chat", and windowId and removedTabKey are ignored, so
    // every change stores the full file list again.
    val selection = selectionState.windowSelection("air.chat")
    project.service<AgentChatToolWindowStore>().capture(host.files, selection?.content?.file?.tabKey)
  }

  override fun dispose() {
  }
}
