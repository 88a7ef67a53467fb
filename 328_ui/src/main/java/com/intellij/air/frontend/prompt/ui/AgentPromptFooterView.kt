/*
 * Swing view of the footer: a panel wrapping a status strip, drawn either as a plain opaque panel
 * or as a transparent one filling a rounded rectangle in the popup advertiser colour. The
 * constructor applies the initial state once, and render applies each later state. The last
 * applied state is kept to compare against and for tests.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.ui.paint.RectanglePainter2D
import com.intellij.util.ui.GraphicsUtil
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Graphics
import java.awt.Graphics2D
import javax.swing.JPanel
import org.jetbrains.annotations.TestOnly

/**
 * Unscaled radius; it is doubled and scaled before being passed to the painter as the arc size.
 */
private const val FOOTER_CORNER_RADIUS = 8

class AgentPromptFooterView internal constructor(
  initialState: AgentPromptFooterViewState,
  private val roundedCorners: Boolean,
) {
  val component: JPanel
  private val statusStrip = AgentPromptStatusStrip(initialState.message)
  private var state = initialState

  init {
    component = object : JPanel(BorderLayout()) {
      override fun paintComponent(g: Graphics) {
        // Square corners fall back to normal opaque background painting.
        if (!roundedCorners) {
          super.paintComponent(g)
          return
        }

        // Paints on a copy so antialiasing and colour changes do not leak into the caller's
        // Graphics; the finally block disposes it even if painting throws.
        val g2 = g.create() as Graphics2D
        try {
          GraphicsUtil.setupAAPainting(g2)
          g2.color = background
          RectanglePainter2D.FILL.paint(g2, 0.0, 0.0, width.toDouble(), height.toDouble(), JBUI.scale(FOOTER_CORNER_RADIUS * 2).toDouble())
        }
        finally {
          g2.dispose()
        }
      }
    }.apply {
      // Panel and strip stay transparent with rounded corners so nothing paints square corners
      // outside the filled shape.
      isOpaque = !roundedCorners
      background = JBUI.CurrentTheme.BigPopup.advertiserBackground()
      statusStrip.component.isOpaque = !roundedCorners
      add(statusStrip.component, BorderLayout.CENTER)
      isVisible = initialState.visible
    }
    // The strip is built with the message already, so only the error tone needs an extra call
    // here.
    when (initialState.tone) {
      AgentPromptFooterTone.ERROR -> statusStrip.showError(initialState.message)
      AgentPromptFooterTone.INFO -> Unit
    }
  }

  fun render(newState: AgentPromptFooterViewState) {
    // Skips redrawing the strip when only visibility changed; visibility is applied every time.
    if (state.message != newState.message || state.tone != newState.tone) {
      when (newState.tone) {
        AgentPromptFooterTone.ERROR -> statusStrip.showError(newState.message)
        AgentPromptFooterTone.INFO -> statusStrip.showInfo(newState.message)
      }
    }
    component.isVisible = newState.visible
    state = newState
  }

  @get:TestOnly
  val stateForTest: AgentPromptFooterViewState
    get() = state

  @get:TestOnly
  val statusStripForTest: AgentPromptStatusStrip
    get() = statusStrip
}
