/*
 * Shows an agent thread view file's outline as a structure view, with a panel that renders the
 * outline and a tree model built from that panel's outline models and navigation callbacks. Both
 * share one coroutine scope, which is a child of the project-level view scope. The panel's
 * expansion and selection state is stored in the file editor's user data between sessions of the
 * view. Disposing the view disposes the panel and the model, then cancels the scope.
 */
package com.intellij.air.thread.view.outline

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.thread.view.AgentThreadOutlineChatNavigator
import com.intellij.air.thread.view.AgentThreadOutlineFileNavigator
import com.intellij.air.thread.view.AgentThreadViewScopeService
import com.intellij.air.thread.view.AgentThreadViewVirtualFile
import com.intellij.ide.structureView.StructureView
import com.intellij.ide.structureView.StructureViewModel
import com.intellij.openapi.components.service
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

internal class AgentThreadViewStructureView(
  project: Project,
  file: AgentThreadViewVirtualFile,
  private val fileEditor: FileEditor?,
) : StructureView {
  /**
   * Runs on Dispatchers.Default and is cancelled in dispose, which stops any work the panel or
   * model launched in it.
   */
  private val cs: CoroutineScope = project.service<AgentThreadViewScopeService>().coroutineScope
    .childScope("Agent thread view structure view", Dispatchers.Default)

  /**
   * Each navigator is null when the editor does not implement that interface.
   */
  private val panel = AgentThreadViewThreadOutlinePanel(
    project,
    file,
    cs,
    fileEditor as? AgentThreadOutlineFileNavigator,
    fileEditor as? AgentThreadOutlineChatNavigator,
  )
  /**
   * Navigation from the tree goes through the panel, capturing the open gesture with no input
   * event and the panel as its component.
   */
  private val treeModel = AgentThreadViewStructureViewModel(
    file,
    panel.outlineModels,
    panel::canNavigateTarget,
    { target -> panel.navigateTarget(target, AirOpenGesture.capture(null, panel)) },
    cs,
  )

  override fun navigateToSelectedElement(requestFocus: Boolean): Boolean {
    return false
  }

  override fun getComponent(): JComponent = panel

  override fun centerSelectedRow() {
    panel.centerSelectedRow()
  }

  override fun restoreState() {
    // Nothing is restored when there is no editor or no saved state under the key.
    fileEditor?.getUserData(AGENT_THREAD_VIEW_STRUCTURE_STATE_KEY)?.let(panel::restoreState)
  }

  override fun storeState() {
    // The state lives on the editor rather than on this view, so a new view for the same editor
    // can restore it.
    fileEditor?.putUserData(AGENT_THREAD_VIEW_STRUCTURE_STATE_KEY, panel.captureState())
  }

  override fun getTreeModel(): StructureViewModel = treeModel

  override fun dispose() {
    Disposer.dispose(panel)
    Disposer.dispose(treeModel)
    cs.cancel("Agent thread view structure view disposed")
  }
}
