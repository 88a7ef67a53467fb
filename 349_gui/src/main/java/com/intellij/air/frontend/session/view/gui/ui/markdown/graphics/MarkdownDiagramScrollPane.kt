/*
 * Wraps a diagram canvas in a borderless, transparent scroll pane that carries the
 * nested-scrolling zooming flag and has a DiagramWheelZoomListener on the canvas. Wheel events
 * with a modifier stay with this pane. Plain wheel events are passed up to the nearest enclosing
 * scroll pane, so the page keeps scrolling over a diagram. Scroll-bar visibility is kept in a flag
 * that tests can read.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.ui.scroll.NestedScrollingSupport
import com.intellij.ui.ClientProperty
import com.intellij.ui.ComponentUtil
import com.intellij.ui.components.JBScrollBar
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.MouseEventAdapter

import java.awt.event.MouseWheelEvent

import javax.swing.JScrollPane
import javax.swing.JViewport

import org.jetbrains.annotations.TestOnly

class MarkdownDiagramScrollPane(canvas: MarkdownDiagramCanvasView) :
    JBScrollPane(canvas) {

    private var barsShown: Boolean = false

    init {
        border = JBUI.Borders.empty()
        viewportBorder = null
        setOverlappingScrollBar(true)
        isOpaque = false
        viewport.isOpaque = false
        // Repaint the whole view on scroll instead of blitting.
        viewport.scrollMode = JViewport.SIMPLE_SCROLL_MODE
        ClientProperty.put(this, NestedScrollingSupport.ZOOMING_SCROLL_PANE, true)
        addMouseWheelListener(DiagramWheelZoomListener(canvas))
    }

    override fun createViewport(): JViewport = MarkdownDiagramViewport()

    @get:TestOnly
    internal val scrollBarsShown: Boolean
        get() = barsShown

    /**
     * Shows or hides both scroll bars.
     */
    fun showScrollBars(shown: Boolean) {
        // The requested state is recorded even for a bar that is not a JBScrollBar, which is then
        // left untouched.
        barsShown = shown
        listOf(horizontalScrollBar, verticalScrollBar).forEach { scrollBar ->
            (scrollBar as? JBScrollBar)?.toggle(shown)
        }
    }

    override fun processMouseWheelEvent(event: MouseWheelEvent) {
        // Shift, Control or Meta wheel events go to the pane's normal handling and its wheel
        // listeners. Any other wheel event is redispatched to the closest JScrollPane found
        // starting from parent, so this pane itself is skipped and does not capture page
        // scrolling.
        if (event.isShiftDown || event.isControlDown || event.isMetaDown) {
            super.processMouseWheelEvent(event)
        } else {
            // A plain wheel event goes to the enclosing scroll pane.
            MouseEventAdapter.redispatch(event, ComponentUtil.getParentOfType(JScrollPane::class.java, parent))
        }
    }
}
