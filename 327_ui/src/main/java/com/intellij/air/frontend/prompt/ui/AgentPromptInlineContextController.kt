/*
 * Routes editor mouse input to inline context chips, keeps their painted selection in step with
 * the editor selection, and turns context items into the text tokens written into the prompt. The
 * listeners in installInlineChipMouseSupport share one pressed-glyph record, so a glyph action
 * fires only when press and release land on the same glyph of the same inlay.
 * readChipOffsetsFromDisplayText and attachmentCopyToken both build their tokens through
 * attachmentDisplayToken, so a token shape changed there changes both.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.isCodeSnippetAttachment
import com.intellij.air.shared.prompt.agentPromptMentionText
import com.intellij.air.shared.prompt.agentPromptMentionValue
import com.intellij.openapi.Disposable
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseListener
import com.intellij.openapi.editor.event.EditorMouseMotionListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.util.Disposer
import org.jetbrains.annotations.ApiStatus
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

const val SHOW_POPUP_MENU_ACTION_ID: String = "ShowPopupMenu"
/**
 * Matches runs of whitespace and colons, so "a: b" splits into "a" and "b".
 */
internal val IDENTIFIER_NAME_BREAKS = Regex("[\\s:]+")
private const val ANCHOR_SEPARATOR = " "
private const val MAX_IDENTIFIER_NAME_LENGTH = 40

internal val LOG = Logger.getInstance(AgentPromptInlineContextController::class.java)

/**
 * Holds the inlay and glyph under a press so the release can check it still targets the same
 * glyph.
 */
private data class PressedChipGlyph(val inlay: Inlay<out AgentPromptInlineChipRenderer>, val hit: AgentPromptInlineChipHit)

/**
 * Wires mouse routing for prompt inline-chip glyphs (▾ action nub, ✕ remove).
 *
 * Pointer moves are reported to [onHover]; leaving the editor content component reports `null`.
 */
fun installInlineChipMouseSupport(
  editor: EditorEx,
  parentDisposable: Disposable,
  inlayAt: (Point) -> Inlay<out AgentPromptInlineChipRenderer>?,
  onHover: (Point?) -> Unit,
) {
  // Consume glyph presses, matching releases and single clicks on chips.
  editor.addEditorMouseListener(object : EditorMouseListener {
    // Shared by mousePressed and mouseReleased; cleared at the start of each, so an unmatched
    // press never carries over.
    private var pressedGlyph: PressedChipGlyph? = null

    override fun mousePressed(event: EditorMouseEvent) {
      pressedGlyph = null
      val mouseEvent = event.mouseEvent
      // Only plain left presses arm a glyph; popup triggers fall through to the editor's context
      // menu.
      if (mouseEvent.button != MouseEvent.BUTTON1 || mouseEvent.isPopupTrigger) return
      val inlay = inlayAt(mouseEvent.point) ?: return
      val hit = inlay.renderer.plate.hit(inlay, mouseEvent.point)
      if (hit == AgentPromptInlineChipHit.ACTION_GLYPH || hit == AgentPromptInlineChipHit.CLOSE_GLYPH) {
        // Glyph presses are consumed at any click count so the editor does not react, but only a
        // single click arms an action.
        event.consume()
        if (mouseEvent.clickCount == 1) {
          pressedGlyph = PressedChipGlyph(inlay, hit)
        }
      }
    }

    override fun mouseReleased(event: EditorMouseEvent) {
      val pressed = pressedGlyph ?: return
      pressedGlyph = null
      val mouseEvent = event.mouseEvent
      val releasedInlay = inlayAt(mouseEvent.point) ?: return
      // Identity check: dragging off the pressed chip before release cancels the action.
      if (releasedInlay !== pressed.inlay) return
      val releasedHit = releasedInlay.renderer.plate.hit(releasedInlay, mouseEvent.point)
      if (releasedHit != pressed.hit) return
      releasedInlay.renderer.handleHit(
        pressed.hit,
        AirOpenGesture.capture(mouseEvent, editor.contentComponent),
      )
      event.consume()
    }

    override fun mouseClicked(event: EditorMouseEvent) {
      // Reached for body clicks; glyph clicks were already armed at press and run at release.
      if (event.mouseEvent.button != MouseEvent.BUTTON1 || event.mouseEvent.clickCount != 1) return
      val inlay = inlayAt(event.mouseEvent.point) ?: return
      val hit = inlay.renderer.plate.hit(inlay, event.mouseEvent.point)
      // Glyph actions run on the matching release, so the click only consumes them.
      if (hit == AgentPromptInlineChipHit.ACTION_GLYPH || hit == AgentPromptInlineChipHit.CLOSE_GLYPH) {
        event.mouseEvent.consume()
        return
      }
      // The gesture is captured relative to the content component, the same as on the release
      // path.
      val gesture = AirOpenGesture.capture(event.mouseEvent, editor.contentComponent)
      inlay.renderer.handleHit(
        hit,
        gesture,
      )
      event.mouseEvent.consume()
    }
  }, parentDisposable)

  editor.addEditorMouseMotionListener(object : EditorMouseMotionListener {
    override fun mouseMoved(event: EditorMouseEvent) {
      onHover(event.mouseEvent.point)
    }
  }, parentDisposable)

  // Motion events stop at the editor edge, so this listener reports null to clear any hover state.
  val exitListener = object : MouseAdapter() {
    override fun mouseExited(event: MouseEvent) {
      onHover(null)
    }
  }
  editor.contentComponent.addMouseListener(exitListener)
  // Added straight to the Swing component, so it is removed by hand when the parent is disposed.
  Disposer.register(parentDisposable) { editor.contentComponent.removeMouseListener(exitListener) }
}

