/*
 * Shows the current Figma selection by collecting the view model's UI state on the EDT and putting
 * one of three views in the center: a no-selection placeholder, a padded single-node preview
 * canvas, or a vertical list of item panels. render maps each state to showEmptyState, showSingle
 * or showMulti. Each of those swaps the center component, clears or rebuilds the item list, and
 * records the mode. The mode decides whether the panel stretches to the viewport height. The inner
 * canvas runs a delayed loading spinner and a resize-settle repaint in the same scope, so
 * cancelling that scope in dispose stops every collector.
 */
package com.intellij.figma.frontend.ui

import com.intellij.figma.frontend.FigmaRegistry
import com.intellij.figma.frontend.ui.empty.FigmaNoSelectionPanel
import com.intellij.figma.frontend.ui.viewmodel.FigmaSelectionViewModel
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.EDT
import com.intellij.openapi.util.Disposer
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.ui.AnimatedIcon
import com.intellij.util.ui.AsyncProcessIcon
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.StartupUiUtil
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Cursor
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GridBagLayout
import java.awt.RenderingHints
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter
import java.awt.image.BufferedImage
import javax.swing.BoxLayout
import javax.swing.JPanel
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tool-window view of the selected Figma nodes.
 *
 * Renders the view model's UI state: an empty placeholder, a single-node preview canvas, or a list of
 * item panels for a multi-node selection. The coroutine scope driving it and the loading spinner are
 * released via [dispose].
 */
