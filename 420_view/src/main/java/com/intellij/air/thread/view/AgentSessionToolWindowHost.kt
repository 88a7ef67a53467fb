/*
 * Hosts agent thread views as closable tabs in one tool window, keyed by each file's tabKey. open
 * finds or builds the view for a file, wraps it in a Content whose disposer is a HostedSurface,
 * and adds it to the window. Whenever that Content is disposed, the HostedSurface removes the map
 * entry and disposes the view, unless the view was handed to another host. Content selection
 * changes and tool window state changes all lead to updateSelection, which records the visible
 * view in the project selection state, sends select and deselect notices, and informs the host
 * service. open calls initialize, which binds the window and its content listener.
 */
package com.intellij.air.thread.view

import com.intellij.air.thread.view.shared.AgentThreadViewOpenTabsPresentationStateService
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentFactory
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** Content host for one registered tool window. */
internal class AgentSessionToolWindowHost(
  private val project: Project,
  val windowId: String,
  private val hostService: AgentSessionToolWindowHostService,
) : Disposable {
  /**
   * Maps tabKey to its hosted surface; because it is a StateFlow, filesFlow emits a new list
   * whenever a tab is added or removed.
   */
  private val surfaces = MutableStateFlow<Map<String, HostedSurface>>(emptyMap())
  private val selectionState = project.service<AgentSessionToolWindowSelectionState>()

  val filesFlow: Flow<List<AgentThreadViewVirtualFile>> = surfaces.map { states -> states.values.map { it.view.file } }

  private var toolWindow: ToolWindow? = null
  /**
   * Set at the start of dispose so that the teardown of each surface skips notifications and
   * lifecycle reports while the whole host goes away.
   */
  private var disposing = false

  init {
    // The connection is tied to this host, so the subscription ends on dispose; any tool window
    // state change, such as showing, hiding or activation, rechecks which view counts as selected.
    project.messageBus.connect(this).subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun stateChanged(toolWindowManager: ToolWindowManager) {
        updateSelection()
      }
    })
  }

  val files: List<AgentThreadViewVirtualFile> get() = surfaces.value.values.map { it.view.file }

  /**
   * A repeat call with the same window does nothing, but check throws if a different window is
   * bound later; the listener is removed when this host is disposed.
   */
  fun initialize(window: ToolWindow) {
    if (toolWindow == window) return
    check(toolWindow == null)
    toolWindow = window
    val contents = window.contentManager
    val listener = object : ContentManagerListener {
      override fun selectionChanged(event: ContentManagerEvent) {
        updateSelection()
      }
    }
    contents.addContentManagerListener(listener)
    Disposer.register(this) { contents.removeContentManagerListener(listener) }
  }

  fun content(file: AgentThreadViewVirtualFile): AgentThreadViewContentManager? {
    return surfaces.value[file.tabKey]?.view
  }

  fun open(file: AgentThreadViewVirtualFile, options: FileEditorOpenOptions) {
    val window = ToolWindowManager.getInstance(project).getToolWindow(windowId)
      ?: throw IllegalArgumentException("The tool window $windowId is not registered")
    initialize(window)
    val previousContent = window.contentManager.selectedContent

    val editorManager = FileEditorManager.getInstance(project)
    // Reuse order: the existing tab in this host, then the view detached from the first
    // AgentThreadViewFileEditor showing the file, then a view taken from another host, and
    // otherwise a new view.
    val selectedSurface = surfaces.value[file.tabKey] ?: run {
      val editorView = editorManager.getAllEditors(file)
        .filterIsInstance<AgentThreadViewFileEditor>()
        .firstOrNull()
        ?.detachContent()
      val transferredView = editorView
        ?: agentSessionToolWindowHosts(project)
          .asSequence()
          .filter { it !== this }
          .firstNotNullOfOrNull { host -> host.takeContent(file) }
      val content = transferredView
        ?: AgentThreadViewContentManager(project, file, requestPreferredFocusWhenReady = false)
      content.attachToEditor(requestPreferredFocus = false)

      val contents = ContentFactory.getInstance()
      val newContent = contents.createContent(content.component, file.threadTitle, false)
      newContent.isCloseable = true
      val newSurface = HostedSurface(content, newContent)
      surfaces.value += file.tabKey to newSurface
      // Links the Content's disposal to HostedSurface.dispose, so closing the tab in the UI cleans
      // up the same way as close or takeContent.
      newContent.setDisposer(newSurface)
      window.contentManager.addContent(newContent)
      newSurface
    }

    // Once the view lives in the tool window, the editor tab for the same file is closed, so the
    // file is not shown in two places.
    if (editorManager.isFileOpen(file)) {
      editorManager.closeFile(file)
    }
    if (options.selectAsCurrent) {
      window.contentManager.setSelectedContent(selectedSurface.content)
      if (options.requestFocus) {
        window.activate({ selectedSurface.view.requestPreferredFocusWhenReady() }, true)
      }
      else {
        window.show()
      }
    }
    else if (previousContent != null && window.contentManager.selectedContent != previousContent) {
      window.contentManager.setSelectedContent(previousContent)
    }
    selectedSurface.view.refreshForFileStateChange()
    updatePresentation(file)
    ApplicationManager.getApplication().service<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
  }

  /**
   * Marks the surface as transferred, so its disposer removes the tab but keeps the view alive for
   * the caller to host elsewhere.
   */
  fun takeContent(file: AgentThreadViewVirtualFile): AgentThreadViewContentManager? {
    val found = surfaces.value[file.tabKey] ?: return null
    found.transferred = true
    remove(found)
    return found.view
  }

  fun close(file: AgentThreadViewVirtualFile): Boolean {
    val found = surfaces.value[file.tabKey] ?: return false
    remove(found)
    return true
  }

  fun updatePresentation(file: AgentThreadViewVirtualFile) {
    surfaces.value[file.tabKey]?.content?.displayName = file.threadTitle
    updateSelection()
  }

  /**
   * A Content that belongs to no manager is disposed directly; both paths end in
   * HostedSurface.dispose.
   */
  private fun remove(surface: HostedSurface) {
    val contentManager = surface.content.manager
    if (contentManager == null) {
      Disposer.dispose(surface.content)
    }
    else {
      // This synchronously disposes the Content, including its HostedSurface disposer.
      contentManager.removeContent(surface.content, true)
    }
  }

  private fun updateSelection() {
    if (disposing || project.isDisposed) return
    val window = toolWindow
    // Only the selected tab of a visible window counts, for example, when the window is hidden,
    // visibleContent is null and the previously selected view gets deselectNotify.
    val visibleContent = if (window?.isVisible == true) surfaces.value.values.firstOrNull { it.content === window.contentManager.selectedContent }?.view else null
    val previous = selectionState.windowSelection(windowId)?.content
    selectionState.select(windowId, visibleContent, active = window?.isActive ?: false)
    // Notices are sent only when the view changes, so repeated events for the same tab do not
    // resend selectNotify.
    if (previous !== visibleContent) {
      previous?.deselectNotify()
      visibleContent?.selectNotify()
    }
    notifyStateChanged()
  }

  private fun notifyStateChanged() {
    if (!disposing && !project.isDisposed) hostService.onHostStateChanged(windowId)
  }

  override fun dispose() {
    disposing = true
    // toList copies the values first, because each remove disposes a surface that deletes itself
    // from the map.
    surfaces.value.values.toList().forEach(::remove)
    selectionState.select(windowId, null)
  }

  private inner class HostedSurface(val view: AgentThreadViewContentManager, val content: Content) : Disposable {
    var transferred = false

    override fun dispose() {
      // Runs for every disposal of the Content: a user closing the tab, close, takeContent, or
      // disposal of the host.
      surfaces.value -= view.file.tabKey
      if (!disposing && !project.isDisposed) hostService.onHostStateChanged(windowId, view.file.tabKey)
      // A transferred view now belongs to another host, so it is neither reported as closed nor
      // disposed here.
      if (!transferred) {
        if (!disposing && !project.isDisposed) {
          project.service<AgentThreadViewFrontendLifecycleReporter>().surfaceClosed(view.file, "Tool window $windowId tab closed")
        }
        view.deselectNotify()
        Disposer.dispose(view)
      }
      updateSelection()
      if (!disposing && !project.isDisposed) {
        ApplicationManager.getApplication().service<AgentThreadViewOpenTabsPresentationStateService>().refreshOpenTabs()
      }
    }
  }
}
