package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.utils.installEnterActionWithFallback
import com.intellij.air.frontend.launch.agentNewSessionLauncher
import com.intellij.air.frontend.launch.AgentSessionRoutesState
import com.intellij.air.frontend.launch.preset.agentSessionLaunchProfile
import com.intellij.air.frontend.session.catalog.PathRef
import com.intellij.air.frontend.session.toolwindow.actions.createAgentAutomation
import com.intellij.air.frontend.session.toolwindow.actions.AgentThreadsTreePopupActionContext
import com.intellij.air.frontend.session.toolwindow.actions.SessionFolderActionTarget
import com.intellij.air.frontend.session.toolwindow.actions.createAgentThreadsTreeEmptyAreaPopupActionContext
import com.intellij.air.frontend.session.toolwindow.actions.createAgentThreadsTreePopupActionContext
import com.intellij.air.frontend.session.toolwindow.automation.AgentAutomationsState
import com.intellij.air.frontend.session.toolwindow.service.AgentThreadsSourceWorkspaceContext
import com.intellij.air.frontend.session.toolwindow.state.SessionTreeUiState
import com.intellij.air.frontend.session.toolwindow.tree.AutomationTreeItem
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreePresentation
import com.intellij.air.frontend.session.toolwindow.tree.shouldExpandOnSingleClick
import com.intellij.air.frontend.session.toolwindow.tree.shouldHandleSingleClick
import com.intellij.air.frontend.session.toolwindow.tree.shouldOpenOnActivation
import com.intellij.air.frontend.session.toolwindow.tree.shouldOpenOnSingleClick
import com.intellij.air.frontend.session.ui.AgentSessionTreeListItemRef
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentAutomation
import com.intellij.air.shared.session.AgentAutomationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.ui.tree.ui.DefaultTreeUI
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.EditSourceOnDoubleClickHandler
import com.intellij.util.ui.tree.TreeUtil

import java.awt.Component
import java.awt.event.InputEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.nio.file.Path

import javax.swing.JComponent
import javax.swing.event.PopupMenuEvent
import javax.swing.event.PopupMenuListener
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.tree.TreePath

/**
 * Owns the mouse and keyboard interaction of the threads tree: hover tracking, single/double/Enter activation, row expansion, the context menus and the expansion-state listeners. It also holds the popup action context, exposed read-only as [popupActionContext] while a menu is open.
 */
