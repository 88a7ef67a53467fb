/*
 * A collapsible panel that lists outgoing commits in a tree, grouped by repository, and is fed
 * from a view model's state flow. `bind` collects that flow on the UI dispatcher and hands each
 * panel state to `updateState`. `updateState` rebuilds every tree node, re-expands the
 * repositories the user has not collapsed, and refreshes the count, busy indicator, refresh button
 * and empty text. The header's disclosure button shows or hides the scroll body and stores that
 * choice in `PropertiesComponent`. A single selected commit node drives both the diff navigatable
 * exposed through `uiDataSnapshot` and the context menu.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.actions.AGENT_THREADS_OUTGOING_COMMIT_DIFF_NAVIGATABLE
import com.intellij.air.shared.session.AgentThreadOutgoingCommit
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsKey
import com.intellij.air.shared.session.AgentThreadsBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.setToolTipText
import com.intellij.ide.util.PropertiesComponent
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.vcs.changes.issueLinks.TreeLinkMouseListener
import com.intellij.ui.JBColor
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.components.JBLabel
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.FlowLayout
import java.awt.Font
import java.awt.event.ActionListener
import java.awt.event.MouseEvent

import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JTree
import javax.swing.ToolTipManager
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeExpansionListener
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.annotations.TestOnly

/**
 * `refresh` runs from the refresh button, `expansionChanged` runs only after a user toggle that
 * changed and was persisted, and `showDiff` is handed unchanged to the diff navigatable.
 */
