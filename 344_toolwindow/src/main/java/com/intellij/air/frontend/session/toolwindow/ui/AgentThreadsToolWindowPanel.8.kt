/*
 * A Swing panel that is also a Disposable and a UiDataProvider, linking the agent sessions tree to
 * a model RPC service, a rendered-rows state, an optional changed-file note service and a tree
 * manager. Its private methods mostly forward to these collaborators or to the session tree model.
 * The top-level helpers wrap TreeUtil promises for expanding and revealing rows, build a row popup
 * context from the discovered sessions, and assemble tree settings from plugin settings, a
 * registry flag and host settings.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.settings.AirSessionsSettings
import com.intellij.air.frontend.core.settings.changedFilesPresentationValue
import com.intellij.air.frontend.core.settings.sessionListShowsChangedFiles
import com.intellij.air.frontend.launch.AgentSessionRouteItem
import com.intellij.air.frontend.session.catalog.SessionDiscoveryState
import com.intellij.air.frontend.session.toolwindow.actions.createAgentSessionRowPopupActionContext
import com.intellij.air.frontend.session.toolwindow.state.AgentThreadViewState
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeApplicationAgent
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.isSelectableSessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.sessionTreeWorkspaceId
import com.intellij.air.frontend.session.toolwindow.tree.threadTreeNodeSearchText
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.ui.AgentSessionTreeListContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeListItemRef
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.toolwindow.AgentThreadsSessionListWindowDto
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.thread.view.AgentSessionChangedFileNoteService
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.ui.tree.StructureTreeModel
import com.intellij.ui.tree.TreeVisitor
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.InputEvent
import javax.swing.JPanel
import javax.swing.tree.TreePath

class AgentThreadsToolWindowPanel(
  private val project: Project,
  private val frameScope: AgentThreadsFrameScope,
  private val workspacesProvider: SessionWorkspacesProvider,
  private val frontend: AgentThreadsToolWindowFrontend,
) : JPanel(BorderLayout()), Disposable, UiDataProvider {
  /**
   * Passed as the first argument of both the rendered-rows update and the session list window
   * update sent to the model RPC service.
   */
  private val costHydrationVisibilityToken: String
  private val modelRpcService: AgentThreadsToolWindowModelRpcFrontendService
  private val renderedRows: SessionTreeRenderedRowsState
  /**
   * Nullable: when it is null, goToChangedFileNote does nothing.
   */
  private val changedFileNoteService: AgentSessionChangedFileNoteService?
  private val treeManager: AgentThreadsTreeManager

  /**
   * Stores the row set locally first, then sends the same set, with the view mode and the token,
   * to the model service; an empty set is forwarded unchanged.
   */
  private fun updateRenderedRows(mode: AgentThreadViewMode, rowIds: Set<SessionRowId>) {
    renderedRows.updateRenderedRows(rowIds)
    modelRpcService.updateRenderedThreadRows(costHydrationVisibilityToken, mode, rowIds)
  }

  private fun updateSessionListWindow(window: AgentThreadsSessionListWindowDto) {
    modelRpcService.updateSessionListWindow(costHydrationVisibilityToken, window)
  }

  /**
   * Forwards every argument unchanged to selectNodes, by name.
   */
  private fun selectRequestedIds(
    ids: List<SessionTreeId>,
    shouldApply: () -> Boolean,
    scrollToVisible: Boolean,
    onApplied: (List<SessionTreeId>) -> Unit,
  ) {
    selectNodes(ids = ids, shouldApply = shouldApply, scrollToVisible = scrollToVisible, onApplied = onApplied)
  }

  // Speed search text of a tree row; rows without a session tree id match nothing.
  private fun sessionTreeSearchText(path: TreePath): String =
    extractSessionTreeId(path.lastPathComponent)?.let { id -> threadTreeNodeSearchText(getSessionTreeModel(), id) } ?: ""

  private fun isLaunchableWorkspacePath(path: String): Boolean =
    treeManager.isLaunchableWorkspacePath(path)

  /**
   * An id missing from the model gives an empty list, not null.
   */
  private fun childIdsOf(id: SessionTreeId) =
    getSessionTreeModel().entriesById[id]?.childIds ?: emptyList()

  // Selects the row only while the project is alive and the row is still in the model.
  private fun selectRow(targetTree: Tree, targetStructureTreeModel: StructureTreeModel<*>, id: SessionTreeId) {
    // The guard is a lambda, so it is evaluated only when called, not when selectRow is entered.
    // The two arguments after it ask for the row to be scrolled into view and supply a callback
    // that ignores the applied ids.
    selectNodes(
      targetTree,
      targetStructureTreeModel,
      listOf(id),
      { !project.isDisposed && getSessionTreeModel().entriesById.containsKey(id) },
      true,
      {},
    )
  }

  /**
   * Expands the row with a no-op completion callback.
   */
  private fun expandRow(targetTree: Tree, targetStructureTreeModel: StructureTreeModel<*>, id: SessionTreeId) {
    expandNode(id, {}, targetTree, targetStructureTreeModel)
  }

  private fun isSelectableId(id: SessionTreeId): Boolean =
    isSelectableSessionTreeId(getSessionTreeModel(), id)

  private fun workspaceIdOf(id: SessionTreeId) =
    sessionTreeWorkspaceId(getSessionTreeModel(), id)

  private fun moveChangedFiles(request: AgentChangedFilesMoveRequest) {
    modelRpcService.moveChangedFiles(project, request)
  }

  /**
   * Does nothing when no note service is present.
   */
  private fun goToChangedFileNote(node: SessionTreeNode.ChangedFileNote) {
    changedFileNoteService?.goTo(node.note.id)
  }

  /**
   * If no contributor is registered under the item's contributor id, nothing opens.
   */
  private fun openListItem(ref: AgentSessionTreeListItemRef, event: InputEvent?, source: Component) {
    AgentSessionTreeListContributor.find(ref.contributorId)?.open(project, ref, event, source)
  }
}

