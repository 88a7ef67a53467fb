package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.icons.FigmaCoreIcons
import com.intellij.figma.frontend.statistics.FigmaConnectUsagesCollector
import com.intellij.figma.frontend.ui.transfer.FIGMA_NODE_COPY_CONTROLLER
import com.intellij.figma.frontend.ui.transfer.FigmaNodeCopyController
import com.intellij.figma.frontend.ui.transfer.FigmaNodeTransferHandler
import com.intellij.figma.frontend.ui.transfer.installFigmaNodeTreePopup
import com.intellij.figma.frontend.ui.viewmodel.FigmaAiAvailability
import com.intellij.figma.frontend.ui.viewmodel.FigmaNodeSelectionPath
import com.intellij.figma.frontend.ui.viewmodel.FigmaNodeTreeViewModel
import com.intellij.figma.frontend.ui.viewmodel.FigmaNodeTreeViewModel.NodeLoadState
import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.figma.shared.FigmaBundle
import com.intellij.icons.AllIcons
import com.intellij.ide.CopyProvider
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.application.EDT
import com.intellij.platform.util.coroutines.childScope
import com.intellij.ui.render.RenderingHelper
import com.intellij.ui.treeStructure.Tree
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.event.MouseEvent
import javax.swing.JPanel
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.DefaultTreeModel
import javax.swing.tree.TreePath
import javax.swing.event.TreeExpansionEvent
import javax.swing.event.TreeWillExpandListener
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Renders a lazy Figma node hierarchy as swing [JTree].
 */
