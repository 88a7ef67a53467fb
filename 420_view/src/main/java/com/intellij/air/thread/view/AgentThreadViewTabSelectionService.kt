/*
 * Tracks which agent thread view is selected in a project by merging the editor's selected file
 * with the tool window selection into one state flow. Each change in that state is sent to the
 * lifecycle reporter, and its tab goes to the tab-selection state service. A separate flow picks
 * the selected editor's component and installs a focus watcher on it, so focusing that view
 * reports the current selection again. At most one watcher is installed at a time, and dispose
 * removes it.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.threads.model.AgentThreadViewTabSelection
import com.intellij.air.thread.view.shared.AgentThreadViewTabSelectionStateService
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.FocusWatcher
import java.awt.AWTEvent
import java.awt.Component
import javax.swing.JComponent
import javax.swing.SwingUtilities
import kotlin.jvm.JvmField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

@Service(Service.Level.PROJECT)
class AgentThreadViewTabSelectionService(
  private val project: Project,
  cs: CoroutineScope,
) : Disposable {
  /**
   * Remembers the installed watcher and its component so the next call can deinstall the old
   * watcher before installing a new one.
   */
  private var selectedSessionViewFocusWatch: SelectedSessionViewFocusWatch? = null

  // Thread view file currently selected in the editor, tracked until the flow is cancelled
  private val selectedView: StateFlow<SelectedSessionView?> = channelFlow<AgentThreadViewVirtualFile?> {
    val manager = project.serviceAsync<FileEditorManager>()
    // Sends the initial selection from the UI dispatcher, and later changes arrive from the
    // listener through trySend.
    launch(Dispatchers.UI) {
      send(manager.selectedEditor?.file as? AgentThreadViewVirtualFile)
    }
    val connection = project.messageBus.connect()
    connection.subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, object : FileEditorManagerListener {
      override fun selectionChanged(event: FileEditorManagerEvent) {
        trySend(manager.selectedEditor?.file as? AgentThreadViewVirtualFile)
      }
    })
    // Keeps the flow open until collection is cancelled, then disconnects so the listener stops
    // receiving events.
    awaitClose { connection.disconnect() }
  }.combine(
    project.service<AgentSessionToolWindowSelectionState>().selection,
  ) { editorFile, toolWindow ->
    when {
      // The tool window entry wins when it reports it is preferred over the editor file; otherwise
      // the editor file is used with its own tab selection.
      toolWindow != null && toolWindow.isPreferredTo(editorFile) -> {
        SelectedSessionView(file = toolWindow.content.file, tab = toolWindow.tab)
      }
      editorFile != null -> SelectedSessionView(editorFile, editorFile.toAgentThreadViewTabSelection())
      else -> null
    }
  }.distinctUntilChanged().stateIn(cs, SharingStarted.Eagerly, null)

  val selectedThreadViewTab: StateFlow<AgentThreadViewTabSelection?> = selectedView
    .mapState { it?.tab }

  init {
    selectedView
      .onEach { selectedSessionView ->
        project.service<AgentThreadViewFrontendLifecycleReporter>().surfaceSelected(selectedSessionView?.file)
      }
      .launchIn(cs)

    selectedThreadViewTab
      .onEach { project.service<AgentThreadViewTabSelectionStateService>().updateSelectedThreadViewTab(it) }
      .launchIn(cs)

    // Watch focus of the selected thread editor's component
    cs.launch(Dispatchers.UI) {
      // Emits the editor component only when its file is a thread view and the tool window is not
      // preferred; otherwise it emits null and no watch is installed. distinctUntilChanged avoids
      // reinstalling a watcher on the same component.
      project.serviceAsync<FileEditorManager>().selectedEditorFlow
        .combine(project.service<AgentSessionToolWindowSelectionState>().selection) { editor, toolWindow ->
          editor?.takeIf { it.file is AgentThreadViewVirtualFile && toolWindow?.isPreferredTo(it.file) != true }?.component
        }
        .distinctUntilChanged()
        .collect { component ->
          watchSelectedSessionViewFocus(component)
        }
    }
  }

  override fun dispose() {
    watchSelectedSessionViewFocus(component = null)
  }

  /**
   * Always deinstalls any previous watcher first, then installs a new one unless the component is
   * null or the project is disposed. Dispose uses the null case only to clear.
   */
  internal fun watchSelectedSessionViewFocus(component: JComponent?) {
    selectedSessionViewFocusWatch?.let { watch ->
      watch.watcher.deinstall(watch.component)
    }
    selectedSessionViewFocusWatch = null
    if (component == null || project.isDisposed) {
      return
    }

    val watcher = object : FocusWatcher() {
      override fun focusedComponentChanged(focusedComponent: Component?, cause: AWTEvent?) {
        // Ignores focus that lands outside the watched component's subtree.
        if (project.isDisposed || focusedComponent == null || !SwingUtilities.isDescendingFrom(focusedComponent, component)) {
          return
        }
        // Reads selectedView.value when focus changes, so the report reflects the selection at
        // that moment rather than when the watcher was created.
        project.service<AgentThreadViewFrontendLifecycleReporter>().surfaceSelected(selectedView.value?.file)
      }
    }
    watcher.install(component)
    selectedSessionViewFocusWatch = SelectedSessionViewFocusWatch(component = component, watcher = watcher)
  }

  /**
   * As a data class, equality by file and tab lets distinctUntilChanged drop repeated selections.
   */
  internal data class SelectedSessionView(
    val file: AgentThreadViewVirtualFile,
    val tab: AgentThreadViewTabSelection?,
  )

  private class SelectedSessionViewFocusWatch(
    @JvmField val component: JComponent,
    @JvmField val watcher: FocusWatcher,
  )
}
