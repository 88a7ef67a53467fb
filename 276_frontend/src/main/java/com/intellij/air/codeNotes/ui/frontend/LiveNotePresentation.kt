/*
 * Keeps one note's card inlay and gutter mark in an editor aligned with a live range on the
 * document. The syncing entry points read or replace that range, push the note data into the card
 * model, and then move or update the inlay and gutter highlighter for the range's presentation
 * line. When the range has become meaningless, they call the invalidated callback instead of
 * syncing. Card model changes and card resizes feed back into editor relayout and gutter hover
 * refresh. Once disposed, the syncing entry points do nothing.
 */
package com.intellij.air.codeNotes.ui.frontend

import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardModel
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardState
import com.intellij.air.codeNotes.ui.frontend.ui.CodeNoteCardView
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.ComponentInlayAlignment
import com.intellij.openapi.editor.ComponentInlayRenderer
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.InlayProperties
import com.intellij.openapi.editor.addComponentInlay
import com.intellij.openapi.editor.markup.HighlighterTargetArea
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.TextRange
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent

import javax.swing.JComponent

/**
 * The visual presentation of one note in one editor: where it is inlaid, which line is attached to the
 * editor's gutter action, and the [CodeNoteCardModel] driving its UI.
 */
internal class LiveNotePresentation(
  private val editor: Editor,
  range: TextRange,
  private var data: NotePresentationData,
  private var invalidated: () -> Unit,
  private val refreshGutterHover: () -> Unit,
  private val gutterHoverState: CodeNotesGutterHoverState,
) : Disposable {
  private val viewportPreserver = EditorViewportPreserver(editor)
  /**
   * The marker keeps emptied ranges only while data is a Draft, so data must already be set before
   * any call to createLiveRange.
   */
  private var liveRange = createLiveRange(range)
  private var inlay: Inlay<ComponentInlayRenderer<JComponent>>? = null
  private var gutterMarker: RangeHighlighter? = null
  private var inlayLine: Int? = null
  private val cardModel = createCardModel(data, locationPresentation(range, editor.document))
  private var cardModelListener: AutoCloseable? = null
  /**
   * Holds the card state from the previous model event, so the listener refreshes gutter hover
   * only when the state actually changed.
   */
  private var lastCardState = cardModel.state

  /** Last reported width of the card component; null until first reported. */
  private var lastCardComponentWidth: Int? = null
  /**
   * Created before init runs, because synchronizeLayout in init needs the renderer to build the
   * first inlay.
   */
  private val renderer = createEditorInlayRenderer(cardModel)
  private var disposed = false

  init {
    // The listener is installed before the first sync, so model changes made during that sync
    // still revalidate layout; with no inlay yet, those calls skip the inlay.
    installCardModelListener()
    synchronizeFromMarker()
  }

  fun applySnapshot(range: TextRange, data: NotePresentationData) {
    if (disposed) return
    // Set before replaceLiveRange so the new marker's empty-range rule matches the new data kind.
    this.data = data
    replaceLiveRange(range)
    synchronizeCardModel(range)
    synchronizeLayout(range)
  }

  /**
   * Replaces only the attached data while the live range is kept; falls back to [invalidated] when the
   * range has become meaningless.
   */
  fun applyPresentationData(data: NotePresentationData) {
    if (disposed) return
    // Null when the marker is invalid, or when it has collapsed to zero width and the note is not
    // a draft.
    val range = liveRange.currentRange()
    if (range == null) {
      invalidated()
      return
    }
    this.data = data
    synchronizeCardModel(range)
    synchronizeLayout(range)
  }

  fun reanchor(range: TextRange) {
    if (disposed) return
    // The new marker takes its empty-range rule from the data already held.
    replaceLiveRange(range)
    synchronizeCardModel(range)
    synchronizeLayout(range)
  }

  fun currentRange(): TextRange? = liveRange.currentRange()

  fun beginPendingAttach(text: String): Boolean = cardModel.beginPendingAttach(text)

  fun restoreDraftAfterRejectedPendingAttach() = cardModel.restoreDraftAfterRejectedPendingAttach()

  /**
   * Turns this draft presentation into one showing an existing note, anchored to [range] and reporting
   * invalidation through the new [invalidated] callback.
   */
  fun promoteToExisting(
    range: TextRange,
    data: NotePresentationData.Existing,
    invalidated: () -> Unit,
  ) {
    check(this.data is NotePresentationData.Draft) { "Only a draft presentation can be promoted" }
    // Swapped before applySnapshot, so any later invalidation reaches the new callback.
    // applySnapshot then stores the Existing data before creating the marker, so the new marker no
    // longer keeps emptied ranges.
    this.invalidated = invalidated
    applySnapshot(range, data)
  }

  /** Document line where the presentation is attached, or null once the range is gone. */
  fun presentationLine(): Int? {
    val range = currentRange() ?: return null
    return range.presentationLine(editor.document)
  }

  fun hasGutterMarkerOn(line: Int): Boolean {
    val marker = gutterMarker ?: return false
    // Compares lines, not offsets, so any offset on the marked line matches.
    return marker.isValid && editor.document.getLineNumber(marker.startOffset) == line
  }

  /**
   * Returns true only when the inlay was recreated or the gutter marker changed, and false when
   * the range is gone.
   */
  fun synchronizeFromMarker(): Boolean {
    if (disposed) return false
    val range = liveRange.currentRange()
    if (range == null) {
      invalidated()
      return false
    }
    synchronizeCardModel(range)
    return synchronizeLayout(range)
  }

  override fun dispose() {
    // The flag makes repeated dispose calls harmless and stops later sync calls.
    if (disposed) return
    disposed = true
    cardModelListener?.close()
    cardModelListener = null
    inlay?.let { Disposer.dispose(it) }
    inlay = null
    gutterMarker?.dispose()
    gutterMarker = null
    Disposer.dispose(liveRange)
  }

  private fun replaceLiveRange(range: TextRange) {
    // The replacement is built before the old marker is released. If the constructor rejects a
    // range outside the document, the previous live range stays in place and undisposed.
    val replacement = createLiveRange(range)
    val previous = liveRange
    liveRange = replacement
    Disposer.dispose(previous)
  }

  private fun createLiveRange(range: TextRange): LiveCodeNoteRange =
    LiveCodeNoteRange(editor.document, range, keepsEmptiedRange = data is NotePresentationData.Draft)

  private fun synchronizeCardModel(range: TextRange) {
    val location = locationPresentation(range, editor.document)
    cardModel.syncCardUi(data.noteUi)
    when (val current = data) {
      is NotePresentationData.Draft -> cardModel.syncDraftItems(current.draftItems, location)
      is NotePresentationData.Existing -> cardModel.syncExistingNote(
        noteText = current.note.text,
        state = current.state,
        noteCanDelete = current.note.canDelete,
        noteCanEdit = current.note.canEdit,
        parentHeader = current.parentHeader,
        location = location,
        actions = current.actions,
      )
    }
  }

  private fun synchronizeLayout(range: TextRange): Boolean {
    val line = range.presentationLine(editor.document)
    val offset = editor.document.getLineStartOffset(line)
    val gutterChanged = synchronizeGutterMarker(line)
    val current = inlay
    val movedInline = current == null || !current.isValid || current.offset != offset || inlayLine != line
    inlayLine = line
    if (movedInline) {
      current?.let { Disposer.dispose(it) }
      // The inlay stays attached to the text before its offset and remains visible inside folded
      // regions.
      val properties = InlayProperties()
        .relatesToPrecedingText(true)
        .showWhenFolded(true)
      inlay = editor.addComponentInlay(offset, properties, renderer)
      refreshGutterHover()
      // A new inlay always counts as a layout change, whatever the gutter result.
      return true
    }
    current.update()
    return gutterChanged
  }

  private fun installCardModelListener() {
    // Every model change relayouts the card, but gutter hover is refreshed only when the card
    // state changed.
    cardModelListener = cardModel.addListener {
      val state = cardModel.state
      val gutterChanged = state != lastCardState
      lastCardState = state
      onCardLayoutChanged()
      if (gutterChanged) refreshGutterHover()
    }
  }

  /**
   * The card changed presentation, so its enclosing inline Swing component and the editor layout around
   * it must be invalidated.
   */
  private fun onCardLayoutChanged() {
    // Revalidate the inline Swing component before the editor's content component.
    (inlay?.renderer?.component as? JComponent)?.revalidate()
    // Recomputes the inlay's size after the component revalidates.
    inlay?.update()
    editor.contentComponent.revalidate()
    editor.contentComponent.repaint()
  }

  private fun createEditorInlayRenderer(model: CodeNoteCardModel): ComponentInlayRenderer<JComponent> {
    val component = CodeNoteCardView.wrapLeftAligned(
      CodeNoteCardView.create(model, viewportPreserver), model)
    // Relayout the inlay whenever the card's width changes.
    component.addComponentListener(object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) {
        val width = component.width
        // Skipping equal widths keeps resize events at the same width from triggering another
        // relayout.
        if (lastCardComponentWidth == width) return
        lastCardComponentWidth = width
        onCardLayoutChanged()
      }
    })
    // The card component is sized to the visible width of the editor viewport.
    return ComponentInlayRenderer(component, ComponentInlayAlignment.FIT_VIEWPORT_WIDTH)
  }

  private fun synchronizeGutterMarker(line: Int): Boolean {
    val renderer = createGutterRenderer(line)
    val current = gutterMarker
    val offset = editor.document.getLineStartOffset(line)
    // A valid marker already at the line start is reused. If the new renderer equals the installed
    // one, nothing changes and the method returns false.
    if (current != null && current.isValid && current.startOffset == offset) {
      if (current.gutterIconRenderer == renderer) return false
      current.gutterIconRenderer = renderer
      refreshGutterHover()
      return true
    }
    current?.dispose()
    // The highlighter is zero-width at the line start and covers whole lines, so it carries only
    // the gutter icon.
    gutterMarker = editor.markupModel
      .addRangeHighlighter(null, offset, offset, 3000, HighlighterTargetArea.LINES_IN_RANGE)
      .also { it.gutterIconRenderer = renderer }
    refreshGutterHover()
    return true
  }

  private fun createGutterRenderer(line: Int): CodeNoteGutterIconRenderer {
    val kind = gutterActionKind()
    // The when must cover every kind, even though gutterActionKind yields only DRAFT or ATTACHED.
    val icon = when (kind) {
      CodeNoteGutterMarkKind.DRAFT -> CodeNoteGutterDraftIcon
      CodeNoteGutterMarkKind.ATTACHED,
      CodeNoteGutterMarkKind.TRANSIENT_ADD,
        -> codeNoteGutterCommentIcon
    }
    return CodeNoteGutterIconRenderer(
      line,
      kind,
      icon,
      gutterHoverState,
      kind.tooltip(),
      null,
      null,
    )
  }

  private fun gutterActionKind(): CodeNoteGutterMarkKind =
    when {
      // Only the card state decides DRAFT here; whether data is a Draft is not checked.
      cardModel.state == CodeNoteCardState.NEW_DRAFT -> CodeNoteGutterMarkKind.DRAFT
      else -> CodeNoteGutterMarkKind.ATTACHED
    }
}
