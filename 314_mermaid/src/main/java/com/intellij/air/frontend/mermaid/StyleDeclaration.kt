/*
 * Parses one style declaration into a lowercased property name and a parsed color, then rebuilds
 * the same text around a new color value.
 */
package com.intellij.air.frontend.mermaid

import com.intellij.air.frontend.svg.parseCssColor
import com.intellij.ui.ColorUtil
import java.awt.Color
import java.util.Locale

private class StyleDeclaration(val text: String) {
  private val match = DECLARATION.matchEntire(text)
  private val value = match?.groupValues?.get(4)

  val name = match?.groupValues?.get(2)?.lowercase(Locale.ROOT)
  val color = value?.let(::parseCssColor)

  // Rebuilds the declaration, replacing only the value group and keeping the original notation style
  fun withColor(color: Color): String {
    // Throws IllegalStateException if the text did not match; a non-null color means both checks
    // pass.
    val groups = checkNotNull(match).groupValues
    val value = checkNotNull(this.value)
    val newValue = when {
      value.startsWith("rgb", true) -> rgbValue(color)
      else -> ColorUtil.toHtmlColor(color)
    }
    return groups.subList(1, 4).joinToString("") + newValue + groups.subList(5, groups.size).joinToString("")
  }
}