/** Syncs the painted selection highlight with whether the native editor selection overlaps each inlay. */
fun refreshInlineChipSelection(editor: EditorEx, inlays: Sequence<Inlay<out AgentPromptInlineChipRenderer>>) {
  val selectionModel = editor.selectionModel
  val hasSelection = selectionModel.hasSelection()
  val selectionStart = selectionModel.selectionStart
  val selectionEnd = selectionModel.selectionEnd
  inlays.forEach { inlay ->
    if (!inlay.isValid) return@forEach
    // Closed range: with selection 5..10, an inlay at offset 10 counts as selected.
    val selected = hasSelection && inlay.offset in selectionStart..selectionEnd
    val renderer = inlay.renderer
    // Repaints only when the flag flips, so unchanged chips are not redrawn.
    if (renderer.plate.selected != selected) {
      renderer.plate.selected = selected
      inlay.repaint()
    }
  }
}

/**
 * Snapshots every inline chip in the document; inlays with other renderers are dropped.
 */
@ApiStatus.Internal
fun airPromptInlineChips(editor: Editor): List<AirPromptInlineChipView> = editor.inlayModel
  .getInlineElementsInRange(0, editor.document.textLength)
  .mapNotNull { inlay ->
    when (val renderer = inlay.renderer) {
      is InlineContextRenderer -> AirPromptInlineChipView(
        name = renderer.presentation.name,
        bounds = renderer.plateBounds(inlay),
        closeBounds = renderer.removeGlyphBounds(inlay),
        hovered = renderer.hovered,
        actionBounds = renderer.plate.actionGlyphBounds(inlay),
      )
      is AgentPromptTokenChipRenderer -> AirPromptInlineChipView(
        name = renderer.label,
        bounds = renderer.plateBounds(inlay),
        closeBounds = renderer.removeGlyphBounds(inlay),
        hovered = renderer.hovered,
        actionBounds = renderer.actionGlyphBounds(inlay),
      )
      else -> null
    }
  }

internal data class AttachmentDisplayToken(val text: String, val snippet: Boolean)

/**
 * Snippet bodies lose leading and trailing line breaks; "\nfoo\n" becomes a fenced block holding
 * "foo", and a blank body yields null. Other items yield null when they have no reference path.
 */
private fun attachmentDisplayToken(item: AgentPromptContextItem, legacy: Boolean = false): AttachmentDisplayToken? = if (item.isCodeSnippetAttachment) {
  item.body.trim('\n', '\r').takeIf { it.isNotBlank() }
    ?.let { AttachmentDisplayToken(buildString { append("```air-snippet"); append('\n'); append(it); append('\n'); append("```") }, true) }
}
else {
  contextChipReferencePath(item)?.let {
    AttachmentDisplayToken(agentPromptMentionText(if (legacy) it else agentPromptMentionValue(it, false)), false)
  }
}

@ApiStatus.Internal
fun readChipOffsetsFromDisplayText(
  text: String,
  displayText: String,
  items: List<AgentPromptContextItem>,
): DisplayTextChipOffsets {
  // One slot per item, in item order; null means that item's token was not found.
  val offsets = Array<Int?>(items.size) { null }
  val repeats = List(items.size) { mutableListOf<Int>() }
  // asList wraps the array without copying, so writes to offsets below show up in result.
  val result = DisplayTextChipOffsets(offsets.asList(), repeats)
  // Tries the current mention form first, then the legacy raw-path form; the first pass the reader
  // accepts decides the result.
  listOf(false, true).forEach { legacy ->
    val visible = items.mapIndexedNotNull { index, item ->
      attachmentDisplayToken(item, legacy)?.let { index to it.text }
    }
    // Legacy mode changes only how a token is spelled, not whether one exists, so an empty list
    // here would be empty in both passes.
    if (visible.isEmpty()) return result
    val reader = ChipOffsetReader(text, displayText, visible.map { it.second })
    // A failed read falls through to the next form.
    val chips = reader.read() ?: return@forEach
    // Tokens are indexed among the visible items only, so each is mapped back to its item index.
    visible.forEachIndexed { tokenIndex, (itemIndex, _) ->
      offsets[itemIndex] = chips[tokenIndex]
    }
    // Repeat offsets are added to each item's list in ascending document order.
    reader.repeats
      .sortedBy { it.second }
      .forEach { (tokenIndex, offset) -> repeats[visible[tokenIndex].first] += offset }
    return result
  }
  // Reached only when both forms fail: every offset is null and every repeat list is empty.
  return result
}

/**
 * Text chip selector for [AgentPromptContextItem] in the visible Document state.
 *
 * Plain attachments use the readable @-mention written into the prompt. Code snippets
 * use an Air-owned fenced block. Otherwise a non-blank [placeholderName] is used.
 */
internal fun attachmentCopyToken(item: AgentPromptContextItem, placeholderName: String?): AttachmentDisplayToken? {
  // The item's own token wins; a placeholder is used only when none exists, and a blank one yields
  // null.
  attachmentDisplayToken(item)?.let { return it }
  return placeholderName?.takeIf { it.isNotBlank() }?.let { AttachmentDisplayToken(it, false) }
}
