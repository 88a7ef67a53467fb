package com.intellij.air.frontend.session.view.gui.ui.messages

import com.intellij.air.frontend.session.view.gui.ui.presentation.BlockHeaderFont
import com.intellij.air.frontend.session.view.gui.ui.util.formatClockDuration
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Dimension
import javax.accessibility.AccessibleContext
import kotlin.time.Duration

/**
 * Shows how long a failure has been waiting, as a clock. Hidden while there is nothing to show.
 *
 * The width is reserved for the widest clock of the current shape, so the label does not change
 * width while it ticks.
 */
internal class FailureWaitLabel : JBLabel() {
  init {
    font = JBFont.label()
    BlockHeaderFont.follow(this)
    foreground = JBUI.CurrentTheme.ContextHelp.FOREGROUND
    isVisible = false
  }

  private var widestClock: String? = null
  private var settingText = false

  /** Shows [waited] as a clock, or nothing if null; returns whether the reserved width changed. */
  fun update(waited: Duration?): Boolean {
    val seconds = waited?.inWholeSeconds
    settingText = true
    // The finally block clears the flag even if formatting throws, so later revalidations are not
    // lost.
    try {
      text = seconds?.let { waitingText(formatClockDuration(it)) } ?: ""
    }
    finally {
      settingText = false
    }
    // Ticks within one shape, such as 00:05 to 00:06, return false, so the caller relays out only
    // when the shape changes.
    val widest = seconds?.let(::widestClock)
    if (widestClock == widest) return false
    widestClock = widest
    // Hidden exactly when there is no clock.
    isVisible = widest != null
    return true
  }

  /**
   * The width for the widest clock of the current shape, or 0 when there is no clock.
   * Measured with every digit, since digits need not be equally wide.
   */
  fun getReservedWidth(): Int {
    val widest = widestClock ?: return 0
    val metrics = getFontMetrics(font)
    val insets = insets
    // Each digit replaces every zero, so "00:00" is measured as "11:11", "22:22" and so on through
    // "99:99", and the widest is taken.
    val space = (0..9).maxOf { metrics.stringWidth(waitingText(widest.replace('0', it.digitToChar()))) }
    return space + insets.left + insets.right
  }

  override fun getPreferredSize(): Dimension {
    val insets = insets
    return Dimension(getReservedWidth(), getFontMetrics(font).height + insets.top + insets.bottom)
  }

  /** Fixed at the preferred size. */
  override fun getMinimumSize(): Dimension = preferredSize

  /** Fixed at the preferred size. */
  override fun getMaximumSize(): Dimension = preferredSize

  /** Ignored while [update] sets the text; [update] reports width changes instead. */
  override fun revalidate() {
    if (!settingText) super.revalidate()
  }

  /** Uses [AccessibleWaitLabel], so clock ticks fire no accessibility property changes. */
  override fun getAccessibleContext(): AccessibleContext {
    // Created lazily into the inherited field, so every later call returns the same instance.
    if (accessibleContext == null) accessibleContext = AccessibleWaitLabel()
    return accessibleContext
  }

  /** Suppresses property change events while [update] sets the text. */
  private inner class AccessibleWaitLabel : AccessibleJLabel() {
    override fun firePropertyChange(propertyName: String?, oldValue: Any?, newValue: Any?) {
      if (!settingText) super.firePropertyChange(propertyName, oldValue, newValue)
    }
  }
}
