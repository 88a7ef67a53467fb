/*
 * Drives skeleton loading visuals for one host component. setAnimating creates or drops a fade-in
 * color manager, and paint fills each shape with the manager's base color and then with a moving
 * highlight stripe. A 16 ms Swing timer advances the manager's time and repaints, and it runs only
 * while animation is on and the host is showing; hierarchy events re-check this. While the host is
 * displayable, the painter listens for editor color scheme changes and reloads colors on the EDT,
 * and it disconnects once the host stops being displayable.
 */
package com.intellij.air.frontend.prompt.composer.skeleton

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.messages.MessageBusConnection
import com.intellij.util.ui.GraphicsUtil

import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.LinearGradientPaint
import java.awt.Shape
import java.awt.event.HierarchyEvent

import javax.swing.JComponent
import javax.swing.SwingUtilities
import javax.swing.Timer

import org.jetbrains.annotations.ApiStatus

/**
 * Owns skeleton animation state for one host component: connects EDT-safe color scheme updates,
 * applies loader animation, and runs a small paint timer that shimmers the skeleton shapes.
 */
@ApiStatus.Internal
class AirSkeletonPainter(private val host: JComponent) {

  private companion object {
    const val TICK_MS: Int = 16

    /**
     * The fade-in length comes from the registry and falls back to 500 ms.
     */
    fun configuredFadeInMs(): Long = Registry.intValue("editor.skeleton.delay.ms", 500).toLong()
  }

  private var animate = false

  private var colorManager: AirSkeletonFadeInColorManager? = null

  /**
   * Each tick calls updateTimer again, so the timer stops itself once the host is hidden or
   * animation is turned off.
   */
  private val timer: Timer = Timer(TICK_MS) {
    colorManager?.updateCurrentTime()
    host.repaint()
    updateTimer()
  }

  private var colorSchemeConnection: MessageBusConnection? = null

  init {
    // Only displayability changes connect or disconnect the color listener; every hierarchy event
    // still reaches updateTimer below.
    host.addHierarchyListener { e ->
      if (e.changeFlags and HierarchyEvent.DISPLAYABILITY_CHANGED.toLong() != 0L) {
        if (host.isDisplayable) {
          connectColorScheme()
        } else {
          disconnectColorScheme()
        }
      }
      updateTimer()
    }
  }

  fun setAnimating(value: Boolean) {
    // A new manager is created only on the off-to-on transition, so repeated true calls keep the
    // fade-in that is already running.
    if (value && !animate) {
      colorManager = AirSkeletonFadeInColorManager(configuredFadeInMs())
    }
    animate = value
    if (!value) {
      colorManager = null
    }
    updateTimer()
    host.repaint()
  }

  fun paint(graphics: Graphics, blocks: List<Shape>) {
    // With no manager, meaning animation is off, nothing is painted.
    val colorManager = colorManager ?: return
    colorManager.markPainted()
    // Painting happens on a copy so the antialiasing and paint changes do not reach the caller's
    // Graphics, and the copy is disposed in finally.
    val graphics2D = graphics.create() as Graphics2D
    GraphicsUtil.setupAAPainting(graphics2D)
    try {
      for (block in blocks) {
        paintBlock(graphics2D, colorManager, block)
      }
    } finally {
      graphics2D.dispose()
    }
  }

  private fun connectColorScheme() {
    // At most one connection is kept; a repeated call only reloads the colors.
    if (colorSchemeConnection == null) {
      val connection = ApplicationManager.getApplication().messageBus.connect()
      connection.subscribe(EditorColorsManager.TOPIC, EditorColorsListener { reloadColors() })
      colorSchemeConnection = connection
    }
    reloadColors()
  }

  private fun disconnectColorScheme() {
    colorManager?.pauseShimmer()
    timer.stop()
    colorSchemeConnection?.disconnect()
    colorSchemeConnection = null
  }

  private fun reloadColors() {
    // Listener events can arrive off the EDT, so the reload is posted back to the EDT.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater { reloadColors() }
      return
    }
    colorManager?.reloadColors()
    host.repaint()
  }

  private fun updateTimer() {
    if (animate && host.isShowing) {
      timer.start()
    } else {
      colorManager?.pauseShimmer()
      timer.stop()
    }
  }

  /**
   * Paints the shimmering skeleton line
   */
  private fun paintBlock(graphics: Graphics2D, colorManager: AirSkeletonFadeInColorManager, block: Shape) {
    graphics.color = colorManager.color
    graphics.fill(block)

    val bounds = block.bounds2D
    val x = bounds.x.toFloat()
    val width = bounds.width.toFloat()
    val stripeWidth = width / 2.0f
    // The stripe is half the block's width and sweeps from fully left of the block to fully right
    // of it. For example, with x=0 and width=100 the stripe is 50 wide: shimmerPosition 0 gives a
    // start of -50, and 1 gives a start of 100.
    val stripeStart = x - stripeWidth + colorManager.shimmerPosition * (width + stripeWidth)
    // The gradient runs base, highlight, base along x only; outside the stripe, the default
    // no-cycle mode extends the end colors, which are the base color.
    graphics.paint = LinearGradientPaint(
      stripeStart,
      0f,
      stripeStart + stripeWidth,
      0f,
      floatArrayOf(0f, 0.5f, 1f),
      arrayOf(colorManager.color, colorManager.highlightColor, colorManager.color),
    )
    graphics.fill(block)
  }
}