class FigmaSelectionPanel(
    private val viewModel: FigmaSelectionViewModel,
    parentScope: CoroutineScope,
) : JPanel(BorderLayout()), ViewportTrackingScrollable, Disposable {

    // Child scope so all flows cancel when the tool-window content is disposed.
    private val scope: CoroutineScope = parentScope.childScope("FigmaSelectionPanel")

    /**
     * Kept as a single instance so swapCenter's identity check can skip re-adding it when it is
     * already shown.
     */
    private val noSelectionPanel = FigmaNoSelectionPanel(viewModel::openInFigma)

    private val canvas = PreviewCanvas()
    /**
     * Wraps the canvas in an outer border of 6 px on top and 12 px on the other sides.
     */
    private val canvasContainer = JPanel(BorderLayout()).apply {
        isOpaque = false
        border = JBUI.Borders.empty(PREVIEW_OUTER_TOP_PADDING, PREVIEW_OUTER_PADDING, PREVIEW_OUTER_PADDING, PREVIEW_OUTER_PADDING)
        add(canvas, BorderLayout.CENTER)
    }

    /**
     * BoxLayout stacks the item panels top to bottom, and left alignment keeps them flush to the
     * left edge.
     */
    private val itemsPanel = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
        alignmentX = LEFT_ALIGNMENT
    }

    /**
     * Holds the same panels, in the same order, as itemsPanel; showMulti relies on indexes
     * matching the node list.
     */
    private val items = mutableListOf<FigmaSelectionItemPanel>()

    private enum class Mode { EMPTY, SINGLE, MULTI }
    /**
     * Starts as EMPTY to match the showEmptyState call in init.
     */
    private var mode: Mode = Mode.EMPTY

    init {
        isOpaque = false
        alignmentX = LEFT_ALIGNMENT
        // Sets up the placeholder before the first state arrives, so the panel is never blank.
        showEmptyState()

        scope.launch {
            // collectLatest drops a pending render when a newer state arrives first, and the
            // render switches to the EDT because it changes Swing components.
            viewModel.uiState.collectLatest { state ->
                withContext(Dispatchers.EDT) { render(state) }
            }
        }
    }

    private fun render(state: FigmaSelectionViewModel.UiState) {
        // Connection-related states leave whatever view is already showing unchanged.
        when (state) {
            is FigmaSelectionViewModel.UiState.NotConnected,
            is FigmaSelectionViewModel.UiState.WaitingForConnection,
            is FigmaSelectionViewModel.UiState.PendingApproval -> Unit
            is FigmaSelectionViewModel.UiState.NoSelection -> showEmptyState()
            is FigmaSelectionViewModel.UiState.HasSelection ->
                if (state.nodes.size <= 1) {
                    // A HasSelection state with an empty node list falls through to the
                    // placeholder.
                    val node = state.nodes.firstOrNull()
                    if (node == null) showEmptyState() else showSingle(node)
                } else {
                    showMulti(state.nodes)
                }
        }
    }

    private fun showSingle(node: FigmaSelectionViewModel.SelectionNodeState) {
        // The node and image are set before the swap, so the canvas is current when it is laid
        // out.
        canvas.setNode(node.nodeRef.id, node.image)
        swapCenter(canvasContainer)
        disposeItems()
        mode = Mode.SINGLE
    }

    private fun showMulti(nodes: List<FigmaSelectionViewModel.SelectionNodeState>) {
        val nodeIds = nodes.map { it.nodeRef.id }
        val currentIds = items.map { it.nodeId }
        // Same ids in the same order, e.g. [a, b] then [a, b], only refreshes thumbnails in place;
        // [b, a] or a different set rebuilds all panels.
        if (mode == Mode.MULTI && currentIds == nodeIds) {
            nodes.forEachIndexed { index, state -> items[index].updateThumbnail(state.image) }
            return
        }
        disposeItems()
        // Clearing the canvas node also sets its loading flag to false, which hides any pending
        // spinner.
        canvas.setNode(null, null)
        val panels = nodes.map { state ->
            FigmaSelectionItemPanel(state.nodeRef) { id -> viewModel.previewThumbnail(id) }.also { it.updateThumbnail(state.image) }
        }
        items.addAll(panels)
        items.forEach { itemsPanel.add(it) }
        // showMulti only runs with two or more nodes, so first and last are different panels;
        // middle panels get no edge insets here.
        items.first().applyEdgeInsets(isFirst = true, isLast = false)
        items.last().applyEdgeInsets(isFirst = false, isLast = true)
        swapCenter(itemsPanel)
        mode = Mode.MULTI
        // Still needed when itemsPanel was already the center: in that case swapCenter returns
        // early, but the panel's children changed.
        revalidate()
        repaint()
    }

    private fun showEmptyState() {
        canvas.setNode(null, null)
        disposeItems()
        swapCenter(noSelectionPanel)
        mode = Mode.EMPTY
    }

    private fun swapCenter(component: Component) {
        // Skips the relayout when the component is already the only child.
        if (components.size == 1 && components.firstOrNull() === component) return
        removeAll()
        add(component, BorderLayout.CENTER)
        revalidate()
        repaint()
    }

    private fun disposeItems() {
        // Panels are removed from both the list and the container, so the next multi-selection
        // starts empty.
        if (items.isEmpty()) return
        items.clear()
        itemsPanel.removeAll()
    }

    override fun dispose() {
        // Stops and disposes the spinner, then cancels the scope, which ends the state collector
        // and both canvas collectors.
        canvas.release()
        scope.cancel()
    }

    /**
     * In multi mode the list may grow taller than the viewport and scroll; other modes stretch to
     * fill the viewport.
     */
    override fun getScrollableTracksViewportHeight(): Boolean = mode != Mode.MULTI

    /** Single-node preview that shows a delayed loading spinner and resamples crisply once a resize settles. */
    private inner class PreviewCanvas : JPanel(GridBagLayout()) {
        /**
         * nodeId is the requested node, and displayedNodeId is the node whose image is held in
         * image, so an old image stays visible while a new node loads.
         */
        private var nodeId: String? = null
        private var image: BufferedImage? = null
        private var displayedNodeId: String? = null

        /**
         * Read once when the canvas is created; later registry changes do not affect it.
         */
        private val fitMode = FigmaRegistry.getPreviewFitMode()
        private var hovered = false
        private val scaler = FigmaImageScaler()
        private val renderer = FigmaPreviewRenderer(
            imagePadding = PREVIEW_PADDING,
            fitMode = fitMode,
            cornerRadiusProvider = { FigmaPreviewRenderer.islandCornerRadius() },
        )

        private val loadingSpinner: AnimatedIcon = AsyncProcessIcon.createBig("figma-preview").apply {
            isVisible = false
            isOpaque = false
            setPaintPassiveIcon(false)
        }
        /**
         * True while a requested node has no image yet.
         */
        private val loadingState = MutableStateFlow(false)

        /**
         * The last painted source and size let drawImage tell a resize-only repaint apart from a
         * new image.
         */
        private var lastPaintedSource: BufferedImage? = null
        private var lastImageWidth = -1
        private var lastImageHeight = -1
        /**
         * With one buffer slot and DROP_OLDEST, tryEmit never fails, and bursts of resize events
         * collapse into one.
         */
        private val resizeSettled = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

        init {
            isOpaque = false
            add(loadingSpinner)
            scope.launch(Dispatchers.EDT) {
                // If loading turns false within 250 ms, collectLatest cancels the delay, so fast
                // loads never show the spinner.
                loadingState.collectLatest { active ->
                    if (active) {
                        delay(LOADING_SPINNER_DELAY)
                        showSpinner()
                    } else hideSpinner()
                }
            }
            scope.launch(Dispatchers.EDT) {
                // Each resize paint restarts the 120 ms timer; once resizing pauses, the repaint
                // sees an unchanged size and takes the crisp scaler path.
                resizeSettled.collectLatest {
                    delay(CRISP_RESAMPLE_DELAY)
                    repaint()
                }
            }
            addMouseListener(object : MouseAdapter() {
                override fun mouseEntered(e: MouseEvent) = updateHover(e)
                override fun mouseExited(e: MouseEvent) = setHovered(false)
                override fun mouseClicked(e: MouseEvent) {
                    // Clicks count only inside the drawn image bounds and only when a node is set.
                    if (isInImage(e)) nodeId?.let { viewModel.previewThumbnail(it) }
                }
            })
            addMouseMotionListener(object : MouseMotionAdapter() {
                override fun mouseMoved(e: MouseEvent) = updateHover(e)
                override fun mouseDragged(e: MouseEvent) = updateHover(e)
            })
        }

        /**
         * A null id clears everything; a non-null image replaces the display; a new id without an
         * image starts loading; the same id without an image changes nothing.
         */
        fun setNode(nodeId: String?, image: BufferedImage?) {
            this.nodeId = nodeId
            if (nodeId == null) {
                this.image = null
                displayedNodeId = null
                loadingState.value = false
                repaint()
            } else if (image != null) {
                this.image = image
                displayedNodeId = nodeId
                loadingState.value = false
                repaint()
            } else if (nodeId != displayedNodeId) {
                loadingState.value = true
                repaint()
            }
        }

        private fun showSpinner() {
            // Repeated calls do nothing; revalidate is needed because the spinner's visibility
            // changes the GridBagLayout that centers it.
            if (loadingSpinner.isVisible) return
            loadingSpinner.isVisible = true
            loadingSpinner.resume()
            revalidate()
            repaint()
        }

        private fun hideSpinner() {
            if (!loadingSpinner.isVisible) return
            loadingSpinner.suspend()
            loadingSpinner.isVisible = false
            repaint()
        }

        fun release() {
            loadingSpinner.suspend()
            Disposer.dispose(loadingSpinner)
        }

        private fun isInImage(e: MouseEvent): Boolean {
            val img = image ?: return false
            // Returns false when there is no image or the renderer gives no layout; bounds are
            // half-open, so the right and bottom edges fall outside.
            val layout = renderer.computeLayout(width, height, img) ?: return false
            val p = e.point
            return p.x >= layout.imageX && p.x < layout.imageX + layout.imageWidth &&
                p.y >= layout.imageY && p.y < layout.imageY + layout.imageHeight
        }

        private fun updateHover(e: MouseEvent) = setHovered(isInImage(e))

        private fun setHovered(value: Boolean) {
            // The cursor is set on every move, but a repaint happens only when the hover state
            // flips.
            cursor = if (value && nodeId != null) Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) else Cursor.getDefaultCursor()
            if (hovered != value) {
                hovered = value
                repaint()
            }
        }

        override fun paintComponent(g: Graphics) {
            super.paintComponent(g)
            // Paints on a copy, so the interpolation hint set in drawImage does not leak; the copy
            // is disposed in finally even if painting fails.
            val g2 = g.create() as Graphics2D
            try {
                renderer.paint(g2, this, image, width, height, hovered, loadingSpinner.isVisible) { target, source, x, y, w, h ->
                    drawImage(target, source, x, y, w, h)
                }
            } finally {
                g2.dispose()
            }
        }

        /**
         * Example: the same source resized from 300 to 280 px wide is drawn quickly with bilinear
         * scaling and signals a settle; 120 ms later the repaint sees 280 again and uses the
         * scaler; a new source always uses the scaler.
         */
        private fun drawImage(g2: Graphics2D, source: BufferedImage, x: Int, y: Int, w: Int, h: Int) {
            val sizeChanged = w != lastImageWidth || h != lastImageHeight
            val sourceChanged = source !== lastPaintedSource
            // These fields update before the branch, so the next paint at the same size counts as
            // unchanged.
            lastPaintedSource = source
            lastImageWidth = w
            lastImageHeight = h
            if (!sourceChanged && sizeChanged) {
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR)
                g2.drawImage(source, x, y, w, h, null)
                resizeSettled.tryEmit(Unit)
            } else {
                val scaled = scaler.scaled(this, source, w, h)
                @Suppress("DEPRECATION")
                StartupUiUtil.drawImage(g2, scaled, x, y, null)
            }
        }
    }

    companion object {
        private const val PREVIEW_PADDING = 8
        private const val PREVIEW_OUTER_PADDING = 12
        private const val PREVIEW_OUTER_TOP_PADDING = 6
        /**
         * This is the pause after the last resize paint before the crisp resample; the spinner
         * waits 250 ms before it appears.
         */
        private val CRISP_RESAMPLE_DELAY = 120.toDuration(DurationUnit.MILLISECONDS)
        private val LOADING_SPINNER_DELAY = 250.toDuration(DurationUnit.MILLISECONDS)
    }
}
