/*
 * Shows the Recent tab, switching between an empty-state panel and a vertical stack of item panels
 * built from the view model's UI state. Two coroutines in a child scope collect the view model's
 * flows and hop to the EDT: one renders each UI state, the other refreshes AI availability on the
 * current item panels. Rendering rebuilds the stack only when the ordered list of node ids
 * changes, and otherwise pushes new thumbnails into the existing panels by index. Disposing the
 * panel cancels the scope, which stops both collectors.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.ui.empty.FigmaEmptyRecentItemsPanel
import com.intellij.figma.frontend.ui.viewmodel.FigmaRecentViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.platform.util.coroutines.childScope
import java.awt.BorderLayout
import javax.swing.BoxLayout
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Recent tab panel: shows either an empty state or the list of recent items with their thumbnails.
 *
 * Implements [ViewportTrackingScrollable]; the viewport height is tracked only while the
 * empty state is shown.
 */
internal class FigmaRecentPanel(
    private val viewModel: FigmaRecentViewModel,
    parentScope: CoroutineScope,
) : JPanel(BorderLayout()), ViewportTrackingScrollable, Disposable {

    /**
     * Cancelled in dispose, so both flow collectors stop with the panel.
     */
    private val scope = parentScope.childScope("FigmaRecentPanel")

    private val emptyStatePanel = FigmaEmptyRecentItemsPanel()

    private val itemsPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
    }

    internal val items = mutableListOf<FigmaRecentItemPanel>()
    /**
     * Starts true because init already adds the empty-state panel; showEmptyState relies on it to
     * skip a redundant rebuild.
     */
    private var showingEmptyState = true

    init {
        isOpaque = false
        alignmentX = LEFT_ALIGNMENT
        add(emptyStatePanel, BorderLayout.CENTER)

        // UI Render
        scope.launch {
            // collectLatest drops a render that has not yet finished once a newer state arrives,
            // so only the latest state must reach the UI.
            viewModel.uiState.collectLatest { state ->
                withContext(Dispatchers.EDT) { render(state) }
            }
        }

        // Refresh the items whenever AI availability changes
        scope.launch {
            viewModel.aiAvailability.collect {
                // Only touches the panels present when the value arrives; panels built later are
                // refreshed during rendering instead.
                withContext(Dispatchers.EDT) { items.forEach { it.refreshAiAvailability() } }
            }
        }
    }

    private fun render(state: FigmaRecentViewModel.UiState) {
        if (state.entries.isEmpty()) {
            showEmptyState()
            return
        }

        // Order matters: [a, b] against [a, b] keeps the panels and only updates thumbnails, while
        // [b, a] counts as a structural change and rebuilds everything.
        val currentEntryIds = items.map { it.nodeId }
        val newEntryIds = state.entries.map { it.entry.nodeId }
        val structureChanged = currentEntryIds != newEntryIds || items.size != state.entries.size

        if (structureChanged) {
            items.clear()
            itemsPanel.removeAll()
            // Clears this panel's own child, which is either the empty-state panel or the previous
            // items panel, before the items panel is re-added.
            removeAll()
            showingEmptyState = false

            for (entryState in state.entries) {
                val (recentEntry, thumbnail) = entryState
                val itemPanel = FigmaRecentItemPanel(
                    entry = recentEntry,
                    aiAvailability = viewModel.aiAvailability,
                    onAddToContext = { viewModel.addToContext(recentEntry) },
                    onOpenInFigma = { viewModel.openInFigma(recentEntry) },
                    onDelete = { viewModel.removeEntry(recentEntry) },
                    onToggle = { nodeId -> viewModel.previewThumbnail(nodeId) },
                )
                if (thumbnail != null) itemPanel.updateThumbnail(thumbnail)
                items.add(itemPanel)
                itemsPanel.add(itemPanel)
            }

            // New panels start out in sync with the current AI availability without waiting for
            // the next emitted value.
            items.forEach { it.refreshAiAvailability() }
            add(itemsPanel, BorderLayout.CENTER)
            revalidate()
            repaint()
        } else {
            // Relies on items and entries having the same length and order, which the structure
            // check above guarantees.
            state.entries.forEachIndexed { i, entryState ->
                items[i].updateThumbnail(entryState.thumbnail)
            }
        }
    }

    private fun showEmptyState() {
        if (showingEmptyState) return
        items.clear()
        itemsPanel.removeAll()
        removeAll()
        showingEmptyState = true
        add(emptyStatePanel, BorderLayout.CENTER)
        revalidate()
        repaint()
    }

    override fun getScrollableTracksViewportHeight() = showingEmptyState

    override fun dispose() {
        scope.cancel()
    }
}
