/*
 * Lets a macOS touchpad pinch zoom an image preview. installPreviewPinch registers a
 * PreviewPinchListener on the host through the Apple gesture API and unregisters it when parent is
 * disposed. The listener claims a gesture only if it begins with the pointer over the component
 * and the viewport has a magnificator, then sends the running sum of magnification deltas to the
 * viewport and reports the final sum at the end.
 */
package com.intellij.air.frontend.session.view.gui.image

import com.apple.eawt.event.GesturePhaseEvent
import com.apple.eawt.event.GesturePhaseListener
import com.apple.eawt.event.GestureUtilities
import com.apple.eawt.event.MagnificationEvent
import com.apple.eawt.event.MagnificationListener
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.fileLogger
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.ui.components.ZoomableViewport
import java.awt.MouseInfo
import java.awt.Point
import javax.swing.JComponent
import javax.swing.SwingUtilities

// Forwards a touchpad pinch over [component] to the magnification of [viewport].
class PreviewPinchListener(
  private val component: JComponent,
  private val viewport: ZoomableViewport,
) : GesturePhaseListener, MagnificationListener {
  /** The magnification of the gesture in progress, or `null` when none is. */
  private var magnification: Double? = null

  override fun gestureBegan(event: GesturePhaseEvent) {
    magnification = null
    // A null pointer info leaves magnification null, so the rest of the gesture is ignored.
    val pointer = MouseInfo.getPointerInfo() ?: return
    val at = Point(pointer.location).also { SwingUtilities.convertPointFromScreen(it, component) }
    if (component.contains(at) && viewport.magnificator != null) {
      viewport.magnificationStarted(at)
      magnification = 0.0
      event.consume()
    }
  }

  override fun magnify(event: MagnificationEvent) {
    val current = magnification ?: return
    // Events carry deltas; e.g. 0.1 then 0.05 sends 0.1 then 0.15.
    magnification = current + event.magnification
    viewport.magnify(magnification!!)
    event.consume()
  }

  override fun gestureEnded(event: GesturePhaseEvent) {
    val finished = magnification ?: return
    magnification = null
    viewport.magnificationFinished(finished)
    event.consume()
  }
}

private val LOG = fileLogger()

/**
 * Makes [host] zoom [viewport] on a touchpad pinch, on macOS.
 *
 * Registers on [host] and removes the registration on [parent]'s disposal.
 */
fun installPreviewPinch(host: JComponent, viewport: JComponent, parent: Disposable) {
  if (!SystemInfoRt.isMac) return
  val zoomable = viewport as? ZoomableViewport ?: run {
    LOG.warn("The image preview cannot zoom on a pinch: ${viewport::class.java.name}")
    return
  }
  try {
    val listener = PreviewPinchListener(viewport, zoomable)
    GestureUtilities.addGestureListenerTo(host, listener)
    Disposer.register(parent, Disposable { GestureUtilities.removeGestureListenerFrom(host, listener) })
  }
  catch (e: Throwable) {
    // Failures from the gesture API only log a warning, but control-flow exceptions are rethrown
    // first.
    rethrowControlFlowException(e)
    LOG.warn("The image preview cannot listen for a pinch", e)
  }
}