internal class AgentThreadsTreeInteractionController(
  private val project: Project,
  /** Disposable parent; listeners installed on the tree and the message bus unregister with it. */
  private val parentDisposable: Disposable,
  private val tree: Tree,
  /** Resolves a [SessionTreeId] to its current node; `null` for ids no longer in the tree. */
  private val nodeResolver: (SessionTreeId) -> SessionTreeNode?,
  /** Selects the row of a tree element. */
  private val selectTreeNode: (SessionTreeId) -> Unit,
  /** Interaction expands a tree row without changing selection. */
  private val expandTreeNode: (SessionTreeId) -> Unit = {},
  /** Tells whether a tree row takes part in hover tracking. */
  private val isHoverableTreeId: (SessionTreeId) -> Boolean,
  /** Resolves which project workspace owns a tree row; `null` by default. */
  private val projectWorkspaceIdResolver: (SessionTreeId) -> SessionWorkspaceId? = { null },
  /** Resolves the tree's current *explicit* multi-selection to the archivable session local identities. */
  private val selectedArchiveLocalIdentities: () -> List<LocalSessionIdentity>,
  /** Resolves the current explicit thread multi-selection to unarchivable session local identities. Mirrors [selectedArchiveLocalIdentities]. */
  private val selectedUnarchiveLocalIdentities: () -> List<LocalSessionIdentity>,
  /** Resolves the current explicit thread multi-selection to the local identities that have an in-flight archive transition. */
  private val selectedArchiveTransitionLocalIdentities: () -> Set<LocalSessionIdentity> = { emptySet() },
  /** Resolves the tree's current *explicit* multi-selection to the live session row ids. */
  private val selectedActiveSessionRowIds: () -> List<SessionRowId>,
  /** Resolves selected thread rows by their underlying session row. */
  private val selectedSessionRowIds: () -> List<SessionRowId>,
  /** Resolves the selected rows that session-folder popup actions target. */
  private val selectedSessionFolderTargets: () -> List<SessionFolderActionTarget>,
  /** Resolves the contributed rows of the current explicit selection for the popup actions. */
  private val selectedContributedItems: () -> List<AgentSessionTreeListItemRef> = { emptyList() },
  /** Resolves the local sessions already assigned to a session folder when the popup opens. */
  private val sessionFolderAssignedLocalIdentities: (SessionFolderId) -> List<LocalSessionIdentity>,
  /** Assigns a session to a session folder; used by drag-and-drop. */
  private val assignSessionToSessionFolder: (LocalSessionIdentity, SessionFolderId) -> Unit,
  private val unassignSessionFromSessionFolder: (LocalSessionIdentity) -> Unit,
  private val moveChangedFiles: (AgentChangedFilesMoveRequest) -> Unit,
  private val isChangedFilesMoveAvailable: () -> Boolean = { true },
  private val attachProject: (Path) -> Unit = {},
  private val showMoreProjects: () -> Unit,
  /** "Show more" of the threads one workspace lists. */
  private val showMoreThreads: (SessionWorkspaceId) -> Unit,
  /** "Show more" of the flattened Threads section. */
  private val showMoreFlattenedThreads: () -> Unit,
  private val showMoreWorktrees: (SessionWorkspaceId) -> Unit = {},
  /** Opens the thread by its session row id with the requesting [Project]. */
  private val openThread: (SessionRowId, Project, AgentEntryPoint, AgentThreadViewOpenMode) -> Unit,
  private val openChangedFile: (SessionTreeId, PathRef) -> Unit,
  private val openChangedFileHunk: (SessionTreeId.ThreadChangedFileHunk, SessionTreeNode.ChangedFileHunk) -> Unit = { _, _ -> },
  private val openChangedFileNote: (SessionTreeNode.ChangedFileNote) -> Unit = {},
  private val openContributedItem: (AgentSessionTreeListItemRef, InputEvent?, Component) -> Unit = { _, _, _ -> },
  private val focusPendingSessionEditorTab: (AgentThreadViewSurfaceKey) -> Unit,
  /** Resolves the current source workspace for the empty-area popup. */
  private val currentSourceWorkspaceContext: () -> AgentThreadsSourceWorkspaceContext? = { null },
  /** Resolves the workspace used by empty-area New Session. */
  private val emptyAreaNewSessionWorkspaceContext: () -> AgentThreadsSourceWorkspaceContext? = { null },
  /** Availability for empty-area Create Session Folder. */
  private val isEmptyAreaSessionFolderCreationAvailable: () -> Boolean = { true },
  private val isOpenOnSingleClickEnabled: () -> Boolean = {
    UISettings.getInstance().openInPreviewTabIfPossible
  },
  /** Tree presentation; tells which header rows answer clicks in the whole row. */
  private val presentation: () -> SessionTreePresentation = { SessionTreePresentation.SECTIONS },
  /** True when the tree-local top-level chevron handles expansion clicks itself. */
  private val topLevelChevronOnHover: () -> Boolean = { false },
) {
  /** Context of the open popup menu; cleared when the menu closes. */
  var popupActionContext: AgentThreadsTreePopupActionContext? = null
    // Only this controller writes the field. It is set when a menu is built and cleared when the
    // menu closes.
    private set

  // Each call adds another set of listeners to the tree, so call this once per tree.
  fun install(emptyAreaPopupComponent: JComponent? = null) {
    // Standard tree keyboard actions.
    TreeUtil.installActions(tree)
    // Track which row the pointer is over.
    installHoverListener()
    // A double click activates the selected node.
    installDoubleClickActivation()
    // Enter runs the same node-action router as clicks.
    installEnterActionWithFallback(tree) { activateSelectedNode(event = null) }
    // Drag-and-drop of threads onto session folders.
    installSessionFolderDnD()
    // Click, context-menu and empty-area listeners. `emptyAreaPopupComponent` may be `null`, and
    // then no empty-area listener is added.
    installMouseListeners(emptyAreaPopupComponent)
    // Mirror expand/collapse into the persisted tree UI state.
    installTreeExpansionListener()
    // Keep the tree selection in sync with the changed-file diff selection.
    installChangedFileDiffSelectionListener()
  }

  private fun installDoubleClickActivation() {
    object : EditSourceOnDoubleClickHandler.TreeMouseListener(tree) {
      override fun processDoubleClick(
        e: MouseEvent,
        dataContext: DataContext,
        treePath: TreePath,
      ) {
        // This acts on the current single selection, not on `treePath`. With several rows
        // selected, [selectedTreeId] is `null` and nothing runs.
        activateSelectedNode(e)
      }
    }.installOn(tree)
  }

  fun showPopupForRow(treeId: SessionTreeId) {
    // Only rows that are currently visible are scanned. An id under a collapsed parent, or not in
    // the tree, is not found, and no popup opens.
    val path = tree
      .let { candidateTree ->
        (0..<candidateTree.rowCount)
          .asSequence()
          .mapNotNull { row -> candidateTree.getPathForRow(row) }
      }
      .firstOrNull { candidate -> idFromPath(candidate) == treeId }
      ?: return
    val row = tree.getRowForPath(path)
    // `getRowBounds` answers `null` for a row with no bounds. In that case no popup is shown.
    val rowBounds = tree.getRowBounds(row) ?: return
    val viewport = resolveThreadTreeViewportLayout(tree)
    showPopupForPath(
      path = path,
      component = tree,
      x = threadTreeThreadMoreActionX(viewport.rightBoundary),
      y = rowBounds.y + rowBounds.height,
    )
  }

  private fun installChangedFileDiffSelectionListener() {
    project.messageBus.connect(parentDisposable)
      .subscribe(
        AgentSessionChangedFileDiffSelectionListener.TOPIC,
        AgentSessionChangedFileDiffSelectionListener { selection ->
          val selectedFileId = selection.changedFileDiffTreeId()
          // The tree selection is changed only when the current selection does not already keep it
          // for this diff file. A matching selection is left untouched.
          if (!tree.selectionPath.keepsTreeSelectionForDiffFile(selectedFileId)) {
            selectTreeNode(selectedFileId)
          }
        },
      )
  }

  private fun installSessionFolderDnD() {
    AgentThreadsTreeSessionFolderDnDSupport(
      tree = tree,
      nodeResolver = nodeResolver,
      projectWorkspaceIdResolver = projectWorkspaceIdResolver,
      assignSessionToSessionFolder = assignSessionToSessionFolder,
      unassignSessionFromSessionFolder = unassignSessionFromSessionFolder,
      moveChangedFiles = moveChangedFiles,
      isChangedFilesMoveAvailable = isChangedFilesMoveAvailable,
      attachProject = attachProject,
    ).install(parentDisposable)
  }

  private fun installHoverListener() {
    installThreadTreeHoverTracking(
      tree = tree,
      parentDisposable = parentDisposable,
      isHoverableTreeId = isHoverableTreeId,
    )
  }

  private fun installMouseListeners(emptyAreaPopupComponent: JComponent?) {
    tree.addMouseListener(object : MouseAdapter() {
      // The order of the checks matters. The chevron comes first, then rows that act on a single
      // click (the "show more" rows), then the multi-selection guard, then expansion, and last
      // opening the row.
      override fun mouseClicked(event: MouseEvent) {
        // Only plain single clicks are handled here; modifier clicks stay selection gestures.
        if (!isThreadTreePlainSingleClick(event)) return
        // Outside the rendered text, only rows that answer clicks in the whole row take the click.
        val path = tree.getPathForLocation(event.x, event.y)
          ?: TreeUtil.getPathForLocation(tree, event.x, event.y)?.takeIf { answersClickInWholeRow(it) }
          ?: return
        val treeId = idFromPath(path) ?: return
        val node = nodeResolver(treeId) ?: return
        // When enabled, the tree-local top-level chevron toggles expansion itself.
        if (topLevelChevronOnHover() && isLocationInTopLevelIconChevron(tree, path, event.point)) {
          // This toggle fires the expansion listener, so the persisted collapsed state follows it.
          if (tree.isExpanded(path)) tree.collapsePath(path) else tree.expandPath(path)
          event.consume()
          return
        }
        // With `includeOpenActions = false`, only the "show more" rows can run here. Every other
        // node answers `false` and falls through to the checks below.
        if (shouldHandleSingleClick(node) && runNodeAction(treeId, node, includeOpenActions = false)) {
          event.consume()
          return
        }
        // A click inside a multi-row selection neither toggles expansion nor opens the row.
        if (tree.selectionCount > 1) return
        val openOnSingleClick = isOpenOnSingleClickEnabled()
        // When the expand control was hit, [toggleRowExpansion] answers `false`, which leaves that
        // click to the tree UI and lets the open check below still run.
        if (shouldExpandOnSingleClick(node, openOnSingleClick)
          && toggleRowExpansion(path, event)
        ) {
          event.consume()
          return
        }
        if (!shouldOpenOnSingleClick(node, openOnSingleClick)) return
        // A single click opens in PREVIEW mode, while Enter and double click use the
        // OPEN_AND_FOCUS default.
        if (runNodeAction(
            treeId = treeId,
            node = node,
            includeOpenActions = true,
            openMode = AgentThreadViewOpenMode.PREVIEW,
            event = event,
          )
        ) {
          event.consume()
        }
      }

      override fun mousePressed(event: MouseEvent) {
        maybeShowPopup(event)
      }

      override fun mouseReleased(event: MouseEvent) {
        maybeShowPopup(event)
      }
    })

    // Right-clicks outside the tree rows open the empty-area context menu.
    if (emptyAreaPopupComponent != null) {
      emptyAreaPopupComponent.addMouseListener(object : MouseAdapter() {
        override fun mousePressed(event: MouseEvent) {
          maybeShowEmptyAreaPopup(event)
        }

        override fun mouseReleased(event: MouseEvent) {
          maybeShowEmptyAreaPopup(event)
        }
      })
    }
  }

  private fun installTreeExpansionListener() {
    tree.addTreeExpansionListener(object : TreeExpansionListener {
      override fun treeExpanded(event: TreeExpansionEvent) {
        // Expanding persists the open state. Thread rows and contributed lists also re-expand the
        // child rows whose persisted state is open.
        val treeId = idFromPath(event.path) ?: return
        val uiState = SessionTreeUiState.getInstance()
        when (treeId) {
          is SessionTreeId.Worktree -> uiState.setWorktreeCollapsed(treeId.workspaceId, false)
          is SessionTreeId.Project -> uiState.setProjectCollapsed(treeId.workspaceId, false)
          is SessionTreeId.SessionFolder -> uiState.setSessionFolderExpanded(treeId.workspaceId, treeId.folderId, true)
          is SessionTreeId.CustomSessionGroup -> uiState.setCustomSessionGroupCollapsed(treeId.workspaceId, treeId.providerId, false)
          is SessionTreeId.ContributedList -> expandOpenContributedListGroups(treeId, uiState)
          is SessionTreeId.ContributedListGroup -> uiState.setContributedListGroupCollapsed(treeId, false)
          is SessionTreeId.ThreadChanges -> uiState.setSessionChangesCollapsed(treeId.rowId, false)
          is SessionTreeId.Thread -> {
            uiState.setSessionExpanded(treeId.rowId, true)
            expandOpenSessionChanges(treeId.rowId, uiState)
          }
          is SessionTreeId.WorktreeThread -> {
            uiState.setSessionExpanded(treeId.rowId, true)
            expandOpenSessionChanges(treeId.rowId, uiState)
          }
          is SessionTreeId.WorktreeGroup -> uiState.setWorktreeGroupExpanded(treeId.projectWorkspaceId, true)
          else -> {}
        }
      }

      override fun treeCollapsed(event: TreeExpansionEvent) {
        // Collapsing a parent leaves the persisted state of its children untouched. This lets the
        // children be restored when the parent is expanded again.
        val treeId = idFromPath(event.path) ?: return
        val uiState = SessionTreeUiState.getInstance()
        when (treeId) {
          is SessionTreeId.Worktree -> uiState.setWorktreeCollapsed(treeId.workspaceId, true)
          is SessionTreeId.Project -> uiState.setProjectCollapsed(treeId.workspaceId, true)
          is SessionTreeId.SessionFolder -> uiState.setSessionFolderExpanded(treeId.workspaceId, treeId.folderId, false)
          is SessionTreeId.CustomSessionGroup -> uiState.setCustomSessionGroupCollapsed(treeId.workspaceId, treeId.providerId, true)
          is SessionTreeId.ContributedListGroup -> uiState.setContributedListGroupCollapsed(treeId, true)
          is SessionTreeId.ThreadChanges -> uiState.setSessionChangesCollapsed(treeId.rowId, true)
          is SessionTreeId.Thread -> uiState.setSessionExpanded(treeId.rowId, false)
          is SessionTreeId.WorktreeThread -> uiState.setSessionExpanded(treeId.rowId, false)
          is SessionTreeId.WorktreeGroup -> uiState.setWorktreeGroupExpanded(treeId.projectWorkspaceId, false)
          else -> {}
        }
      }
    })
  }

  private fun expandOpenContributedListGroups(
    listId: SessionTreeId.ContributedList,
    uiState: SessionTreeUiState,
  ) {
    // Nothing happens unless the id still resolves to a contributed list that has a model. Groups
    // persisted as collapsed stay collapsed.
    val list = nodeResolver(listId) as? SessionTreeNode.ContributedList ?: return
    val model = list.list ?: return
    model.groups
      .map { group -> SessionTreeId.ContributedListGroup(listId.workspaceId, listId.contributorId, group.key) }
      .filterNot { groupId -> uiState.isContributedListGroupCollapsed(groupId) }
      .forEach(expandTreeNode)
  }

  private fun expandOpenSessionChanges(
    rowId: SessionRowId,
    uiState: SessionTreeUiState,
  ) {
    val changesId = SessionTreeId.ThreadChanges(rowId)
    // This runs only when the thread has a changes row. Expanding goes through [expandTreeNode],
    // so the selection is not changed.
    if (nodeResolver(changesId) !is SessionTreeNode.SessionChanges) return
    if (uiState.isSessionChangesCollapsed(rowId)) return
    expandTreeNode(changesId)
  }

  private fun maybeShowPopup(event: MouseEvent) {
    // Swing marks the popup trigger on press on some platforms and on release on others. Both
    // handlers route here, and events that are not the trigger are ignored.
    if (!event.isPopupTrigger) return
    // The row is found from the vertical position only, so a right-click anywhere in a row's band
    // targets it. Below the last row, the empty-area menu is offered instead.
    val path = pathForThreadTreeContextMenuRow(tree, event.y) ?: run {
      maybeShowEmptyAreaPopup(event)
      return
    }
    showPopupForPath(path, event.component, event.x, event.y)
  }

  private fun showPopupForPath(
    path: TreePath,
    component: Component,
    x: Int,
    y: Int,
  ) {
    // Retargets the selection only when the controller asks for it, given whether the clicked row
    // is already selected. This runs before the selected* resolvers are read below, so the popup
    // context sees the selection as it is after retargeting.
    if (shouldRetargetSelectionForContextMenu(tree.selectionModel.isPathSelected(path))) {
      tree.selectionPath = path
    }
    val treeId = idFromPath(path) ?: return
    val node = nodeResolver(treeId) ?: return
    val actionGroup = ActionManager.getInstance().getAction("AgentThreads.TreePopup") as? ActionGroup ?: return
    // The context is stored before the menu is shown, because the menu's actions read it through
    // [popupActionContext]. When the factory answers `null`, no menu is shown and the field is not
    // reassigned.
    popupActionContext = createAgentThreadsTreePopupActionContext(
      project = project,
      treeId = treeId,
      node = node,
      selectedArchiveLocalIdentities = selectedArchiveLocalIdentities(),
      selectedUnarchiveLocalIdentities = selectedUnarchiveLocalIdentities(),
      selectedArchiveTransitionLocalIdentities = selectedArchiveTransitionLocalIdentities(),
      selectedActiveSessionRowIds = selectedActiveSessionRowIds(),
      selectedSessionRowIds = selectedSessionRowIds(),
      selectedSessionFolderTargets = selectedSessionFolderTargets(),
      selectedContributedItems = selectedContributedItems(),
      sessionFolderAssignedLocalIdentities = sessionFolderAssignedLocalIdentities,
    ) ?: return
    showActionPopupMenu(component, x, y, actionGroup)
  }

  private fun maybeShowEmptyAreaPopup(event: MouseEvent) {
    // The empty-area menu is built from the current source and New Session workspaces and the
    // active selection. When the factory answers `null`, nothing opens.
    if (!event.isPopupTrigger) return
    val actionGroup = ActionManager.getInstance()
      .getAction("AgentThreads.TreePopup.EmptyArea") as? ActionGroup
      ?: return
    popupActionContext = createAgentThreadsTreeEmptyAreaPopupActionContext(
      project = project,
      sourceWorkspace = currentSourceWorkspaceContext(),
      workspace = emptyAreaNewSessionWorkspaceContext(),
      selectedActiveSessionRowIds = selectedActiveSessionRowIds(),
      isSessionFolderCreationAvailable = isEmptyAreaSessionFolderCreationAvailable(),
    ) ?: return
    showActionPopupMenu(
      component = event.component,
      x = event.x,
      y = event.y,
      actionGroup = actionGroup,
    )
  }

  private fun showActionPopupMenu(
    component: Component,
    x: Int,
    y: Int,
    actionGroup: ActionGroup,
  ) {
    val popupMenu = ActionManager.getInstance()
      .createActionPopupMenu(ActionPlaces.TOOLWINDOW_POPUP, actionGroup)
    // The tree is the action target even when the menu opens on the empty-area component, so the
    // actions always get the tree's data context.
    popupMenu.setTargetComponent(tree)
    // Clear the popup context when the menu closes.
    popupMenu.component.addPopupMenuListener(object : PopupMenuListener {
      override fun popupMenuWillBecomeVisible(e: PopupMenuEvent) {}

      // Both closing paths clear the context. A cancel may be followed by the invisible callback,
      // and clearing twice is harmless.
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

  /**
   * True when a left-click anywhere on the row's band, not just the rendered text, targets the row: header rows and session tree text rows.
   */
  private fun answersClickInWholeRow(treePath: TreePath): Boolean {
    val treeId = idFromPath(treePath) ?: return false
    // `nodeResolver` may answer `null` for a stale id. That value is passed on to
    // [isSessionTreeTextRow] unchanged.
    return presentation().isHeaderRow(treeId) || isSessionTreeTextRow(nodeResolver(treeId))
  }

  /**
   * Toggles the row's expansion unless the click hit the expand control, which the default tree UI handles. Returns whether it toggled.
   */
  private fun toggleRowExpansion(
    treePath: TreePath,
    event: MouseEvent,
  ): Boolean {
    val ui = tree.ui as? DefaultTreeUI
    // Clicks on the expand control are left to [DefaultTreeUI]. Toggling here as well would flip
    // the row back.
    if (ui != null && ui.isLocationInExpandControl(event.point)) return false
    if (tree.isExpanded(treePath)) {
      tree.collapsePath(treePath)
    } else {
      tree.expandPath(treePath)
    }
    return true
  }

  /**
   * Activates the selected tree node on Enter or double click.
   */
  internal fun activateSelectedNode(event: InputEvent?): Boolean {
    // [selectedTreeId] is `null` unless exactly one row is selected.
    val treeId = selectedTreeId() ?: return false
    val node = nodeResolver(treeId) ?: return false
    return runNodeAction(treeId, node, includeOpenActions = true, event = event)
  }

  // The "show more" rows act whatever `includeOpenActions` says. Other nodes act only when
  // `includeOpenActions` is set and [shouldOpenOnActivation] allows it. The result tells the
  // caller whether to consume the event.
  private fun runNodeAction(
    treeId: SessionTreeId,
    node: SessionTreeNode,
    includeOpenActions: Boolean,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
    event: InputEvent? = null,
  ): Boolean =
    when (node) {
      is SessionTreeNode.MoreProjects -> {
        showMoreProjects()
        true
      }
      is SessionTreeNode.MoreSessions -> {
        // "Show more" of the threads one workspace lists grows only that workspace's page; the top-level one grows the flattened-threads page.
        when (treeId) {
          is SessionTreeId.MoreThreads -> showMoreThreads(treeId.workspaceId)
          is SessionTreeId.WorktreeMoreThreads -> showMoreThreads(treeId.workspaceId)
          is SessionTreeId.TopLevelMoreThreads -> showMoreFlattenedThreads()
          else -> return false
        }
        true
      }
      is SessionTreeNode.MoreWorktrees -> {
        // A [SessionTreeNode.MoreWorktrees] node under an id of another kind is not handled.
        val moreId = treeId as? SessionTreeId.MoreWorktrees ?: return false
        showMoreWorktrees(moreId.projectWorkspaceId)
        true
      }
      else ->
        includeOpenActions && shouldOpenOnActivation(node) && when (node) {
          is SessionTreeNode.Automation -> when (val item = node.item) {
            is AutomationTreeItem.Create -> {
              createAutomation()
              true
            }
            is AutomationTreeItem.Prompt -> { openAutomation(item.automation); true }
            is AutomationTreeItem.Root -> return false
          }
          is SessionTreeNode.Session ->
            run {
              openThread(node.session.rowId, project, AgentEntryPoint.TREE_ROW, openMode)
              true
            }
          is SessionTreeNode.GenerateSummary ->
            run {
              project
                .service<AgentChangedFilesSummaryService>()
                .openDraft(
                  scope = node.scope,
                  sourceLabel = node.sourceLabel,
                )
              true
            }
          is SessionTreeNode.ChangedFile ->
            run {
              openChangedFile(treeId, node.file.id.filePath)
              true
            }
          is SessionTreeNode.ChangedFileHunk ->
            run {
              // A hunk node under an id of another kind answers `false` without opening anything.
              openChangedFileHunk(treeId as? SessionTreeId.ThreadChangedFileHunk ?: return false, node)
              true
            }
          is SessionTreeNode.ChangedFileNote ->
            run {
              openChangedFileNote(node)
              true
            }
          is SessionTreeNode.PendingSession ->
            run {
              focusPendingSessionEditorTab(node.session.surfaceKey)
              true
            }
          is SessionTreeNode.ApplicationLauncher -> startApplicationSession(node)
          is SessionTreeNode.ContributedListItem ->
            run {
              // The item reference combines the id's contributor, workspace and key with the
              // node's working copy.
              val key = treeId as? SessionTreeId.ContributedListItem ?: return false
              openContributedItem(
                AgentSessionTreeListItemRef(
                  contributorId = key.contributorId,
                  workspaceId = key.workspaceId,
                  workingCopy = node.workingCopy,
                  item = key.key,
                ),
                event,
                tree,
              )
              true
            }
          is SessionTreeNode.Project,
          is SessionTreeNode.WorktreeGroup,
          is SessionTreeNode.Worktree,
          is SessionTreeNode.SessionFolder,
          is SessionTreeNode.SessionGroup,
          is SessionTreeNode.ChangedFilesDirectory,
          is SessionTreeNode.ProviderWarning,
          is SessionTreeNode.WorkspaceError,
          is SessionTreeNode.MoreProjects,
          is SessionTreeNode.MoreSessions,
          is SessionTreeNode.SessionChanges,
          is SessionTreeNode.OtherChanges,
          is SessionTreeNode.ContributedList,
          is SessionTreeNode.ContributedListGroup,
          is SessionTreeNode.MoreWorktrees,
          is SessionTreeNode.NoSessions,
          is SessionTreeNode.ProjectUnavailable,
          is SessionTreeNode.PinnedSection,
          is SessionTreeNode.SectionSeparator,
          -> false
        }
    }

  private fun createAutomation() {
    createAgentAutomation(project, null)
  }

  /**
   * Starts a session for an application-workspace launcher row, using the route offered for the row's agent. A missing route or workspace is logged and answered `false`.
   */
  private fun startApplicationSession(launcher: SessionTreeNode.ApplicationLauncher): Boolean {
    val agentId = launcher.agentId
    // The first offered route whose agent matches is used. The list is read once, when the row is
    // activated.
    val route = project.service<AgentSessionRoutesState>().applicationRoutes.value.firstOrNull { it.agentId == agentId }
    if (route == null) {
      LOG.warn("Air application session of $agentId not started: the agent has no offered route")
      return false
    }
    val workspace = launcher.workspace
    if (workspace == null) {
      LOG.warn("Air application session of $agentId not started: the session list holds no workspace of the agent yet")
      return false
    }
    agentNewSessionLauncher().launch(
      workspaceId = workspace.workspaceId,
      projectDirectory = workspace.projectDirectory,
      profile = agentSessionLaunchProfile(route, null),
      project = project,
      entryPoint = AgentEntryPoint.TREE_ROW,
    )
    return true
  }

  private fun openAutomation(automation: AgentAutomation) {
    project.service<AgentAutomationsState>().perform(automation, AgentAutomationCommand.OPEN)
  }

  private fun selectedTreeId(): SessionTreeId? =
    idFromPath(TreeUtil.getSelectedPathIfOne(tree))

  private fun idFromPath(treePath: TreePath?): SessionTreeId? =
    treePath?.lastPathComponent?.let(::extractSessionTreeId)
}
