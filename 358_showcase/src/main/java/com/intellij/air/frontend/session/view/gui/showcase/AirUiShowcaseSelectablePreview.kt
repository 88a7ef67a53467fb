/*
 * Wraps showcase content in a scroll pane whose mouse events pass through a layer UI to a
 * text-selection helper, so text can be dragged over and copied. The outer panel offers that
 * helper as the copy provider only while a selection exists. The constructor scrolls to the top
 * unless the preview should follow the bottom.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.session.view.gui.ui.scroll.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.selection.TextSelectionSupport
import com.intellij.air.frontend.session.view.gui.ui.util.MouseEventsLayerUI
import com.intellij.ide.CopyProvider
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import java.awt.BorderLayout
import java.awt.Point
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.JLayer
import javax.swing.JPanel
import javax.swing.JScrollPane

/**
 * Scrollable showcase preview whose text can be selected with the mouse and copied.
 */
class AirUiShowcaseSelectablePreview(
  content: JComponent,
  followsBottom: Boolean,
) {
  val scrollPane: AutoScrollPane = AutoScrollPane(content).apply {
    horizontalScrollBarPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
    verticalScrollBarPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
  }
  private val mouseEvents = MouseEventsLayerUI()
  /**
   * The layer routes the pane's mouse events to mouseEvents, which the selection helper listens
   * to.
   */
  val scrollLayer: JLayer<AutoScrollPane> = JLayer(scrollPane).also { it.setUI(mouseEvents) }
  // While text is selected, Copy acts on the selection instead of any editor in the context.
  val component: JComponent = object : JPanel(BorderLayout()), UiDataProvider {
    init {
      isOpaque = false
      isFocusable = true
      add(scrollLayer, BorderLayout.CENTER)
    }

    override fun uiDataSnapshot(sink: DataSink) {
      // With no selection the sink is left untouched, so neither the editor nor the copy provider
      // is overridden.
      val copyProvider = textSelection.takeIf { it.hasSelection } ?: return
      sink.setNull(CommonDataKeys.EDITOR)
      sink[PlatformDataKeys.COPY_PROVIDER] = copyProvider
    }
  }
  /**
   * Declared after component because it needs it; uiDataSnapshot reads it only when called later,
   * once construction has finished.
   */
  private val textSelection = TextSelectionSupport(scrollLayer, mouseEvents, component)

  init {
    if (!followsBottom) {
      scrollToTop()
    }
  }

  fun scrollToTop() {
    // Bottom-following is switched off before the viewport is moved to the origin.
    scrollPane.stopFollowingBottomForUserAction("a showcase preview starts at its top")
    scrollPane.viewport.viewPosition = Point(0, 0)
  }

  internal fun dispatchMouseEventForTest(event: MouseEvent) {
    // Feeds the event straight to the layer UI as if scrollLayer had dispatched it.
    mouseEvents.eventDispatched(event, scrollLayer)
  }

  internal fun copyProviderForTest(): CopyProvider? = textSelection.takeIf { it.hasSelection }
}
