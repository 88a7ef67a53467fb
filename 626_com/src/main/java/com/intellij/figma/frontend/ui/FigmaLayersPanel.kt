/*
 * Shows a Figma page's layer nodes as a tree, or an empty-state message when there are none. Two
 * coroutines on a child scope feed it: UI states are rendered on the EDT, and refresh signals
 * force a rebuild. The panel swaps between the shared empty panel and a newly built tree panel. It
 * caches the page name and node list so an unchanged state keeps the existing tree. Each tree
 * panel and its tree view model are registered for disposal under this panel.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.model.FigmaPageChildren
import com.intellij.figma.frontend.ui.empty.FigmaEmptyStatePanel
import com.intellij.figma.frontend.ui.viewmodel.FigmaLayersViewModel
import com.intellij.figma.frontend.ui.viewmodel.FigmaNodeTreeViewModel
import com.intellij.figma.model.shared.FigmaNodeDescriptor
import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.shared.FigmaBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FigmaLayersPanel(
    private val viewModel: FigmaLayersViewModel,
    parentScope: CoroutineScope,
) : JPanel(BorderLayout()), ViewportTrackingScrollable, Disposable {
    private val scope = parentScope.childScope(javaClass.simpleName)
    private val emptyPanel = FigmaEmptyStatePanel(FigmaBundle.message("figma.layers.empty"))
    private var treePanel: FigmaNodeTreePanel? = null
    private var currentPageName: String? = null
    private var currentNodes: List<FigmaNodeRef> = emptyList()
    private var showingEmptyState = true

    init {
        isOpaque = false
        alignmentX = LEFT_ALIGNMENT
        showEmpty()
        scope.launch {
            // collectLatest cancels a render still waiting for the EDT when a newer state arrives,
            // so only the newest state is drawn.
            viewModel.uiState.collectLatest { state ->
                withContext(Dispatchers.EDT) { render(state) }
            }
        }
        scope.launch {
            viewModel.refreshSignal.collect {
                withContext(Dispatchers.EDT) { forceRebuild() }
            }
        }
    }

    internal fun render(state: FigmaLayersViewModel.UiState) {
        when (state) {
            is FigmaLayersViewModel.UiState.Empty -> showEmpty()
            is FigmaLayersViewModel.UiState.HasChildren -> showTree(state.pageChildren)
        }
    }

    private fun showTree(pageChildren: FigmaPageChildren) {
        // Both the name and the node list must match. For example, the same page with one node
        // added still rebuilds the tree.
        if (currentPageName == pageChildren.pageName && currentNodes == pageChildren.nodes && treePanel != null) {
            return
        }

        // The old tree is disposed before removal, which also disposes the tree view model
        // registered under it.
        disposeTree()
        removeAll()
        showingEmptyState = false
        val treeViewModel = FigmaNodeTreeViewModel.forVirtualRoot(
            virtualRootId = LAYERS_VIRTUAL_ROOT_ID,
            nodes = pageChildren.nodes,
            scope = scope,
            fileRef = pageChildren.file,
        )
        val panel = FigmaNodeTreePanel(
            viewModel = treeViewModel,
            scope = scope,
            onSelectionOpen = viewModel::focusInFigma,
            onDoubleClick = viewModel::addToContext,
            onFocusInFigma = viewModel::focusInFigma,
            figmaAiAvailability = viewModel.aiAvailability,
            leftMargin = LAYERS_TREE_LEFT_MARGIN,
            layersSelectionState = viewModel.selection,
            currentFileKeyProvider = { pageChildren.file.key },
        )
        // This chain (this panel, then the tree panel, then the tree view model) lets disposeTree
        // or disposal of this panel release both tree objects.
        Disposer.register(this, panel)
        Disposer.register(panel, treeViewModel)
        treePanel = panel
        currentPageName = pageChildren.pageName
        currentNodes = pageChildren.nodes
        add(panel, BorderLayout.CENTER)
        revalidate()
        repaint()
    }

    private fun showEmpty() {
        // If the empty panel is already shown, only a re-layout is needed and there is no tree to
        // tear down.
        if (showingEmptyState && components.firstOrNull() === emptyPanel) {
            revalidate()
            repaint()
            return
        }

        disposeTree()
        removeAll()
        showingEmptyState = true
        add(emptyPanel, BorderLayout.CENTER)
        revalidate()
        repaint()
    }

    internal fun forceRebuild() {
        // Clearing the cached tree first defeats the unchanged-input shortcut in showTree, so an
        // identical HasChildren state still builds a new tree.
        disposeTree()
        render(viewModel.uiState.value)
    }

    private fun disposeTree() {
        treePanel?.let { Disposer.dispose(it) }
        treePanel = null
        currentPageName = null
        currentNodes = emptyList()
    }

    override fun dispose() {
        scope.cancel()
    }

    /**
     * The empty state stretches to the viewport height; the tree returns false so it keeps its own
     * height and scrolls.
     */
    override fun getScrollableTracksViewportHeight(): Boolean {
        if (showingEmptyState) return true
        return false
    }

    private companion object {
        private const val LAYERS_VIRTUAL_ROOT_ID = "__figma_layers_root__"
        private const val LAYERS_TREE_LEFT_MARGIN = 12
    }
}
