/*
 * Turns user input on an agent threads tree into calls on the callbacks passed to the constructor.
 * Mouse clicks, double-clicks and Enter resolve the row's SessionTreeId to a SessionTreeNode
 * through nodeResolver, and runNodeAction then either pages in more rows or opens a thread,
 * sub-agent, changed file, pending tab or automation. Popup triggers build popupActionContext from
 * the current selection, show a registered action group, and reset the context to null when the
 * menu hides. Expansion changes are written to SessionTreeUiState, and expanding a project or
 * worktree row loads its unloaded workspaces. Nothing is attached to the tree until install is
 * called.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.PathRef
import com.intellij.air.frontend.session.state.ProjectWorkspace
import com.intellij.air.frontend.session.state.SessionChangedFile
import com.intellij.air.frontend.session.state.SessionFolderId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.frontend.session.state.SessionWorkspace
import com.intellij.air.frontend.session.state.WorktreeWorkspace
import com.intellij.air.frontend.session.toolwindow.actions.SessionFolderActionTarget
import com.intellij.air.frontend.session.toolwindow.actions.AgentThreadsTreePopupActionContext
import com.intellij.air.frontend.session.toolwindow.actions.createAgentAutomation
import com.intellij.air.frontend.session.toolwindow.actions.createAgentThreadsTreeEmptyAreaPopupActionContext
import com.intellij.air.frontend.session.toolwindow.actions.createAgentThreadsTreePopupActionContext
import com.intellij.air.frontend.session.toolwindow.automation.AgentAutomationsState
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.state.SessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.tree.AutomationTreeItem
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.shouldExpandOnSingleClick
import com.intellij.air.frontend.session.toolwindow.tree.shouldHandleSingleClick
import com.intellij.air.frontend.session.toolwindow.tree.shouldOpenOnActivation
import com.intellij.air.frontend.session.toolwindow.tree.shouldOpenOnSingleClick
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentAutomation
import com.intellij.air.shared.session.AgentAutomationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.ui.DoubleClickListener
import com.intellij.ui.hover.HoverListener
import com.intellij.ui.tree.ui.DefaultTreeUI
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.tree.TreeUtil

import java.awt.Component
import java.awt.Point
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.tree.TreePath

/**
 * Several callbacks have defaults: projectWorkspaceIdResolver returns null,
 * unloadedWorkspacesPresentedBy returns no workspaces (so expansion loads nothing), and
 * isOpenOnSingleClickEnabled reads the UISettings preview-tab flag each time it is invoked.
 */