internal class AgentThreadsOutgoingCommitsPanel(
  project: Project,
  private val refresh: () -> Unit,
  private val expansionChanged: () -> Unit,
  private val showDiff: (AgentThreadOutgoingCommitsKey, AgentThreadOutgoingCommit) -> Unit,
) : JPanel(BorderLayout()), UiDataProvider {
  private val properties = PropertiesComponent.getInstance()
  private val root = DefaultMutableTreeNode()
  private val treeModel = DefaultTreeModel(root)
  /**
   * Repository roots the user collapsed, keyed by their root string, so the collapse survives the
   * full rebuild in `updateState`; the expansion listener maintains it and nothing clears it.
   */
  private val collapsedRepositoryRoots = mutableSetOf<String>()
  private val cellRenderer = OutgoingCommitsCellRenderer(project)
  /**
   * Key of the most recent panel state; it is read only when building the data snapshot.
   */
  private var targetKey: AgentThreadOutgoingCommitsKey? = null
  /**
   * Resolves the node under the mouse: repository and commit nodes get tooltips, while status
   * nodes and empty space return null, so no tooltip is shown there.
   */
  private val tree: Tree = object : Tree(treeModel) {
    override fun getToolTipText(event: MouseEvent?): String? {
      if (event == null) return null
      val node = getPathForLocation(event.x, event.y)?.lastPathComponent as? DefaultMutableTreeNode
      return when (val value = node?.userObject) {
        is OutgoingRepositoryNode -> outgoingRepositoryTooltipText(value.repository)
        is OutgoingCommitNode -> outgoingCommitTooltipText(value.commit)
        else -> null
      }
    }
  }
  private val titleLabel = JBLabel(AgentThreadsBundle.message("toolwindow.thread.outgoing.commits.group")).apply {
    font = UIUtil.getLabelFont().deriveFont(Font.BOLD)
  }
  private val countLabel = JBLabel().apply {
    foreground = UIUtil.getContextHelpForeground()
  }
  private val body = ScrollPaneFactory.createScrollPane(tree, true)
  private val expandButton = toolbarButton(
    AgentThreadsBundle.message("toolwindow.thread.outgoing.commits.collapse"),
  ) { setExpanded(!isExpanded) }
  private val refreshButton = toolbarButton(
    AgentThreadsBundle.message("toolwindow.thread.outgoing.commits.refresh"),
  ) { refresh() }
  /**
   * The property stores the collapsed flag, so it is inverted here; when no value is stored, the
   * default false makes the panel start expanded.
   */
  private var isExpanded = !properties.getBoolean("AgentThreads.OutgoingCommits.Collapsed", false)

  init {
    refreshButton.icon = AllIcons.Actions.Refresh

    val left = JPanel(FlowLayout(FlowLayout.LEADING, 0, 0)).apply {
      isOpaque = false
      add(expandButton)
      add(titleLabel)
      // Fixed 6px scaled spacer between the title and the count.
      add(JPanel().apply {
        isOpaque = false
        preferredSize = Dimension(JBUI.scale(6), 1)
      })
      add(countLabel)
    }
    val header = JPanel(BorderLayout()).apply {
      isOpaque = false
      // Draws a 1px separator along the top edge only, then adds small inner padding.
      border = JBUI.Borders.compound(JBUI.Borders.customLine(JBColor.border(), 1, 0, 0, 0), JBUI.Borders.empty(1, 2))
      add(left, BorderLayout.CENTER)
      add(refreshButton, BorderLayout.EAST)
    }
    minimumSize = Dimension(0, JBUI.scale(28))
    body.minimumSize = Dimension(0, JBUI.scale(72))
    add(header, BorderLayout.NORTH)
    add(body, BorderLayout.CENTER)

    tree.isRootVisible = false
    tree.showsRootHandles = true
    tree.cellRenderer = cellRenderer
    // Keeps the listener's click handling on tagged fragments drawn by `cellRenderer`, while its
    // own tooltip display is turned off.
    object : TreeLinkMouseListener(cellRenderer) {
      override fun showTooltip(tree: JTree, e: MouseEvent, launcher: HaveTooltip) {
        // Tooltips come from the tree's own getToolTipText.
      }
    }.installOn(tree)
    TreeUIHelper.getInstance().installTreeSpeedSearch(tree)
    ToolTipManager.sharedInstance().registerComponent(tree)
    installPopupMenu()
    // Only repository nodes yield a root string, so expanding or collapsing any other path leaves
    // the set unchanged.
    tree.addTreeExpansionListener(object : TreeExpansionListener {
      override fun treeExpanded(event: TreeExpansionEvent) {
        event.path.repositoryRoot()?.let { collapsedRepositoryRoots.remove(it) }
      }

      override fun treeCollapsed(event: TreeExpansionEvent) {
        event.path.repositoryRoot()?.let { collapsedRepositoryRoots.add(it) }
      }
    })

    // With `persist = false`, syncing the UI to the stored value neither writes the property back
    // nor fires `expansionChanged`.
    setExpanded(isExpanded, persist = false)
    // Starts with no key and no target, which leaves the tree empty and the refresh button
    // disabled until real state arrives.
    updateState(AgentThreadsOutgoingCommitsPanelState(key = null, loading = false, hasTarget = false))
  }

  /**
   * The collection runs on the UI dispatcher, so `updateState` touches Swing on the UI thread, and
   * it lasts as long as `scope`.
   */
  fun bind(viewModel: AgentThreadsOutgoingCommitsViewModel, scope: CoroutineScope) {
    scope.launch(Dispatchers.UI) {
      viewModel.viewState.collect { state -> updateState(state.panel) }
    }
  }

  fun isExpanded(): Boolean = isExpanded

  fun updateState(state: AgentThreadsOutgoingCommitsPanelState) {
    targetKey = state.key
    val entry = state.entry
    val repositories = entry?.repositories
      ?.filter { repositoryState -> repositoryState.shouldDisplayRepository() }
      ?.sortedBy { repositoryState -> repositoryState.repositoryRoot }
      ?: emptyList()
    // Repository names appear only when there are several, e.g. two displayed repositories mark
    // each node to show its name, while a single one does not.
    val showRepositoryName = repositories.size > 1
    root.removeAllChildren()
    repositories.forEach { repositoryState ->
      val repositoryRoot = DefaultMutableTreeNode(OutgoingRepositoryNode(repositoryState, showRepositoryName), true)
      repositoryState.commits.forEach { commit ->
        repositoryRoot.add(DefaultMutableTreeNode(OutgoingCommitNode(commit), false))
      }
      // A status child is added only to a repository without commits and only when it has visible
      // status text; it is flagged when the repository reported errors.
      if (repositoryState.commits.isEmpty()) {
        repositoryState.outgoingRepositoryVisibleStatusText()?.let { statusText ->
          repositoryRoot.add(DefaultMutableTreeNode(OutgoingStatusNode(statusText, repositoryState.errors.isNotEmpty()), false))
        }
      }
      root.add(repositoryRoot)
    }
    // The model must be reloaded before the `expandPath` calls below, so the new child nodes are
    // visible to the tree.
    treeModel.reload()
    // Child indexes line up with `repositories` because nodes were added in the same order; every
    // repository is expanded unless its root was collapsed earlier.
    repositories.forEachIndexed { index, repositoryState ->
      if (repositoryState.repositoryRoot !in collapsedRepositoryRoots) {
        tree.expandPath(TreePath(arrayOf(root, root.getChildAt(index))))
      }
    }
    // For example, repositories with 3 and 2 commits give "5"; a total of 0 leaves the label blank
    // rather than showing "0".
    val commitCount = repositories.sumOf { repositoryState -> repositoryState.commits.size }
    countLabel.text = commitCount.takeIf { it > 0 }?.toString().orEmpty()
    titleLabel.accessibleContext.accessibleName = AgentThreadsBundle.message(
      "toolwindow.thread.outgoing.commits.accessible.name",
      commitCount,
    )
    tree.setPaintBusy(state.loading)
    // Refresh is allowed only when nothing is loading and there is a target to refresh.
    refreshButton.isEnabled = !state.loading && state.hasTarget
    tree.emptyText.text = emptyStateText(state, entry, repositories)
  }

  /**
   * Both the key and the selected commit may be null here; they are passed as they are.
   */
  override fun uiDataSnapshot(sink: DataSink) {
    sink[AGENT_THREADS_OUTGOING_COMMIT_DIFF_NAVIGATABLE] =
      createAgentThreadsOutgoingCommitDiffNavigatable(targetKey, selectedCommit(), showDiff)
  }

  private fun installPopupMenu() {
    tree.addMouseListener(object : PopupHandler() {
      override fun invokePopup(comp: Component, x: Int, y: Int) {
        // Only `y` is used, so a right-click anywhere across a row's width hits it. A clicked row
        // already in the selection keeps a multi-selection, but then `selectedCommit` is null and
        // no menu appears.
        val path = contextMenuPathAt(y) ?: return
        if (!tree.selectionModel.isPathSelected(path)) {
          tree.selectionPath = path
        }
        if (selectedCommit() == null) return
        showPopup(comp, x, y)
      }
    })
    // Two keystrokes open the same menu for the selected row, and only while the tree has focus.
    tree.registerKeyboardAction(
      ActionListener { showPopupForSelectedCommit() },
      OUTGOING_COMMITS_CONTEXT_MENU_KEY_STROKE,
      JComponent.WHEN_FOCUSED,
    )
    tree.registerKeyboardAction(
      ActionListener { showPopupForSelectedCommit() },
      OUTGOING_COMMITS_SHIFT_F10_KEY_STROKE,
      JComponent.WHEN_FOCUSED,
    )
  }

  /**
   * Anchors the popup at the bottom-left of the selected row, or at 0,0 if its bounds are
   * unavailable; returns false when no single commit is selected.
   */
  private fun showPopupForSelectedCommit(): Boolean {
    if (selectedCommit() == null) return false
    val path = tree.selectionPath ?: return false
    val bounds = tree.getPathBounds(path)
    return showPopup(tree, bounds?.x ?: 0, bounds?.let { it.y + it.height } ?: 0)
  }

  private fun showPopup(invoker: Component, x: Int, y: Int): Boolean {
    val actionManager = ActionManager.getInstance()
    // If the action id is not registered or is not a group, no menu is shown and false is
    // returned.
    val group = actionManager.getAction("AgentThreads.OutgoingCommits.Popup") as? ActionGroup
                ?: return false
    actionManager.createActionPopupMenu("ToolwindowPopup", group).apply {
      // Targeting the tree makes the actions' data context start there, and the tree's parent
      // chain includes this panel's `uiDataSnapshot`.
      setTargetComponent(tree)
      component.show(invoker, x, y)
    }
    return true
  }

  /**
   * With 20px rows, y=45 gives a closest row spanning 40..59, so it hits; a y below the last row
   * still yields the last row as closest but falls outside its bounds, so the result is null.
   */
  private fun contextMenuPathAt(y: Int): TreePath? {
    val path = tree.getClosestPathForLocation(0, y) ?: return null
    val bounds = tree.getPathBounds(path) ?: return null
    return path.takeIf { y in bounds.y until bounds.y + bounds.height }
  }

  /**
   * Requires exactly one selected node, and that node must be a commit node; repository or status
   * nodes give null.
   */
  private fun selectedCommit(): AgentThreadOutgoingCommit? {
    if (tree.selectionCount != 1) return null
    return (tree.selectionPath?.lastPathComponent as? DefaultMutableTreeNode)?.userObject
      ?.let { userObject -> userObject as? OutgoingCommitNode }
      ?.commit
  }

  @TestOnly
  internal fun repositoryTextsForTest(): List<String> = root.children().asSequence()
    .map { child -> (child as DefaultMutableTreeNode).userObject.toString() }
    .toList()

  @TestOnly
  internal fun commitTextsForTest(): List<String> = root.children().asSequence()
    .flatMap { child -> (child as DefaultMutableTreeNode).children().asSequence() }
    .map { child -> (child as DefaultMutableTreeNode).userObject.toString() }
    .toList()

  @TestOnly
  internal fun emptyTextForTest(): String = tree.emptyText.text

  @TestOnly
  internal fun countTextForTest(): String = countLabel.text

  @TestOnly
  internal fun commitLinkCountForTest(): Int {
    val commitNode = root.children().asSequence()
      .map { child -> child as DefaultMutableTreeNode }
      .flatMap { repositoryNode -> repositoryNode.children().asSequence() }
      .map { child -> child as DefaultMutableTreeNode }
      .firstOrNull { node -> node.userObject is OutgoingCommitNode }
      ?: return 0
    cellRenderer.getTreeCellRendererComponent(tree, commitNode, false, false, true, 0, false)
    return (0 until cellRenderer.fragmentCount).count { fragmentIndex ->
      cellRenderer.getFragmentTag(fragmentIndex) != null
    }
  }

  @TestOnly
  internal fun statusTextsForTest(): List<String> = root.children().asSequence()
    .flatMap { repositoryNode -> (repositoryNode as DefaultMutableTreeNode).children().asSequence() }
    .mapNotNull { child -> (child as DefaultMutableTreeNode).userObject as? OutgoingStatusNode }
    .map { status -> status.text }
    .toList()

  @TestOnly
  internal fun disclosureIconForTest(): Icon? = expandButton.icon

  @TestOnly
  internal fun hasPopupActivationForTest(): Boolean = tree.mouseListeners.any { listener -> listener is PopupHandler } &&
                                                       tree.getActionForKeyStroke(OUTGOING_COMMITS_CONTEXT_MENU_KEY_STROKE) != null &&
                                                       tree.getActionForKeyStroke(OUTGOING_COMMITS_SHIFT_F10_KEY_STROKE) != null

  /**
   * `changed` is also true when the body's visibility disagrees with the requested value, so
   * re-requesting the same state still persists if the UI was out of sync.
   */
  private fun setExpanded(expanded: Boolean, persist: Boolean = true) {
    val previousExpanded = isExpanded
    isExpanded = expanded
    val changed = previousExpanded != expanded || body.isVisible != expanded
    body.isVisible = expanded
    expandButton.icon = if (expanded) AllIcons.General.ArrowDown else AllIcons.General.ArrowRight
    // The text names what the button will do next, so an expanded panel offers "collapse".
    val description = if (expanded) {
      AgentThreadsBundle.message("toolwindow.thread.outgoing.commits.collapse")
    }
    else {
      AgentThreadsBundle.message("toolwindow.thread.outgoing.commits.expand")
    }
    expandButton.setToolTipText(HtmlChunk.text(description))
    expandButton.accessibleContext.accessibleName = description
    if (persist && changed) {
      properties.setValue("AgentThreads.OutgoingCommits.Collapsed", !expanded, false)
      expansionChanged()
    }
  }

  /**
   * A borderless, transparent 24px scaled button that stays focusable for keyboard use, with its
   * description serving as both tooltip and accessible name.
   */
  private fun toolbarButton(description: String, listener: ActionListener): JButton =
    JButton().apply {
      isBorderPainted = false
      isContentAreaFilled = false
      isFocusable = true
      margin = JBUI.emptyInsets()
      preferredSize = Dimension(JBUI.scale(24), JBUI.scale(24))
      setToolTipText(HtmlChunk.text(description))
      accessibleContext.accessibleName = description
      addActionListener(listener)
    }

  /**
   * Gives the repository root string for repository nodes only, and null for commit, status or
   * root paths.
   */
  private fun TreePath.repositoryRoot(): String? =
    (lastPathComponent as? DefaultMutableTreeNode)?.userObject
      ?.let { userObject -> userObject as? OutgoingRepositoryNode }
      ?.repository
      ?.repositoryRoot
}
