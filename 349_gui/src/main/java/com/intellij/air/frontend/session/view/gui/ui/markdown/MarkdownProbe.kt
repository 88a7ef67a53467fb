package com.intellij.air.frontend.session.view.gui.ui.markdown

import java.awt.Font
import java.awt.FontMetrics
import javax.swing.text.BadLocationException
import javax.swing.text.GlyphView
import javax.swing.text.Position
import javax.swing.text.View
import kotlin.math.roundToInt

/**
 * Measures HTML by laying it out in a real [MarkdownHtmlPane].
 */
internal class MarkdownProbe(font: Font?) {
  private val pane = MarkdownHtmlPane().apply { if (font != null) setFont(font) }

  fun fontMetrics(font: Font): FontMetrics = pane.getFontMetrics(font)

  fun height(body: String): Int {
    // Replacing the text rebuilds the document; invalidate forces the preferred height to be
    // recomputed.
    pane.text = "<html><body>$body</body></html>"
    pane.invalidate()
    return pane.preferredHeight(PROBE_WIDTH)
  }

  /** Horizontal position of the first occurrence of each letter in [body], keyed by character. */
  fun positions(body: String): Map<Char, Int> {
    layOut(body)
    // Offsets without a view rectangle give null, and the character is skipped at that offset.
    return characters { offset -> pane.modelToView2D(offset)?.x?.roundToInt() }
  }

  /** Font of the first occurrence of each letter in [body], keyed by character. */
  fun fonts(body: String): Map<Char, Font> {
    layOut(body)
    val root = pane.ui.getRootView(pane)
    return characters { offset -> (leafView(root, offset) as? GlyphView)?.font }
  }

  private fun leafView(root: View, offset: Int): View? {
    var view = root
    // Descends to the leaf view holding the offset; a negative index means no child covers it.
    while (view.viewCount > 0) {
      val index = view.getViewIndex(offset, Position.Bias.Forward)
      if (index < 0) return null
      view = view.getView(index)
    }
    return view
  }

  private fun layOut(body: String) {
    val height = height(body)
    // Height is at least 1 so the pane is never laid out with zero size.
    pane.setSize(PROBE_WIDTH, height.coerceAtLeast(1))
    pane.doLayout()
  }

  private fun <T : Any> characters(value: (Int) -> T?): Map<Char, T> {
    val document = pane.document
    val text = try {
      document.getText(0, document.length)
    }
    catch (e: BadLocationException) {
      ""
    }
    val result = HashMap<Char, T>()
    for ((offset, character) in text.withIndex()) {
      if (!character.isLetter()) continue
      if (character in result) continue
      // A null value leaves the letter unrecorded, so a later occurrence can still supply it.
      result[character] = value(offset) ?: continue
    }
    return result
  }

  private companion object {
    // Layout width wide enough that probed text doesn't wrap.
    const val PROBE_WIDTH = 10000
  }
}