internal class AgentThreadsTreeInteractionController(
  private val project: Project,
  private val parentDisposable: Disposable,
  private val tree: Tree,
  private val nodeResolver: (SessionTreeId) -> SessionTreeNode?,
  private val selectTreeNode: (SessionTreeId) -> Unit,
  private val isHoverableTreeId: (SessionTreeId) -> Boolean,
  private val projectWorkspaceIdResolver: (SessionTreeId) -> SessionWorkspaceId? = { null },
  private val selectedArchiveSessionIds: () -> List<SessionId>,
  private val selectedUnarchiveSessionTargets: () -> List<Pair<SessionId, LocalSessionIdentity>>,
  private val selectedActiveSessionIds: () -> List<SessionId>,
  private val selectedSessionFolderTargets: () -> List<SessionFolderActionTarget>,
  private val sessionFolderAssignedSessionIds: (SessionFolderId) -> List<SessionId>,
  private val assignThreadToSessionFolder: (SessionId, SessionFolderId) -> Unit,
  private val unassignThreadFromSessionFolder: (SessionId) -> Unit,
  private val sessionChangedFiles: (SessionId) -> List<SessionChangedFile>,
  private val moveChangedFiles: (AgentChangedFilesMoveRequest) -> Unit,
  private val showMoreProjects: () -> Unit,
  private val showMoreThreads: (SessionWorkspaceId) -> Unit,
  private val showMoreFlattenedThreads: () -> Unit,
  private val loadProjectThreadsOnDemand: (SessionWorkspaceId) -> Unit,
  private val loadWorktreeThreadsOnDemand: (projectId: SessionWorkspaceId, worktreeId: SessionWorkspaceId) -> Unit,
  private val unloadedWorkspacesPresentedBy: (SessionWorkspaceId) -> List<SessionWorkspace> = { emptyList() },
  private val openThread: (
    SessionId,
    Project,
    AgentEntryPoint,
    AgentThreadViewOpenMode,
  ) -> Unit,
  private val openSubAgent: (
    SessionId,
    SessionSubAgentId,
    Project,
    AgentEntryPoint,
    AgentThreadViewOpenMode,
  ) -> Unit,
  private val openChangedFile: (SessionTreeId, PathRef) -> Unit,
  private val focusPendingSessionEditorTab: (AgentThreadViewSurfaceKey) -> Unit,
  private val isNewThreadPopupAvailable: () -> Boolean = { true },
  private val currentSourceWorkspaceContext: () -> AgentThreadsSourceWorkspaceContext? = { null },
  private val isEmptyAreaSessionFolderCreationAvailable: () -> Boolean = { true },
  private val isOpenOnSingleClickEnabled: () -> Boolean = { UISettings.getInstance().openInPreviewTabIfPossible },
) {
  // Holds the context for the popup menu that is currently open. It is assigned just before the
  // menu is shown and reset to null when the menu becomes invisible or is canceled. If the context
  // factory returns null, no assignment happens and no menu appears.
  var popupActionContext: AgentThreadsTreePopupActionContext? = null
    private set

  // Enter activation captures whichever Enter action is registered at the moment it runs, so
  // anything bound to Enter earlier in this sequence becomes its fallback. Hover, drag-and-drop
  // and the message-bus subscription are tied to parentDisposable. The plain mouse and expansion
  // listeners are added directly to the components.
  fun install(emptyAreaPopupComponent: JComponent? = null) {
    TreeUtil.installActions(tree)
    installHoverListener()
    installDoubleClickActivation()
    installEnterKeyActivation()
    installSessionFolderDnD()
    installMouseListeners(emptyAreaPopupComponent)
    installTreeExpansionListener()
    installChangedFileDiffSelectionListener()
  }

  // Acts on the current selection rather than on the clicked point. The Boolean result of
  // activateSelectedNode tells DoubleClickListener whether the double-click was handled.
  private fun installDoubleClickActivation() {
    object : DoubleClickListener() {
      override fun onDoubleClick(event: MouseEvent): Boolean = activateSelectedNode()
    }.installOn(tree)
  }

  // Scans the visible rows in order and uses the first whose id equals treeId. A node under a
  // collapsed ancestor has no row, so the method returns without showing anything. The popup opens
  // just below the row: for example, a row with y 40 and height 24 gives y 64. The x position is
  // derived from the viewport's right boundary.
  fun showPopupForRow(treeId: SessionTreeId) {
    val path = (0 until tree.rowCount)
      .asSequence()
      .mapNotNull(tree::getPathForRow)
      .firstOrNull { idFromPath(it) == treeId } ?: return
    val row = tree.getRowForPath(path)
    val rowBounds = tree.getRowBounds(row) ?: return
    val viewportLayout = resolveThreadTreeViewportLayout(tree)
    showPopupForPath(
      path = path,
      component = tree,
      x = threadTreeThreadMoreActionX(viewportLayout.rightBoundary),
      y = rowBounds.y + rowBounds.height,
    )
  }

  // Whenever a changed-file diff selection is published on the project bus, the matching tree row
  // is selected. The connection is disposed together with parentDisposable.
  private fun installChangedFileDiffSelectionListener() {
    val connection = project.messageBus.connect(parentDisposable)
    connection.subscribe(
      AgentSessionChangedFileDiffSelectionListener.TOPIC,
      AgentSessionChangedFileDiffSelectionListener { selection ->
        selectTreeNode(changedFileDiffTreeId(selection))
      },
    )
  }

  private fun installSessionFolderDnD() {
    AgentThreadsTreeSessionFolderDnDSupport(
      tree = tree,
      nodeResolver = nodeResolver,
      projectWorkspaceIdResolver = projectWorkspaceIdResolver,
      selectedActiveSessionIds = selectedActiveSessionIds,
      sessionChangedFiles = sessionChangedFiles,
      assignThreadToSessionFolder = assignThreadToSessionFolder,
      unassignThreadFromSessionFolder = unassignThreadFromSessionFolder,
      moveChangedFiles = moveChangedFiles,
    ).install(parentDisposable)
  }

  // Hover is recomputed on every enter and move event. On exit, a null position is passed so
  // syncThreadTreeHover can clear it. Events whose component is not a JTree are ignored.
  private fun installHoverListener() {
    object : HoverListener() {
      override fun mouseEntered(component: Component, x: Int, y: Int) {
        updateHover(component, Point(x, y))
      }

      override fun mouseMoved(component: Component, x: Int, y: Int) {
        updateHover(component, Point(x, y))
      }

      override fun mouseExited(component: Component) {
        updateHover(component, null)
      }

      private fun updateHover(component: Component, mousePosition: Point?) {
        val tree = component as? JTree ?: return
        syncThreadTreeHover(
          tree = tree,
          mousePosition = mousePosition,
          isHoverableTreeId = isHoverableTreeId,
        )
      }
    }.addTo(tree, parentDisposable)
  }

  // The binding only fires while the tree has focus. When activateSelectedNode reports nothing
  // handled, the event goes to the Enter action that was bound before, so the tree keeps its
  // earlier Enter behavior for rows without an open action.
  private fun installEnterKeyActivation() {
    val enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)
    val fallbackListener = tree.getActionForKeyStroke(enter)
    tree.registerKeyboardAction(
      { event ->
        val handled = activateSelectedNode()
        if (!handled) {
          fallbackListener?.actionPerformed(event)
        }
      },
      enter,
      JComponent.WHEN_FOCUSED,
    )
  }

  // Single clicks go through a fixed order of checks. First, non-open actions such as the "more"
  // rows run. Next comes a header chevron toggle. Then, with only one row selected, the row
  // expands, and finally it opens in preview mode. Each step that handles the click consumes it
  // and stops.
  private fun installMouseListeners(emptyAreaPopupComponent: JComponent?) {
    val mouseHandler = object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        // Clicks that isThreadTreePlainSingleClick rejects are left entirely to other listeners.
        if (!e.isThreadTreePlainSingleClick()) {
          return
        }
        // An exact hit on the row content wins. Otherwise the row-wide hit is accepted only for
        // header or text rows, so a click in the blank part of any other row does nothing.
        val path = tree.getPathForLocation(e.x, e.y)
          ?: TreeUtil.getPathForLocation(tree, e.x, e.y)?.takeIf(::answersClickInWholeRow)
          ?: return
        val id = idFromPath(path) ?: return
        val node = nodeResolver(id) ?: return
        // Runs only the actions that need no open step, because includeOpenActions is false. If a
        // "more" row is handled here, the click ends even when several rows are selected.
        if (shouldHandleSingleClick(node)) {
          if (runNodeAction(id, node, includeOpenActions = false)) {
            e.consume()
            return
          }
        }
        if (isHeaderRowChevronClick(path, e) && toggleRowExpansion(path, e)) {
          e.consume()
          return
        }
        // With a multi-selection, a plain click neither expands nor opens, which leaves the
        // selection gesture undisturbed.
        if (tree.selectionCount > 1) {
          return
        }
        // Read on every click, so a change to the setting applies immediately without reinstalling
        // listeners.
        val openOnSingleClick = isOpenOnSingleClickEnabled()
        if (shouldExpandOnSingleClick(node, openOnSingleClick) && toggleRowExpansion(path, e)) {
          e.consume()
          return
        }
        if (!shouldOpenOnSingleClick(node, openOnSingleClick)) {
          return
        }
        // Single-click opens use PREVIEW. Enter and double-click go through activateSelectedNode
        // and get the default OPEN_AND_FOCUS.
        if (runNodeAction(id, node, includeOpenActions = true, openMode = AgentThreadViewOpenMode.PREVIEW)) {
          e.consume()
        }
      }

      // Both press and release are checked because Swing reports isPopupTrigger on different
      // events depending on the platform.
      override fun mousePressed(e: MouseEvent) {
        maybeShowPopup(e)
      }

      override fun mouseReleased(e: MouseEvent) {
        maybeShowPopup(e)
      }
    }

    tree.addMouseListener(mouseHandler)

    // Optional component covering the area outside the rows. Popup triggers on it always show the
    // empty-area menu.
    emptyAreaPopupComponent?.let { component ->
      val emptyAreaMouseHandler = object : MouseAdapter() {
        override fun mousePressed(e: MouseEvent) {
          maybeShowEmptyAreaPopup(e)
        }

        override fun mouseReleased(e: MouseEvent) {
          maybeShowEmptyAreaPopup(e)
        }
      }
      component.addMouseListener(emptyAreaMouseHandler)
    }
  }

  private fun installTreeExpansionListener() {
    tree.addTreeExpansionListener(object : TreeExpansionListener {
      override fun treeExpanded(event: TreeExpansionEvent) {
        val id = idFromPath(event.path) ?: return
        val treeUiState = SessionTreeUiState.getInstance()
        when (id) {
          is SessionTreeId.Project -> {
            treeUiState.setProjectCollapsed(id.workspaceId, collapsed = false)
            for (workspace in unloadedWorkspacesPresentedBy(id.workspaceId)) {
              loadWorkspaceOnDemand(workspace)
            }
          }
          is SessionTreeId.Worktree -> {
            treeUiState.setWorktreeCollapsed(id.workspaceId, collapsed = false)
            for (workspace in unloadedWorkspacesPresentedBy(id.workspaceId)) {
              loadWorkspaceOnDemand(workspace)
            }
          }
          is SessionTreeId.SessionFolder -> {
            treeUiState.setSessionFolderExpanded(
              workspaceId = id.workspaceId,
              folderId = id.folderId,
              expanded = true,
            )
          }
          is SessionTreeId.Thread -> treeUiState.setSessionExpanded(id.sessionId, expanded = true)
          is SessionTreeId.WorktreeThread -> treeUiState.setSessionExpanded(id.sessionId, expanded = true)
          is SessionTreeId.ThreadChanges -> treeUiState.setSessionChangesExpanded(id.sessionId, expanded = true)
          else -> Unit
        }
      }

      // Mirrors treeExpanded for the persisted state only. Ids not listed keep no expansion state.
      override fun treeCollapsed(event: TreeExpansionEvent) {
        val id = idFromPath(event.path) ?: return
        val treeUiState = SessionTreeUiState.getInstance()
        when (id) {
          is SessionTreeId.Project -> treeUiState.setProjectCollapsed(id.workspaceId, collapsed = true)
          is SessionTreeId.Worktree -> treeUiState.setWorktreeCollapsed(id.workspaceId, collapsed = true)
          is SessionTreeId.SessionFolder -> {
            treeUiState.setSessionFolderExpanded(
              workspaceId = id.workspaceId,
              folderId = id.folderId,
              expanded = false,
            )
          }
          is SessionTreeId.Thread -> treeUiState.setSessionExpanded(id.sessionId, expanded = false)
          is SessionTreeId.WorktreeThread -> treeUiState.setSessionExpanded(id.sessionId, expanded = false)
          is SessionTreeId.ThreadChanges -> treeUiState.setSessionChangesExpanded(id.sessionId, expanded = false)
          else -> Unit
        }
      }
    })
  }

  // A worktree is loaded together with its parent project's workspace id. A project is loaded by
  // its own id alone.
  private fun loadWorkspaceOnDemand(workspace: SessionWorkspace) {
    when (workspace) {
      is ProjectWorkspace -> loadProjectThreadsOnDemand(workspace.id)
      is WorktreeWorkspace -> loadWorktreeThreadsOnDemand(workspace.parentWorkspaceId, workspace.id)
    }
  }

  private fun maybeShowPopup(event: MouseEvent) {
    if (!event.isPopupTrigger) return
    // The row is found from the y coordinate only, so a right-click anywhere across a row's height
    // targets that row. Where no row exists, the empty-area menu is tried instead.
    val path = tree.pathForThreadTreeContextMenuRow(event.y) ?: run {
      maybeShowEmptyAreaPopup(event)
      return
    }
    showPopupForPath(
      path = path,
      component = event.component,
      x = event.x,
      y = event.y,
    )
  }

  private fun showPopupForPath(
    path: TreePath,
    component: Component,
    x: Int,
    y: Int,
  ) {
    // When shouldRetargetSelectionForContextMenu says so for this row's selection state, the
    // selection becomes just this row. This happens before the selected* callbacks are read below,
    // so the context matches what the menu acts on.
    if (tree.selectionModel.isPathSelected(path).shouldRetargetSelectionForContextMenu()) {
      tree.selectionPath = path
    }
    val id = idFromPath(path) ?: return
    val node = nodeResolver(id) ?: return
    // A missing action id, or an action that is not an ActionGroup, silently suppresses the popup.
    val actionGroup = ActionManager.getInstance().getAction("AgentThreads.TreePopup") as? ActionGroup ?: return
    // The selection callbacks are evaluated once here, so the context is a snapshot taken when the
    // menu opens. A null result from the factory means no menu and no change to
    // popupActionContext.
    popupActionContext = createAgentThreadsTreePopupActionContext(
      project = project,
      treeId = id,
      node = node,
      selectedArchiveSessionIds = selectedArchiveSessionIds(),
      selectedUnarchiveSessionTargets = selectedUnarchiveSessionTargets(),
      selectedActiveSessionIds = selectedActiveSessionIds(),
      selectedSessionFolderTargets = selectedSessionFolderTargets(),
      sessionFolderAssignedSessionIds = sessionFolderAssignedSessionIds,
      isNewThreadPopupAvailable = isNewThreadPopupAvailable(),
    ) ?: return
    showActionPopupMenu(component = component, x = x, y = y, actionGroup = actionGroup)
  }

  private fun maybeShowEmptyAreaPopup(event: MouseEvent) {
    if (!event.isPopupTrigger) return
    // The empty-area menu uses a separate action id. Its context comes from the source workspace
    // and the active session ids rather than from a clicked row.
    val actionGroup = ActionManager.getInstance().getAction("AgentThreads.TreePopup.EmptyArea") as? ActionGroup
      ?: return
    popupActionContext = createAgentThreadsTreeEmptyAreaPopupActionContext(
      project = project,
      sourceWorkspace = currentSourceWorkspaceContext(),
      activeSessionIds = selectedActiveSessionIds(),
      isSessionFolderCreationAvailable = isEmptyAreaSessionFolderCreationAvailable(),
      isNewWorktreePopupAvailable = isNewThreadPopupAvailable(),
    ) ?: return
    showActionPopupMenu(component = event.component, x = event.x, y = event.y, actionGroup = actionGroup)
  }

  private fun showActionPopupMenu(
    component: Component,
    x: Int,
    y: Int,
    actionGroup: ActionGroup,
  ) {
    val popupMenu = ActionManager.getInstance().createActionPopupMenu(ActionPlaces.TOOLWINDOW_POPUP, actionGroup)
    // The target is always the tree, even when the menu is shown over the empty-area component.
    // Only the on-screen position comes from the component passed in.
    popupMenu.setTargetComponent(tree)
    // Clearing on both invisible and canceled covers every way the menu can close, so a stale
    // context is not kept after the menu is gone.
    popupMenu.component.addPopupMenuListener(object : PopupMenuListener {
      override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) = Unit

      override fun popupMenuWillBecomeInvisible(e: PopupMenuEvent) {
        clearPopupActionContext()
      }

      override fun popupMenuCanceled(e: PopupMenuEvent) {
        clearPopupActionContext()
      }
    })
    popupMenu.component.show(component, x, y)
  }

  private fun clearPopupActionContext() {
    popupActionContext = null
  }

  // Decides whether a click beside the row content still counts as a click on that row. Header
  // rows always do, and other rows do when isSessionTreeTextRow accepts their resolved node,
  // including a null node.
  private fun answersClickInWholeRow(path: TreePath): Boolean {
    val id = idFromPath(path) ?: return false
    return isSessionTreeHeaderRow(id) ||
      isSessionTreeTextRow(nodeResolver(id))
  }

  private fun isHeaderRowChevronClick(path: TreePath, event: MouseEvent): Boolean {
    val id = idFromPath(path) ?: return false
    if (!isSessionTreeHeaderRow(id)) return false
    val row = tree.getRowForPath(path)
    // A chevron click is recognized only on the row the tree currently reports as hovered. The x
    // position is then tested against that row's chevron bounds.
    if (row < 0 || row != tree.threadTreeHoveredRow()) return false
    return tree.threadTreeHeaderChevronContains(row, event.x)
  }

  // Returns false for clicks on DefaultTreeUI's own expand control, since Swing's tree UI already
  // toggles on those clicks. Toggling here as well would undo that toggle. Any other click flips
  // the state and returns true.
  private fun toggleRowExpansion(path: TreePath, event: MouseEvent): Boolean {
    val treeUi = tree.ui
    if (
      treeUi is DefaultTreeUI &&
      treeUi.isLocationInExpandControl(Point(event.x, event.y))
    ) {
      return false
    }
    if (tree.isExpanded(path)) {
      tree.collapsePath(path)
    } else {
      tree.expandPath(path)
    }
    return true
  }

  // getSelectedPathIfOne yields a path only when exactly one row is selected. With none or
  // several, nothing is activated and the result is false.
  internal fun activateSelectedNode(): Boolean {
    val selectedId = selectedTreeId() ?: return false
    val node = nodeResolver(selectedId) ?: return false
    return runNodeAction(selectedId, node, includeOpenActions = true)
  }

  // Returns true when the node was handled. "More" rows are paged in regardless of
  // includeOpenActions. Every other node is opened only when includeOpenActions is set and
  // shouldOpenOnActivation accepts it.
  private fun runNodeAction(
    id: SessionTreeId,
    node: SessionTreeNode,
    includeOpenActions: Boolean,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
  ): Boolean {
    when (node) {
      is SessionTreeNode.MoreProjects -> showMoreProjects()
      is SessionTreeNode.MoreSessions -> when (id) {
        is SessionTreeId.MoreThreads -> {
          showMoreThreads(id.workspaceId)
        }
        is SessionTreeId.WorktreeMoreThreads -> {
          showMoreThreads(id.workspaceId)
        }
        is SessionTreeId.TopLevelMoreThreads -> {
          showMoreFlattenedThreads()
        }
        else -> return false
      }
      else -> {
        // For example, a single click on a Session row first arrives with includeOpenActions false
        // and returns false here. That lets mouseClicked go on to its expansion and preview
        // checks.
        if (!includeOpenActions || shouldOpenOnActivation(node).not()) return false
        return when (node) {
          is SessionTreeNode.Automation -> {
            when (val item = node.item) {
              is AutomationTreeItem.Prompt -> openAutomation(item.automation)
              is AutomationTreeItem.Create -> createAutomation()
              is AutomationTreeItem.Root -> return false
            }
            true
          }
          is SessionTreeNode.Session -> {
            openThread(node.session.id, project, AgentEntryPoint.TREE_ROW, openMode)
            true
          }
          is SessionTreeNode.SubAgent -> {
            openSubAgent(node.session.id, node.subAgent.id, project, AgentEntryPoint.TREE_ROW, openMode)
            true
          }
          is SessionTreeNode.GenerateSummary -> {
            // The draft summary is opened through a project-level service, using the node's scope
            // and source label.
            project.service<AgentChangedFilesSummaryService>().openDraft(node.scope, node.sourceLabel)
            true
          }
          is SessionTreeNode.ChangedFile -> {
            // The changed file is opened by its path, together with the tree id of the row it was
            // chosen from.
            openChangedFile(id, node.file.id.filePath)
            true
          }
          is SessionTreeNode.PendingSession -> {
            focusPendingSessionEditorTab(node.session.surfaceKey)
            true
          }
          is SessionTreeNode.Project,
          is SessionTreeNode.Worktree,
          is SessionTreeNode.PinnedSection,
          is SessionTreeNode.SessionFolder,
          is SessionTreeNode.SessionGroup,
          is SessionTreeNode.ChangedFilesDirectory,
          is SessionTreeNode.ProviderWarning,
          is SessionTreeNode.SectionGap,
          is SessionTreeNode.NoSessions,
          is SessionTreeNode.ProjectUnavailable,
          is SessionTreeNode.WorkspaceError,
          is SessionTreeNode.MoreProjects,
          is SessionTreeNode.MoreSessions,
          is SessionTreeNode.SectionSeparator,
          is SessionTreeNode.OtherChanges,
          -> false
        }
      }
    }
    // Reached only by the "more" branches that ran a paging callback. Every other branch returns
    // earlier.
    return true
  }

  private fun openAutomation(automation: AgentAutomation) {
    project.service<AgentAutomationsState>().perform(automation, AgentAutomationCommand.OPEN)
  }

  private fun createAutomation() {
    createAgentAutomation(project, null)
  }

  private fun selectedTreeId(): SessionTreeId? = idFromPath(TreeUtil.getSelectedPathIfOne(tree))

  // A null path, or a path whose last component yields no id, gives null. Callers treat null as
  // "no row" and do nothing.
  private fun idFromPath(path: TreePath?): SessionTreeId? = path?.lastPathComponent?.let(::extractSessionTreeId)
}
