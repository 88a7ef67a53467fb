package com.intellij.air.frontend.session.view.gui.ui.selection

import com.intellij.air.frontend.session.view.gui.ui.markdown.ChatTextPanel
import com.intellij.air.frontend.session.view.gui.ui.scroll.AutoScrollPane
import com.intellij.air.frontend.session.view.gui.ui.util.TextComponentCollector
import com.intellij.air.frontend.session.view.gui.ui.util.TranscriptTextPart
import java.awt.Component
import java.awt.Container
import java.awt.Point
import java.awt.Rectangle
import javax.swing.SwingUtilities
import kotlin.math.max
import kotlin.math.min

/**
 * The selection across the transcript's text, in the content container's coordinates.
 *
 * The transcript holds built text components and markdown panels that are not built yet;
 * a selection can cover both kinds.
 */
class TranscriptTextSelection(private val content: Container) {

  private data class InitialSelection(val component: Component, val range: IntRange)

  private var initialSelection: InitialSelection? = null

  /**
   * The selected text components, in transcript order.
   */
  val components: MutableList<TranscriptTextComponent> = mutableListOf()

  /**
   * The unbuilt panels the selection covers, as (the index in [components] they come before, the panel),
   * in transcript order.
   */
  private var coveredUnbuilt: List<Pair<Int, ChatTextPanel>> = emptyList()

  /**
   * Whether the anchor comes before the lead.
   */
  private var forwards = true

  /**
   * The selected text when it lies in a single component, on a single line, and no covered unbuilt
   * panel has text.
   */
  fun oneLineText(): String? {
    if (components.size != 1 ||
        coveredUnbuilt.any { (_, panel) -> panel.hasText && panel.plainText().isNotEmpty() }) {
      return null
    }
    return selectedText()?.takeIf { '\n' !in it }
  }

  /**
   * Whether the tracked selection covers an unbuilt panel or a component with selected text.
   */
  fun hasSelection(): Boolean = coveredUnbuilt.isNotEmpty() || components.any { it.hasSelection }

  /**
   * Whether any text component in the transcript has a selection, tracked or not.
   */
  fun hasAnySelection(): Boolean = transcriptComponents().any { it.hasSelection }

  /**
   * The plain text of the selection, unbuilt panels included, one part per line, or null when
   * nothing is selected.
   */
  fun selectedText(): String? =
    selectedParts(unbuilt = { panel -> panel.plainText().takeIf { it.isNotEmpty() } }, built = { it.selectedText })
      .takeIf { it.isNotEmpty() }
      ?.joinToString("\n")

  /**
   * The selection as a copy built from its parts.
   */
  fun selectedCopy(): TranscriptCopy? =
    TranscriptCopy.of(selectedParts(unbuilt = TranscriptCopy.Part::ofUnbuilt, built = TranscriptCopy.Part::of))

  /**
   * The selection as markdown, parts separated by blank lines, or null when nothing is selected.
   */
  fun selectedMarkdown(): String? =
    selectedParts(unbuilt = { panel -> panel.quoteMarkdown().takeIf { it.isNotEmpty() } },
                  built = { it.selectedMarkdown })
      .takeIf { it.isNotEmpty() }
      ?.joinToString("\n\n")

  /**
   * Every selected part in transcript order: the unbuilt panels covered before a component come
   * ahead of it.
   */
  private inline fun <T : Any> selectedParts(unbuilt: (ChatTextPanel) -> T?, built: (TranscriptTextComponent) -> T?): List<T> {
    val parts = ArrayList<T>()
    var unbuiltIndex = 0
    // The range runs to components.size inclusive, so unbuilt panels recorded after the last
    // component are still emitted; getOrNull yields null for that final index.
    for (index in 0..components.size) {
      while (unbuiltIndex < coveredUnbuilt.size && coveredUnbuilt[unbuiltIndex].first == index) {
        unbuilt(coveredUnbuilt[unbuiltIndex++].second)?.let { parts.add(it) }
      }
      components.getOrNull(index)?.let { built(it) }?.let { parts.add(it) }
    }
    return parts
  }

  /**
   * The lead of the selection's moving end, converted to the coordinates of [target].
   */
  fun leadIn(target: Component): SelectionLead? {
    // The moving end is the last component when dragging forwards and the first when dragging
    // backwards.
    val selected = (if (forwards) components.lastOrNull() else components.firstOrNull()) ?: return null
    return selected.lead?.convert(selected.component, target)
  }

  /**
   * The point from [source] converted to the content container's coordinates.
   */
  fun contentPoint(source: Component, point: Point): Point =
    SwingUtilities.convertPoint(source, point, content)

  /**
   * Remembers the existing selection under [anchor], so that a following [selectBetween] extends it
   * instead of replacing it.
   */
  fun preserveSelectionAt(anchor: Point) {
    initialSelection = transcriptComponents().firstNotNullOfOrNull { part ->
      val bounds = boundsInContent(part) ?: return@firstNotNullOfOrNull null
      if (!bounds.contains(anchor)) return@firstNotNullOfOrNull null
      val range = part.selectedRange ?: return@firstNotNullOfOrNull null
      val point = offsetAt(part, bounds, anchor)
      // The anchor must fall inside the existing range, both ends included, or that selection is
      // not preserved.
      if (point in range.first..range.last) InitialSelection(part.component, range) else null
    }
  }