/**
 * onProcessed fires once the expansion promise settles, so onExpanded runs whether or not the
 * visitor found a node.
 */
private fun expandVisitedNode(targetTree: Tree, onExpanded: () -> Unit, visitor: TreeVisitor) {
  TreeUtil.promiseExpand(targetTree, visitor).onProcessed { onExpanded() }
}

// Makes the row found by the visitor visible, unless the selection is no longer wanted.
private fun makeRowVisible(
  id: SessionTreeId,
  targetTree: Tree,
  shouldApply: () -> Boolean,
  visitor: TreeVisitor,
  finish: (TreePath?) -> Unit,
) {
  // The guard is checked before any tree work, so a selection that became stale ends at once with
  // a null path.
  if (!shouldApply()) {
    finish(null)
    return
  }
  TreeUtil.promiseMakeVisible(targetTree, visitor)
    .onSuccess { visiblePath -> finish(visiblePath) }
    .onError { error ->
      LOG.warn("The Agent Sessions tree could not show the row $id", error)
      finish(null)
    }
}

/**
 * Uses the same null result as a failed reveal, so callers handle a missing path and a failed
 * reveal alike.
 */
private fun onRowPathMissing(id: SessionTreeId, error: Throwable, finish: (TreePath?) -> Unit) {
  LOG.warn("The Agent Sessions tree found no path to the row $id", error)
  finish(null)
}

private fun sessionPopupContextOf(
  rowId: SessionRowId,
  project: com.intellij.openapi.project.Project,
): com.intellij.air.frontend.session.toolwindow.actions.AgentThreadsTreePopupActionContext? {
  // Reads the current value of the discovered sessions; an unknown row id gives a null context and
  // no popup actions.
  val session = SessionDiscoveryState.getInstance().sessions.value.getSession(rowId) ?: return null
  return createAgentSessionRowPopupActionContext(project = project, session = session)
}

/**
 * Returns the full presentation value; treeInputOf keeps only its second component.
 */
private fun changedFilesPresentationOf(
  state: AirSessionsSettings.SettingsState,
) = changedFilesPresentationValue(state)

/**
 * Only the classicalTreeView flag of the view state chooses the presentation.
 */
private fun treePresentationOf(
  state: AgentThreadViewState,
): com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation =
  com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation.of(state.classicalTreeView)

/**
 * The registry flag is read on every call, so a change takes effect the next time the tree input
 * is built.
 */
private fun treeInputOf(
  settings: AirSessionsSettings.SettingsState,
  presentation: com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation,
  hostSettings: com.intellij.air.frontend.core.settings.AgentHostSettings,
): com.intellij.air.frontend.session.toolwindow.tree.SessionTreeSettingsInput =
    com.intellij.air.frontend.session.toolwindow.tree.SessionTreeSettingsInput(
      changedFilesPresentation = changedFilesPresentationValue(settings).second,
      generateDiffSummaries = RegistryManager.getInstance().`is`("air.changes.generateSummary.enabled"),
      presentation = presentation,
      includeChangedFileNotes = sessionListShowsChangedFiles(hostSettings),
    )

/**
 * Maps routes one to one, keeping their order and copying only the agent id and display name; no
 * routes give no agents.
 */
private fun routesToApplicationAgents(routes: List<AgentSessionRouteItem>): List<SessionTreeApplicationAgent> =
  routes.map { route ->
    SessionTreeApplicationAgent(
      id = route.agentId,
      displayName = route.displayName,
    )
  }

/**
 * Returns the frame scope's own scope field unchanged.
 */
private fun projectScopeOf(frameScope: AgentThreadsFrameScope): AgentThreadsProjectScope =
  frameScope.scope

/**
 * Returns the workspace id stored in the frame scope.
 */
private fun frameWorkspaceIdOf(frameScope: AgentThreadsFrameScope): SessionWorkspaceId =
  frameScope.workspaceId
