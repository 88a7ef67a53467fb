/*
 * Snapshots the IDE's light/dark state, label and link colors and UI and editor fonts into an
 * immutable value for inline HTML panels. `current` reads these from IDE settings, using a
 * background the caller supplies, and `toJson` serializes the snapshot into a flat JSON object.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.Color
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Resolved IntelliJ IDEA Platform theme values (colors, fonts) sent to inline HTML panels.
 */
internal data class InlineHtmlTheme(
    val dark: Boolean,
    val background: Color,
    val foreground: Color,
    val link: Color,
    val fontFamily: String,
    val monoFontFamily: String,
    val fontSize: Int,
) {
  /**
   * Colors are written as HTML color strings through `ColorUtil.toHtmlColor`. `fontSize` is the
   * label font's integer size with no unit attached.
   */
  fun toJson(): JsonObject = buildJsonObject {
    put("dark", dark)
    put("background", ColorUtil.toHtmlColor(background))
    put("foreground", ColorUtil.toHtmlColor(foreground))
    put("link", ColorUtil.toHtmlColor(link))
    put("fontFamily", fontFamily)
    put("monoFontFamily", monoFontFamily)
    put("fontSize", fontSize)
  }

  companion object {
    /**
     * Reads the current IDE UI theme and editor/UI fonts. [background] is supplied by the caller.
     */
    fun current(background: Color): InlineHtmlTheme {
      val uiFont = JBFont.label()
      val editorFamily = EditorColorsManager.getInstance().globalScheme.editorFontName
      // `dark` is the inverse of `JBColor.isBright`, so any theme that is not bright counts as
      // dark.
      return InlineHtmlTheme(
          dark = !JBColor.isBright(),
          background = background,
          foreground = UIUtil.getLabelForeground(),
          link = JBUI.CurrentTheme.Link.Foreground.ENABLED,
          fontFamily = fontStack(uiFont.family, "system-ui, -apple-system, \"Segoe UI\", Helvetica, Arial, sans-serif"),
          monoFontFamily = fontStack(editorFamily, "ui-monospace, SFMono-Regular, Menlo, Consolas, monospace"),
          fontSize = uiFont.size,
      )
    }

    /**
     * Quotes are stripped so the name can sit inside one pair of double quotes without breaking
     * the CSS list. For example, `Inter` becomes `"Inter", <fallback>`, while null, empty or
     * quotes-only names give the fallback alone.
     */
    private fun fontStack(family: String?, fallback: String): String {
      val trimmed = family?.replace("\"", "")?.trim()
      return if (trimmed.isNullOrEmpty()) fallback else "\"$trimmed\", $fallback"
    }
  }
}