  /**
   * Selects the text between anchor and lead across all parts of the transcript, and releases the
   * components no longer covered.
   */
  fun selectBetween(anchor: Point, lead: Point) {
    // Selection changes move carets. Child reveals are ignored so the transcript does not scroll
    // while they happen.
    keepingTheTranscriptWhereItIs {
      forwards = isBefore(anchor, lead)
      val (from, to) = if (forwards) anchor to lead else lead to anchor

      val covered = mutableListOf<TranscriptTextComponent>()
      val unbuilt = mutableListOf<Pair<Int, ChatTextPanel>>()
      TextComponentCollector.collectParts(content).forEach { part ->
        if (part is TranscriptTextPart.Unbuilt) {
          // Only vertical overlap with the span between from and to counts, and a covered panel is
          // taken whole.
          boundsInContent(part.panel)?.takeIf { it.y + it.height >= from.y && it.y <= to.y }?.let {
            // covered.size is the index the next built component will take, so the panel is
            // emitted ahead of that component, or after all of them when none follows.
            unbuilt.add(covered.size to part.panel)
          }
        }
        else {
          val textComponent = TranscriptTextComponent.of((part as TranscriptTextPart.Built).component)
          val bounds = boundsInContent(textComponent) ?: return@forEach
          val rows = coveredRange(textComponent, bounds, from, to)
          val initialRange = initialSelection?.takeIf { it.component === textComponent.component }?.range
          val range = when {
            initialRange == null -> rows
            rows == null -> initialRange
            else -> IntRange(min(initialRange.first, rows.first), max(initialRange.last, rows.last))
          } ?: return@forEach
          applyRange(textComponent, range, forwards)
          covered.add(textComponent)
        }
      }

      // Components are matched by the wrapped component rather than by the wrapper. Ones still
      // covered keep their selection instead of being released.
      components.filterNot { held -> covered.any { it.component === held.component } }.forEach { it.release() }
      components.clear()
      components.addAll(covered)
      coveredUnbuilt = unbuilt
    }
  }

  fun clear() {
    keepingTheTranscriptWhereItIs {
      initialSelection = null
      coveredUnbuilt = emptyList()
      components.forEach { it.release() }
      components.clear()
      // Every component, not only the selected ones, so no highlight is left behind.
      transcriptComponents().forEach { it.clearSelection() }
    }
  }

  /** Runs [block] with the enclosing [AutoScrollPane], if any, ignoring child reveals. */
  private fun <T> keepingTheTranscriptWhereItIs(block: () -> T): T =
    (SwingUtilities.getAncestorOfClass(AutoScrollPane::class.java, content) as? AutoScrollPane)
      ?.ignoringChildReveals(block)
    ?: block()

  private fun transcriptComponents(): List<TranscriptTextComponent> =
    TextComponentCollector.collect(content).map { TranscriptTextComponent.of(it) }

  /**
   * Points on the same row are compared by x, and equal points count as forwards.
   */
  private fun isBefore(a: Point, b: Point): Boolean = a.y < b.y || (a.y == b.y && a.x <= b.x)

  private fun boundsInContent(part: TranscriptTextComponent): Rectangle? = boundsInContent(part.component)

  private fun boundsInContent(component: Component): Rectangle? {
    // Components with no width or height have no bounds, so callers skip them.
    if (component.width <= 0 || component.height <= 0) return null
    val origin = SwingUtilities.convertPoint(component, 0, 0, content)
    return Rectangle(origin.x, origin.y, component.width, component.height)
  }

  /**
   * The offsets of [part] that lie between [from] and [to], or null when there are none.
   */
  private fun coveredRange(part: TranscriptTextComponent, bounds: Rectangle, from: Point, to: Point): IntRange? {
    if (bounds.y + bounds.height < from.y || bounds.y > to.y) return null
    val length = part.length
    if (length == 0) return null
    // When the drag rectangle encloses the whole component, everything from offset 0 to its length
    // is selected without any hit-testing.
    if (selectionBounds(from, to).contains(bounds)) return 0..length
    // Ends lying above the component's top or below its bottom clamp to 0 and length, so a drag
    // that passes through a component selects it fully.
    val anchor = if (from.y <= bounds.y) 0 else offsetAt(part, bounds, from)
    val focus = if (to.y >= bounds.y + bounds.height) length else offsetAt(part, bounds, to)
    val first = min(anchor, focus).coerceIn(0, length)
    val last = max(anchor, focus).coerceIn(0, length)
    // An empty span yields null, which leaves the component out of the selection.
    return if (first == last) null else first..last
  }

  private fun selectionBounds(from: Point, to: Point): Rectangle {
    val x = min(from.x, to.x)
    val y = min(from.y, to.y)
    // For example, from (10,50) and to (30,20) give Rectangle(10, 20, 20, 30).
    return Rectangle(x, y, max(from.x, to.x) - x, max(from.y, to.y) - y)
  }

  /** The text offset in [part] at a point given in the content container's coordinates. */
  private fun offsetAt(part: TranscriptTextComponent, bounds: Rectangle, pointInContent: Point): Int =
    part.offsetAt(Point(pointInContent.x - bounds.x, pointInContent.y - bounds.y))

  private fun applyRange(part: TranscriptTextComponent, range: IntRange, forwards: Boolean) {
    // components still holds the previous selection at this point, because it is replaced only
    // after the collection pass.
    if (components.none { it.component === part.component }) {
      part.keepSelectionVisible() // only for components newly brought into the selection
    }
    // When the drag runs backwards, the dot is placed at range.first so the caret follows the
    // lead.
    val (mark, dot) = if (forwards) range.first to range.last else range.last to range.first
    part.select(mark, dot)
  }
}
