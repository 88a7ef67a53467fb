/*
 * Hosts at most one agent thread view inside the chat area of the project's "air.threads" tool
 * window, and falls back to an editor slot when the container cannot host a chat. open either
 * reuses the current surface, when its tab key matches, or removes the old surface and moves the
 * new view's content in; it also closes any editor copy of the file. takeContent hands the view to
 * a caller without disposing it, while close and dispose release it through remove. The surface
 * flow feeds filesFlow. updateSelection keeps the shared selection state in line with whether the
 * chat is showing and the tool window is visible.
 */
package com.intellij.air.thread.view

import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
class AgentSessionsToolWindowChatHost(
  private val project: Project,
  private val coroutineScope: CoroutineScope,
) : AgentThreadViewToolWindowHost, Disposable {
  private val selectionState = project.service<AgentSessionToolWindowSelectionState>()
  /**
   * Holds the single hosted view, or null. Every lookup matches on tabKey, so a file with a
   * different key counts as not hosted.
   */
  private val surface = MutableStateFlow<HostedSurface?>(null)
  override val filesFlow: Flow<List<AgentThreadViewVirtualFile>> = surface.map { hosted ->
    hosted?.view?.file?.let(::listOf).orEmpty()
  }

  init {
    // Keep the tool window selection in sync with whether the chat is shown.
    coroutineScope.launch(Dispatchers.EDT) {
      container.showingChat.collect { updateSelection() }
    }
  }

  /**
   * Looked up on each access rather than stored in a field.
   */
  private val container: AgentSessionsToolWindowChatContainer
    get() = project.service<AgentSessionsToolWindowChatContainer>()

  override val files: List<AgentThreadViewVirtualFile>
    get() = surface.value?.view?.file?.let(::listOf).orEmpty()

  override fun content(file: AgentThreadViewVirtualFile): AgentThreadViewContentManager? {
    return surface.value?.takeIf { it.view.file.tabKey == file.tabKey }?.view
  }

  override fun open(file: AgentThreadViewVirtualFile, options: FileEditorOpenOptions) {
    val chatContainer = container
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("air.threads")
    if (options.selectAsCurrent && toolWindow != null) {
      toolWindow.show()
    }
    if (!chatContainer.canHostChat()) {
      // The tool window can't host the chat, so open it in an editor slot instead.
      coroutineScope.launch {
        openAgentSessionViewInEditorSlot(project, file, options)
      }
      return
    }

    val fileEditorManager = FileEditorManager.getInstance(project)
    // When the hosted tab differs, the old surface is removed first, and disposed unless it was
    // transferred. Only then is the new content moved in, so no more than one surface exists at a
    // time.
    val hosted = surface.value
      ?.takeIf { it.view.file.tabKey == file.tabKey }
      ?: run {
        startAgentThreadViewClients(project)
        surface.value?.let { current -> remove(current) }
        val view = moveAgentThreadViewContentInto(project, this, file)
        HostedSurface(view).also { surface.value = it }
      }
    chatContainer.setChatComponent(
      hosted.view.component,
      file.threadTitle,
      hosted.view::getPreferredFocusedComponent,
    )
    // Closing the editor tab keeps the same file from being shown both here and in an editor.
    if (fileEditorManager.isFileOpen(file)) {
      fileEditorManager.closeFile(file)
    }
    if (options.selectAsCurrent) {
      chatContainer.showChat()
      if (options.requestFocus && toolWindow != null) {
        // Focus is requested in the activation callback, so it runs after the tool window has been
        // activated.
        toolWindow.activate({ hosted.view.requestPreferredFocusWhenReady() }, true)
      }
    }
    hosted.view.refreshForFileStateChange()
    updatePresentation(file)
    if (options.selectAsCurrent) {
      publishAgentThreadViewToRecentFiles(project, file)
    }
    service<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
  }

  override fun takeContent(file: AgentThreadViewVirtualFile): AgentThreadViewContentManager? {
    val hosted = surface.value?.takeIf { it.view.file.tabKey == file.tabKey } ?: return null
    // Setting this flag makes remove skip the lifecycle report, deselectNotify and disposal, so
    // the caller owns the returned view.
    hosted.transferred = true
    remove(hosted)
    return hosted.view
  }

  override fun close(file: AgentThreadViewVirtualFile): Boolean {
    val hosted = surface.value?.takeIf { it.view.file.tabKey == file.tabKey } ?: return false
    remove(hosted)
    return true
  }

  override fun updatePresentation(file: AgentThreadViewVirtualFile) {
    if (surface.value?.view?.file?.tabKey == file.tabKey) {
      container.setChatTitle(file.threadTitle)
    }
    updateSelection()
  }

  override fun dispose() {
    surface.value?.let { remove(it) }
  }

  private fun remove(hosted: HostedSurface) {
    // Read before any other step. If the project is already disposed, the surface is still
    // disposed, but the container, the selection state and the reporter are not touched.
    val projectIsOpen = !project.isDisposed
    surface.value = null
    if (projectIsOpen) {
      container.removeChatComponent(hosted.view.component)
      selectionState.select("air.threads", null)
    }
    if (!hosted.transferred) {
      if (projectIsOpen) {
        project.service<AgentThreadViewFrontendLifecycleReporter>().surfaceClosed(hosted.view.file, "Agent Sessions tool window chat closed")
      }
      hosted.view.deselectNotify()
      Disposer.dispose(hosted)
    }
    if (projectIsOpen) {
      service<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
    }
  }

  fun updateSelection() {
    if (project.isDisposed) {
      return
    }
    val toolWindow = ToolWindowManager.getInstance(project).getToolWindow("air.threads")
    // For example, if the chat is shown but the tool window is hidden, this is null, and the
    // previously selected view gets deselectNotify.
    val selectedContent = surface.value
      ?.view
      ?.takeIf { container.showingChat.value && toolWindow?.isVisible == true }
    val previousContent = selectionState.windowSelection("air.threads")?.content
    selectionState.select("air.threads", selectedContent, toolWindow?.isActive == true)
    // Compared by reference, so repeated calls with the same view do not fire the notifications
    // again or republish the file to recent files.
    if (previousContent !== selectedContent) {
      previousContent?.deselectNotify()
      selectedContent?.selectNotify()
      selectedContent?.let { publishAgentThreadViewToRecentFiles(project, it.file) }
    }
  }

  /**
   * Disposing the surface disposes its view. The transferred flag is set only by takeContent.
   */
  private class HostedSurface(val view: AgentThreadViewContentManager) : Disposable {
    var transferred: Boolean = false

    override fun dispose() {
      Disposer.dispose(view)
    }
  }

  companion object {
    fun getInstance(project: Project): AgentSessionsToolWindowChatHost = project.service()
  }
}