class FigmaNodeTreePanel(
  private val viewModel: FigmaNodeTreeViewModel,
  parentScope: CoroutineScope,
  private val onNodesSelected: (List<FigmaNodeDescriptor>) -> Unit = {},
  private val onAddToContext: (FigmaNodeDescriptor) -> Unit = {},
  private val onOpenInFigma: ((FigmaNodeDescriptor) -> Unit)? = null,
  private val aiAvailability: StateFlow<FigmaAiAvailability>,
  leftMargin: Int = 0,
  /**
   * Flow of node selections that should be revealed (expanding ancestors as
   * needed) and highlighted.
   */
  externalSelectionFlow: Flow<List<FigmaNodeSelectionPath>>? = null,
  currentFileKey: () -> String? = { null },
) : JPanel(BorderLayout()), Disposable, UiDataProvider, CopyProvider {

  private val scope = parentScope.childScope("FigmaNodeTreePanel")

  // Written only inside setSelectionPaths on the EDT and read by the selection listener, so user
  // selection callbacks stay muted while this panel changes the selection itself.
  @Volatile
  private var applyingExternalSelection = false

  private val rootTreeNode = FigmaNodeTreeNode(viewModel.rootNodeRef as FigmaNodeDescriptor)
  private val treeModel: DefaultTreeModel = DefaultTreeModel(rootTreeNode)

  /** Set in init (needs [tree] and the action list). */
  private lateinit var inlineActionsSupport: FigmaTreeInlineActionsSupport

  private val tree = object : Tree(treeModel) {
    init {
      isOpaque = false
      putClientProperty(RenderingHelper.SHRINK_LONG_SELECTION, true)
    }

    // Rows stretch to the viewport width, so no horizontal scrolling occurs.
    override fun getScrollableTracksViewportWidth(): Boolean = true

    // Consuming before super stops the tree from also changing selection when an inline action
    // button is pressed.
    override fun processMouseEvent(e: MouseEvent) {
      // Consume presses on a row's inline action button before the tree handles them.
      if (e.id == MouseEvent.MOUSE_PRESSED && inlineActionsSupport.isOnInlineActionButton(e)) {
        e.consume()
      }
      super.processMouseEvent(e)
    }

    // The component is non-opaque, so it fills its own background and then draws the hover
    // highlight before super paints rows on top.
    override fun paintComponent(g: Graphics) {
      g.color = background
      g.fillRect(0, 0, width, height)
      // Draw the hover highlight behind the row content, unless the
      // row is selected (the selection is painted by the tree itself).
      val hovered = getClientProperty("FigmaHoveredRow") as? Int
      // A missing or negative hovered index means no row is hovered.
      if (hovered != null && hovered >= 0 && !isRowSelected(hovered)) {
        val bounds = getRowBounds(hovered)
        if (bounds != null) {
          FigmaItemRow.paintHoverHighlight(g, 0, bounds.y, width, bounds.height)
        }
      }
      super.paintComponent(g)
    }
  }

  // Builds the clipboard and drag payloads from the current tree selection.
  private val copyController = FigmaNodeCopyController(
    scope = scope,
    selectedIds = { selectedDescriptors().map { it.id } },
    currentFileKey = currentFileKey,
  )

  /**
   * Ids of tree nodes whose children have already been populated from their [NodeLoadState].
   */
  private val populatedNodes = mutableSetOf<String>()

  init {
    isOpaque = false
    border = JBUI.Borders.emptyTop(2)
    tree.isRootVisible = false
    tree.showsRootHandles = true
    tree.rowHeight = JBUI.scale(ROW_HEIGHT)
    tree.border = JBUI.Borders.emptyLeft(leftMargin)
    // Dragging selected nodes out of the tree, when enabled.
    if (FigmaRegistry.isNodeDndEnabled()) {
      tree.dragEnabled = true
      tree.transferHandler = FigmaNodeTransferHandler(copyController::createDragTransferable)
    }

    // Right-click context menu for nodes, when enabled.
    if (FigmaRegistry.isNodeContextMenuEnabled()) {
      tree.installFigmaNodeTreePopup()
    }

    val baseRenderer = FigmaNodeTreeCellRenderer()
    val actions = buildList {
      add(
        TreeNodeAction(
          icon = FigmaCoreIcons.AddToContext,
          tooltipKey = FigmaBundle.message("figma.action.add.to.context"),
          onAction = onAddToContext,
          isEnabled = { aiAvailability.value.isAvailable },
          disabledTitleText = FigmaBundle.message("figma.action.add.to.context.disabled.title"),
          disabledBodyText = FigmaBundle.message("figma.action.add.to.context.disabled.body"),
        )
      )
      if (FigmaRegistry.isNodeCopyEnabled()) {
        add(
          TreeNodeAction(
            icon = AllIcons.Actions.Copy,
            tooltipKey = FigmaBundle.message("figma.action.copy.node.id", 1),
            onAction = { descriptor -> copyController.copyDefault(descriptor.id) },
          )
        )
      }
      if (FigmaRegistry.isOpenInFigmaButtonEnabled()) {
        onOpenInFigma?.let { open ->
          add(
            TreeNodeAction(
              icon = AllIcons.Ide.External_link_arrow,
              tooltipKey = FigmaBundle.message("figma.action.open.in.figma"),
              onAction = open,
            )
          )
        }
      }
    }
    // Must be assigned before the first mouse event, since processMouseEvent reads it.
    inlineActionsSupport = FigmaTreeInlineActionsSupport(tree, baseRenderer, actions).also { it.install() }
    scope.launch {
      // The Add to context action reads availability when painted, so a change needs a repaint to
      // update its enabled look.
      aiAvailability.collect { withContext(Dispatchers.EDT) { tree.repaint() } }
    }

    tree.addTreeWillExpandListener(object : TreeWillExpandListener {
      override fun treeWillExpand(event: TreeExpansionEvent) {
        val node = event.path.lastPathComponent as? FigmaNodeTreeNode ?: return
        // Expansion only asks for children; they arrive later through childrenState and
        // applyState.
        viewModel.requestExpand(node.descriptor.id)
        FigmaConnectUsagesCollector.logLayerExpanded()
      }

      override fun treeWillCollapse(event: TreeExpansionEvent) {}
    })

    // Report user selections; programmatic selections applied by this panel are skipped.
    tree.addTreeSelectionListener {
      if (applyingExternalSelection) return@addTreeSelectionListener
      val nodes = selectedDescriptors()
      if (nodes.isNotEmpty()) {
        onNodesSelected(nodes)
        FigmaConnectUsagesCollector.logNodeSelected()
      }
    }

    add(tree, BorderLayout.CENTER)

    scope.launch {
      // A newer state map cancels an apply still waiting for the EDT; each map is complete, so
      // skipped maps lose nothing.
      viewModel.childrenState.collectLatest { stateMap ->
        withContext(Dispatchers.EDT) {
          applyState(stateMap)
        }
      }
    }

    // Reveal and select externally requested nodes, expanding their ancestors as needed.
    if (externalSelectionFlow != null) {
      scope.launch {
        // A new request cancels a reveal still waiting for rows to load.
        externalSelectionFlow.collectLatest { paths ->
          revealAndSelect(paths)
        }
      }
    }
  }

  /**
   * Selects the given nodes in the tree, expanding any not-yet-expanded ancestors so the
   * target (and the highlight) become visible. An empty list clears the selection.
   */
  private suspend fun revealAndSelect(selections: List<FigmaNodeSelectionPath>) {
    if (selections.isEmpty()) {
      setSelectionPaths(emptyList())
      return
    }
    val targetIds = selections.mapTo(LinkedHashSet()) { it.nodeId }
    // Nothing to do when exactly these nodes are already selected.
    if (withContext(Dispatchers.EDT) { selectedNodeIds() } == targetIds) return

    // Nodes whose ancestors or own row never appear are left out, so the selection can be smaller
    // than requested.
    val paths = selections.mapNotNull { revealNode(it) }
    setSelectionPaths(paths)
  }

  private suspend fun setSelectionPaths(paths: List<TreePath>) {
    withContext(Dispatchers.EDT) {
      // Reset in finally so a throwing selection call does not leave user selections unreported.
      applyingExternalSelection = true
      try {
        if (paths.isEmpty()) {
          tree.clearSelection()
        } else {
          tree.selectionPaths = paths.toTypedArray()
          // Only the first path is scrolled into view when several nodes are selected.
          tree.scrollPathToVisible(paths.first())
        }
      } finally {
        applyingExternalSelection = false
      }
    }
  }

  private suspend fun revealNode(path: FigmaNodeSelectionPath): TreePath? {
    // Each ancestor must already be in the tree before its expansion is requested, because
    // requesting it is what makes its children load.
    for (ancestorId in path.ancestorIds) {
      awaitTreeNode(ancestorId) ?: return null
      viewModel.requestExpand(ancestorId)
    }
    val target = awaitTreeNode(path.nodeId) ?: return null
    return TreePath(target.path)
  }

  /** Waits for the tree node for [nodeId] to appear (lazy children load asynchronously). */
  private suspend fun awaitTreeNode(nodeId: String): FigmaNodeTreeNode? =
    withTimeoutOrNull(REVEAL_TIMEOUT) {
      var node: FigmaNodeTreeNode? = null
      while (node == null) {
        node = withContext(Dispatchers.EDT) { findTreeNode(nodeId) as? FigmaNodeTreeNode }
        if (node == null) delay(REVEAL_POLL)
      }
      node
    }

  /** Descriptors behind the current tree selection. */
  private fun selectedDescriptors(): List<FigmaNodeDescriptor> =
    tree.selectionPaths
      ?.mapNotNull { (it.lastPathComponent as? FigmaNodeTreeNode)?.descriptor }
      ?: emptyList()

  // Advertise our own copy behaviour when this panel is focused. performCopy/isCopyEnabled
  // delegate to copyController.
  override fun uiDataSnapshot(sink: DataSink) {
    if (FigmaRegistry.isNodeCopyEnabled()) {
      sink.set(PlatformDataKeys.COPY_PROVIDER, this)
    }
    if (FigmaRegistry.isNodeContextMenuEnabled()) {
      sink.set(FIGMA_NODE_COPY_CONTROLLER, copyController)
    }
  }

  // Copy state comes from the Swing tree selection, so updates run on the EDT.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun performCopy(dataContext: DataContext) {
    copyController.copyDefault()
  }

  override fun isCopyEnabled(dataContext: DataContext): Boolean = copyController.hasSelection

  // The copy action stays visible but is enabled only while something is selected.
  override fun isCopyVisible(dataContext: DataContext): Boolean = true

  private fun selectedNodeIds(): Set<String> =
    selectedDescriptors().mapTo(mutableSetOf()) { it.id }

  override fun dispose() {
    // Cancels only this panel's child scope, stopping all of its collectors while the parent scope
    // keeps running.
    scope.cancel()
  }

  /**
   * Updates the tree model based on the current states of all discovered nodes.
   */
  private fun applyState(stateMap: Map<String, NodeLoadState>) {
    for ((nodeId, state) in stateMap) {
      val treeItem = findTreeNode(nodeId) ?: continue

      if (state is NodeLoadState.Loaded) {
        val expectedChildIds =
          state.children.mapTo(mutableSetOf()) { it.ref.id }
        // Rows whose ids are no longer among the loaded children are removed, and the ids returned
        // are dropped from populatedNodes so those nodes are filled again if they reappear.
        populatedNodes.removeAll(
          removeFigmaTreeRowsMissingFrom(treeModel, treeItem, expectedChildIds),
        )
      }

      // Nodes already populated are skipped unless loading again, because every emission carries the
      // whole map; without this, children or error rows would be inserted again on each update.
      if (state is NodeLoadState.Loading || !populatedNodes.contains(nodeId)) {
        when (state) {
          is NodeLoadState.Loading -> {
            // Drop any populated mark together with stale loading rows.
            if (populatedNodes.remove(nodeId)) {
              removeLoadingNodes(treeItem)
            }

            // Only add if not already there
            if (treeItem.childCount == 0 || !isLoadingNode(
                treeItem.getChildAt(
                  treeItem.childCount - 1
                )
              )
            ) {
              val loadingChild = DefaultMutableTreeNode(FigmaBundle.message("figma.tree.loading"))
              treeModel.insertNodeInto(loadingChild, treeItem, treeItem.childCount)
            }
          }

          is NodeLoadState.Failed -> {
            removeLoadingNodes(treeItem)
            val errorNode = DefaultMutableTreeNode(FigmaBundle.message("figma.tree.load.failed"))
            treeModel.insertNodeInto(errorNode, treeItem, treeItem.childCount)
            // Marked populated so the same Failed state arriving again does not add a second error
            // row.
            populatedNodes.add(nodeId)
          }

          is NodeLoadState.Empty -> {
            removeLoadingNodes(treeItem)
            populatedNodes.add(nodeId)
          }

          is NodeLoadState.Loaded -> {
            // The placeholder goes first so the real children follow the existing rows without a
            // trailing loading row.
            removeLoadingNodes(treeItem)
            for (childWithRef in state.children) {
              val childNode = FigmaNodeTreeNode(
                descriptor = childWithRef.ref as FigmaNodeDescriptor,
                layout = childWithRef.layout,
                fills = childWithRef.fills,
                hasChildren = childWithRef.hasChildren,
              )
              treeModel.insertNodeInto(childNode, treeItem, treeItem.childCount)
            }
            populatedNodes.add(nodeId)
          }
        }
      }
    }

    // Expand the root once it has children
    if (rootTreeNode.childCount > 0) {
      val rootPath = TreePath(rootTreeNode.path)
      if (!tree.isExpanded(rootPath)) {
        tree.expandPath(rootPath)
      }
    }
    revalidate()
    repaint()
  }

  private fun findTreeNode(nodeId: String): DefaultMutableTreeNode? {
    return findNodeRecursive(rootTreeNode, nodeId)
  }

  private fun findNodeRecursive(
    parent: DefaultMutableTreeNode,
    nodeId: String,
  ): DefaultMutableTreeNode? {
    // The root is a FigmaNodeTreeNode, so its own id matches too; the search is depth-first over
    // every row on each call.
    if (parent is FigmaNodeTreeNode && parent.descriptor.id == nodeId) return parent
    for (i in 0 until parent.childCount) {
      val child = parent.getChildAt(i) as? DefaultMutableTreeNode ?: continue
      val found = findNodeRecursive(child, nodeId)
      if (found != null) return found
    }
    return null
  }

  private fun removeLoadingNodes(parent: DefaultMutableTreeNode) {
    // Walks backwards so removing a row does not shift the indices still to be visited.
    for (i in parent.childCount - 1 downTo 0) {
      val child = parent.getChildAt(i)
      if (isLoadingNode(child)) {
        treeModel.removeNodeFromParent(child as DefaultMutableTreeNode)
      }
    }
  }

  // Placeholder rows for loading and for a failed load are both plain DefaultMutableTreeNode, so
  // this matches error rows too and removeLoadingNodes clears both kinds.
  private fun isLoadingNode(node: Any?): Boolean {
    return node is DefaultMutableTreeNode && node !is FigmaNodeTreeNode
  }

  companion object {
    // Tree row height before UI scaling.
    private const val ROW_HEIGHT: Int = 24

    // Upper bound and polling interval when waiting for lazily loaded nodes to appear.
    private val REVEAL_TIMEOUT: Duration = 5.seconds
    private val REVEAL_POLL: Duration = 40.milliseconds
  }
}
