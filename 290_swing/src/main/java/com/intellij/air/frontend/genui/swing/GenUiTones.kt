package com.intellij.air.frontend.genui.swing

import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color

/**
 * The semantic-tone palette: maps tone names to theme-aware foreground colors
 * in the green/amber/red/blue family.
 */
internal object GenUiTones {
  /** Foreground color for a semantic [tone], resolved against the current theme. */
  fun of(tone: String): Color = when (tone) {
    "positive", "success", "done" -> success
    "negative", "error", "danger", "destructive", "failed" -> danger
    "warning" -> warning
    "primary", "info", "current" -> info
    "muted", "outline", "pending", "skipped" -> UIUtil.getContextHelpForeground()
    else -> UIUtil.getLabelForeground()
  }

  /** Green — completed / healthy. */
  val success: Color = JBColor(0x208A3C, 0x5FB865)

  /** Amber — needs attention but not broken. */
  val warning: Color = JBColor(0xA46704, 0xF2C55C)

  /** Red — failure / negative delta. */
  val danger: Color = JBColor(0xCC3645, 0xF75464)

  /** The IntelliJ link blue. */
  val info: Color get() = JBUI.CurrentTheme.Link.Foreground.ENABLED
}
