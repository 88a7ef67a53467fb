package com.intellij.air.frontend.genui.swing

import com.intellij.markdown.utils.convertMarkdownToHtml
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.util.ui.UIUtil

// Every <img> tag is stripped, so no remote image is ever fetched.
private val REMOTE_IMAGE = Regex("""<img\b[^>]*>""", RegexOption.IGNORE_CASE)

// Drops scripts, styles, forms and embedded or linked resources from the rendered HTML.
private val BLOCKED_ELEMENTS = Regex(
  "<(script|style|iframe|object|embed|form)\\b[^>]*>.*?</\\1\\s*>|<(link|meta|base|iframe|embed|input|object|style|form)\\b[^>]*>",
  setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
)

/**
 * Both filters run on the HTML produced from the markdown. Images are removed first, then blocked
 * elements. Any text between an element's tags is removed along with it.
 */
fun genUiMarkdownHtml(markdown: String): String =
  BLOCKED_ELEMENTS.replace(REMOTE_IMAGE.replace(convertMarkdownToHtml(markdown), ""), "")

/** CSS for rendered markdown: spaced list items, shaded code blocks, bordered quotes and tables,
 *  in the current theme's colors. */
internal val MARKDOWN_STYLE: String
  get() {
    // This falls back to the given light and dark colors when the theme doesn't define the named
    // key.
    val code = ColorUtil.toHtmlColor(JBColor.namedColor("Editor.SearchField.background", JBColor(0xF2F3F5, 0x2B2D30)))
    val border = ColorUtil.toHtmlColor(JBColor.border())
    val muted = ColorUtil.toHtmlColor(UIUtil.getContextHelpForeground())
    // The colors are read on every access, so a theme change is reflected the next time the style
    // is requested.
    return """
      body { margin: 0; }
      p { margin-top: 0; margin-bottom: 6px; }
      h1, h2, h3, h4, h5, h6 { margin-top: 6px; margin-bottom: 4px; }
      ul, ol { margin-top: 0; margin-bottom: 6px; margin-left: 18px; }
      li { margin-bottom: 2px; }
      code { font-family: monospace; background-color: $code; }
      pre { font-family: monospace; background-color: $code; padding: 6px; margin-top: 0; margin-bottom: 6px; }
      blockquote { color: $muted; border-left: 3px solid $border; padding-left: 8px; margin-left: 0; }
      table { border-collapse: collapse; margin-bottom: 6px; }
      th, td { border: 1px solid $border; padding: 3px 6px; }
      th { font-weight: bold; }
    """.trimIndent()
  }
