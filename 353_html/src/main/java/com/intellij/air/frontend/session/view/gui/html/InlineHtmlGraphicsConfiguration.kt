package com.intellij.air.frontend.session.view.gui.html

import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.JreHiDpiUtil
import com.intellij.ui.scale.JBUIScale
import com.intellij.util.EventDispatcher
import java.awt.Component
import java.beans.PropertyChangeListener
import java.util.EventListener
import kotlin.math.roundToInt

/**
 * Tracks the screen scale (device pixel ratio) of the [component] and publishes a listener
 * event whenever it changes.
 *
 * HTML content sizes are device-independent CSS pixels, while Swing component sizes are in device pixels,
 * so we track the scale in order to be able to do Swing-to-CSS pixel conversions.
 */
internal class InlineHtmlGraphicsConfiguration(private val component: Component) : Disposable {

  fun interface ScreenScaleChangedListener : EventListener {
    fun screenScaleChanged()
  }

  val listeners = EventDispatcher.create(ScreenScaleChangedListener::class.java)

  /** Screen scale factor, for example 1.0 on standard DPI, 2.0 on Retina. */
  @Volatile
  var screenScale: Float = JBUIScale.sysScale(component.graphicsConfiguration)
    private set

  @Volatile
  var hiDpi: Boolean = JreHiDpiUtil.isJreHiDPI(component.graphicsConfiguration)
    private set

  /** Last known viewport size. */
  @Volatile var viewportWidth: Int = 0
  @Volatile var viewportHeight: Int = 0

  private val propertyChangeListener = PropertyChangeListener {
    val newScale = JBUIScale.sysScale(component.graphicsConfiguration)
    val newHiDpi = JreHiDpiUtil.isJreHiDPI(component.graphicsConfiguration)
    // The event can fire with an unchanged scale, so listeners are notified only when the scale or
    // HiDPI mode actually changes.
    if (screenScale != newScale || newHiDpi != hiDpi) {
      LOG.info("the screen scale changed: $newScale, hiDpi: $newHiDpi")
      screenScale = newScale
      hiDpi = newHiDpi
      listeners.multicaster.screenScaleChanged()
    }
  }

  init {
    component.addPropertyChangeListener("graphicsConfiguration", propertyChangeListener)
  }

  /**
   * With JRE HiDPI the JRE applies the scale itself, so Swing sizes already equal CSS pixels;
   * otherwise divide, e.g. 300 px at scale 1.5 gives 200.
   */
  fun swingToCss(swing: Int): Int = if (hiDpi) swing else (swing / screenScale).roundToInt()

  /**
   * Removes the listener so the component no longer holds a reference to this object.
   */
  override fun dispose() {
    component.removePropertyChangeListener("graphicsConfiguration", propertyChangeListener)
  }

  private companion object {
    private val LOG = Logger.getInstance(InlineHtmlGraphicsConfiguration::class.java)
  }
}
