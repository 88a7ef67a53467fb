/*
 * Shows the prompt's context entries as chips, drawn as inline inlays in the prompt editor, each
 * anchored to a document offset, and keeps those anchors, the document text and the entry list in
 * step. The owner pushes the full entry list through render(), which assigns anchors to new
 * entries, rebuilds every inlay and calls onProjectionChanged. User gestures such as a chip click,
 * Backspace or Delete, an edit that deletes a chip, or replacing a selection are reported through
 * onRemove; a position is dropped only when a later render omits its entry. The flags
 * ownDocumentEdit, updatingInlays and replayingGestureUndo let listeners tell the controller's own
 * edits apart from user edits. Document writes go through invokeLater whenever writes are
 * currently prohibited.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.isImageAttachment
import com.intellij.air.frontend.prompt.api.isSessionToolWindowRequest
import com.intellij.air.frontend.prompt.image.AgentPromptSnippetRepasteHandler
import com.intellij.air.frontend.prompt.image.AGENT_PROMPT_SNIPPET_REPASTE_HANDLER_KEY
import com.intellij.air.shared.prompt.AgentPromptInlineImagePlacement
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CustomShortcutSet
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.undo.BasicUndoableAction
import com.intellij.openapi.command.undo.DocumentReferenceManager
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.InlayModel
import com.intellij.openapi.editor.InlayProperties
import com.intellij.openapi.editor.RangeMarker
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseListener
import com.intellij.openapi.editor.event.EditorMouseMotionListener
import com.intellij.openapi.editor.event.SelectionEvent
import com.intellij.openapi.editor.event.SelectionListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.Disposer
import com.intellij.util.ui.JBUI
import java.awt.Cursor
import java.awt.Font
import java.awt.Point
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.lang.ref.WeakReference
import javax.accessibility.AccessibleContext
import javax.swing.JComponent
import javax.swing.KeyStroke
import kotlin.math.max
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * The instance registers itself under parentDisposable, so it is disposed with it, and all
 * editor-dependent setup waits until promptField supplies an editor. onRestoreItems is how paste,
 * undo and redo ask the owner to re-add items after an insertion point has been placed. onClearAll
 * is handed unchanged to every chip renderer.
 */
@ApiStatus.Internal
class AgentPromptInlineContextController(
  private val promptField: AirPromptEditorTextField,
  parentDisposable: Disposable,
  private val onRemove: (ContextEntry) -> Unit,
  private val onClearAll: () -> Unit,
  private val onProjectionChanged: () -> Unit = {},
  private val onRestoreItems: (List<AgentPromptContextItem>) -> Unit = {},
) : Disposable, AgentPromptSnippetRepasteHandler {
  // offset is a cached copy of the anchor, refreshed from a valid inlay by syncOffsetsFromInlays
  // and kept as it is while inlay is null. sequence comes from nextSequence and orders chips that
  // share an offset.
  private class Position(
    var offset: Int,
    val sequence: Long,
    var inlay: Inlay<InlineContextRenderer>? = null,
  ) {
    /**
     * When true, render leaves this anchor out of droppedAnchors, so the space after it is not
     * deleted together with the chip.
     */
    var preserveSeparatorOnRemoval = false

    /**
     * An inlay that is already invalid is not disposed a second time. The field is cleared in both
     * cases, so later syncs keep the cached offset.
     */
    fun disposeInlay() {
      inlay?.takeIf { it.isValid }?.let { Disposer.dispose(it) }
      inlay = null
    }
  }

  /** Snippet text remembered from the last snippet paste, expanded if the same text is pasted again. */
  private class RepastableSnippet(
    @JvmField val itemId: String,
    @JvmField val text: String,
  )

  /**
   * Weak reference to `this`, so registered undo actions do not keep the controller alive.
   * Once the controller is gone, their undo and redo do nothing.
   */
  private val undoTarget: WeakReference<AgentPromptInlineContextController> = WeakReference(this)
  // Keyed by entry id. Display order does not come from this map's order; it comes from offset and
  // then sequence in orderedEntries.
  private val positions = LinkedHashMap<String, Position>()
  // One inlay for each anchor group that has hidden chips, carrying the hidden count. All of them
  // are disposed and recreated on every rebuild.
  private val overflowInlays = ArrayList<Inlay<InlineOverflowRenderer>>()
  // The exact list last passed to render. Reconciliation, snippet lookup and the default ordering
  // all read it.
  private var renderedEntries = emptyList<ContextEntry>()
  private var editor: EditorEx? = null
  // Increases on every new position and is never reset, so an entry added later at a shared offset
  // sorts after the earlier ones.
  private var nextSequence = 0L
  // A zero-length range marker, so the remembered point follows edits made before the next render.
  // Only a render that adds entries consumes it.
  private var pendingInsertion: RangeMarker? = null
  private var hoveredRenderer: InlineContextRenderer? = null
  private val chipHoverManager = AgentPromptChipHoverManager(this)
  private var editorBaseAccessibleDescription: String? = null
  private var appliedAccessibleDescription: String? = null
  // -1 means no layout has happened yet. availableChipWidth never returns a negative value, so the
  // first resize always triggers a rebuild.
  private var lastAvailableChipWidth = -1
  // True while the controller adds or disposes inlays itself. The onRemoved and resize listeners
  // then ignore those changes.
  private var updatingInlays = false
  // Each of these two flags lets at most one invokeLater of its kind be pending at a time.
  private var anchorReconcileScheduled = false
  private var anchorSeparatorsScheduled = false
  private var disposed = false
  private var repastableSnippet: RepastableSnippet? = null
  // The snippet-repaste listener skips document changes made while this is set.
  private var ownDocumentEdit = false
  // Filled in beforeDocumentChange with the entries whose chips lie inside the replaced selection,
  // and emptied again in documentChanged.
  private var selectionDeletionSurvivors = emptyList<ContextEntry>()
  // The last non-empty selection before a selection change. It lets an edit that arrives just
  // after the selection was cleared still match that selection.
  private var recentSelectionRange: Pair<Int, Int>? = null

  init {
    Disposer.register(parentDisposable, this)
    // These three hooks are published as document user data, so code holding only the document can
    // reach them by key. dispose resets all three to null.
    promptField.document.putUserData(AGENT_PROMPT_CONTEXT_COPY_SPLICER, ::spliceSelectedText)
    promptField.document.putUserData(AGENT_PROMPT_CONTEXT_COPY_ITEMS, ::copiedContextItems)
    promptField.document.putUserData(AGENT_PROMPT_CONTEXT_PASTE_RESTORER, ::restoreContextItems)
    // Any edit not made by the controller forgets the remembered snippet, so only a repaste that
    // comes immediately after the snippet paste expands it.
    promptField.document.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        if (ownDocumentEdit) {
          return
        }
        repastableSnippet = null
        if (event.newLength > 0) {
          // Inserted text may have closed up a chip's anchor separator.
          scheduleAnchorSeparators()
        }
      }
    }, this)
    // No editor may exist yet. installEditor runs once promptField creates one, and until then
    // positions hold offsets but no inlays.
    promptField.addEditorSetupHook(::installEditor)
  }

  /**
   * Runs [action] with its document changes marked as the controller's own, so the snippet-repaste listener ignores them.
   * Inlay changes are marked with [withOwnedInlayChanges] instead.
   */
  private inline fun <T> runOwnDocumentEdit(action: () -> T): T {
    // The previous value is restored rather than cleared, so nested calls keep the flag set until
    // the outermost call returns.
    val previous = ownDocumentEdit
    ownDocumentEdit = true
    try {
      return action()
    }
    finally {
      ownDocumentEdit = previous
    }
  }

  /** Remembers the caret as the place for the next added entries. */
  fun captureInsertionPoint() {
    // With no editor yet, the end of the document is used.
    val editor = editor
    replacePendingInsertion(editor?.caretModel?.offset ?: promptField.document.textLength)
  }

  // Used by undo, redo and paste restore, so that entries added by the next render anchor at
  // offset.
  fun placeNextEntriesAt(offset: Int) {
    replacePendingInsertion(offset)
  }

  fun cancelPendingInsertion() {
    pendingInsertion?.dispose()
    pendingInsertion = null
  }

  // Phases: drop positions for ids that are gone, choose the insertion offset, open or close the
  // instruction line, add a separator, create positions, then remove orphaned separators and
  // rebuild inlays. Undo is registered only for additions made at a live insertion marker.
  fun render(entries: List<ContextEntry>) {
    val oldIds = renderedEntries.mapTo(HashSet()) { it.id }
    val newIds = entries.mapTo(HashSet()) { it.id }
    // Entries with the same id share one position, so their chips cannot be removed individually.
    if (newIds.size != entries.size) {
      val duplicated = entries.groupingBy { it.id }.eachCount().filterValues { it > 1 }
      LOG.error("Prompt context entries share an id; their chips cannot be removed individually. Duplicated ids: ${duplicated.keys}")
    }
    // Offsets of removed anchors whose trailing space may now be orphaned.
    // removeOrphanedAnchorSeparators checks them after the new positions exist.
    val droppedAnchors = mutableListOf<Int>()
    // Live offsets are taken before the offsets below are set and the inlays are rebuilt.
    syncOffsetsFromInlays()
    withOwnedInlayChanges {
      positions.keys.filter { it !in newIds }.forEach { id ->
        positions.remove(id)?.also { removed ->
          if (!removed.preserveSeparatorOnRemoval) {
            droppedAnchors += (removed.inlay?.takeIf(Inlay<*>::isValid)?.offset ?: removed.offset)
          }
          removed.disposeInlay()
        }
      }
    }
    // Ids that were not in the previous render. Only these get the insertion offset.
    val addedIds = newIds - oldIds
    val liveMarker = pendingInsertion?.takeIf { it.isValid }
    // Without a live marker, new entries anchor at the end of the document.
    val insertionOffset = liveMarker?.startOffset ?: promptField.document.textLength
    val gestureInsertion = liveMarker != null
    // The first chips on an empty prompt open an instruction line above them.
    val opensInstructionLine = oldIds.isEmpty() && addedIds.isNotEmpty() && promptField.document.textLength == 0
    when {
      opensInstructionLine -> openInstructionLine()
      // With no chips left, the instruction line goes away again.
      oldIds.isNotEmpty() && newIds.isEmpty() -> closeInstructionLine()
    }
    // The space goes in at insertionOffset before the new positions exist, so the new chips sit
    // before it. Example: with the marker at 3 in "abcdef", the text becomes "abc def" and the
    // chip is anchored at 3.
    if (addedIds.isNotEmpty() && !opensInstructionLine) {
      ensureAnchorSeparator(insertionOffset)
    }
    for (entry in entries) {
      val existing = positions[entry.id]
      if (existing == null) {
        // coerceIn keeps the anchor inside the current document, because the separator and
        // instruction-line edits above may have changed its length.
        positions[entry.id] = Position(insertionOffset.coerceIn(0, promptField.document.textLength), nextSequence++)
      }
      else if (entry.id in addedIds) {
        existing.offset = insertionOffset.coerceIn(0, promptField.document.textLength)
      }
    }
    // The marker is consumed only when something was added, so a render that only removes entries
    // keeps the remembered point.
    if (addedIds.isNotEmpty()) {
      cancelPendingInsertion()
    }

    renderedEntries = entries
    // Orphaned separators are deleted before the rebuild, so inlays are created at final offsets.
    removeOrphanedAnchorSeparators(droppedAnchors)
    rebuildInlays()
    updateAccessibleDescription()
    promptField.setPlaceholderSuppressed(entries.isNotEmpty())
    // A render driven by an undo or redo replay must not register a new undo action; otherwise
    // undoing would stack further steps.
    if (gestureInsertion && !replayingGestureUndo) {
      registerGestureAddUndo(entries.filter { it.id in addedIds }, insertionOffset)
    }
    onProjectionChanged()
  }

  // The action is recorded inside a named command, so the undo manager offers it as a step of its
  // own. Nothing is registered without an editor that has a project.
  private fun registerGestureAddUndo(added: List<ContextEntry>, offset: Int) {
    if (disposed || added.isEmpty()) return
    val editor = editor ?: return
    val project = editor.project ?: return
    val items = added.map { it.item }
    val reference = DocumentReferenceManager.getInstance().create(promptField.document)
    val controllerRef = undoTarget
    // Undo removes the added entries again; redo restores them at the same offset.
    val action = object : BasicUndoableAction(reference) {
      override fun undo() {
        val controller = controllerRef.get() ?: return
        // Undo goes through requestEntryRemoval, the same path as a user removal, so the owner
        // decides how the entry list changes.
        controller.scheduleGestureUndoReplay { added.forEach(controller::requestEntryRemoval) }
      }

      override fun redo() {
        val controller = controllerRef.get() ?: return
        controller.scheduleGestureUndoReplay {
          // The marker is placed first, so the restored items are anchored at the offset where
          // they were originally added.
          controller.placeNextEntriesAt(offset)
          controller.onRestoreItems(items)
        }
      }
    }
    CommandProcessor.getInstance().executeCommand(
      project,
      { UndoManager.getInstance(project).undoableActionPerformed(action) },
      AgentPromptBundle.message("popup.context.inline.add.undo"),
      null,
    )
  }

  // Registers undo before removal, because the undo action reads the entry's current position,
  // which removal can drop.
  private fun removeEntryByUserGesture(entry: ContextEntry) {
    if (!replayingGestureUndo) {
      registerGestureRemoveUndo(entry)
    }
    requestEntryRemoval(entry)
  }

  /** Set while an undo or redo replays a gesture, so the replay registers no new undo action. */
  private var replayingGestureUndo = false

  private fun registerGestureRemoveUndo(entry: ContextEntry) {
    if (disposed) return
    val editor = editor ?: return
    val project = editor.project ?: return
    val item = entry.item
    // The position is read now, before removal can drop it. If there is no position, undo restores
    // the item at the end of the document.
    val position = positions[entry.id]
    // Captured so that redo repeats the same separator behaviour, for example keeping the space
    // after an expanded chip.
    val separatorWasPreserved = position?.preserveSeparatorOnRemoval == true
    val offset = position?.let { it.inlay?.takeIf(Inlay<*>::isValid)?.offset ?: it.offset }
      ?.coerceIn(0, promptField.document.textLength)
      ?: promptField.document.textLength
    val reference = DocumentReferenceManager.getInstance().create(promptField.document)
    val controllerRef = undoTarget
    // Undo restores the entry at its former offset; redo removes it again.
    val action = object : BasicUndoableAction(reference) {
      override fun undo() {
        val controller = controllerRef.get() ?: return
        controller.scheduleGestureUndoReplay {
          controller.placeNextEntriesAt(offset)
          controller.onRestoreItems(listOf(item))
        }
      }

      override fun redo() {
        val controller = controllerRef.get() ?: return
        controller.scheduleGestureUndoReplay {
          // The flag is set on whatever position exists at redo time, which may be a new Position
          // created when undo re-added the entry.
          controller.positions[entry.id]?.preserveSeparatorOnRemoval = separatorWasPreserved
          controller.requestEntryRemoval(entry)
        }
      }
    }
    CommandProcessor.getInstance().executeCommand(
      project,
      { UndoManager.getInstance(project).undoableActionPerformed(action) },
      AgentPromptBundle.message("popup.context.inline.remove"),
      null,
    )
  }

  /** Runs an undo or redo mutation later on the EDT, marked as a gesture replay. */
  private fun scheduleGestureUndoReplay(mutation: () -> Unit) {
    // The mutation runs after the undo manager's call has returned. ModalityState.any() lets it
    // run even while a modal dialog is showing.
    ApplicationManager.getApplication().invokeLater({
      if (disposed) return@invokeLater
      val previous = replayingGestureUndo
      replayingGestureUndo = true
      try {
        mutation()
      }
      finally {
        replayingGestureUndo = previous
      }
    }, ModalityState.any())
  }

  // Uses live inlay offsets. Entries without a position sort last. Example: A at 4 with sequence
  // 2, B at 4 with sequence 0 and C at 0 are ordered C, B, A.
  fun orderedEntries(entries: List<ContextEntry> = renderedEntries): List<ContextEntry> {
    syncOffsetsFromInlays()
    return entries.sortedWith(compareBy<ContextEntry> { positions[it.id]?.offset ?: Int.MAX_VALUE }
                                .thenBy { positions[it.id]?.sequence ?: Long.MAX_VALUE })
  }

  // index counts every entry in display order, not only images. Example: ordered [file, image,
  // image] gives placements with indices 1 and 2.
  fun inlineImagePlacements(entries: List<ContextEntry> = renderedEntries): List<AgentPromptInlineImagePlacement> {
    val ordered = orderedEntries(entries)
    return ordered.mapIndexedNotNull { index, entry ->
      if (!entry.item.isImageAttachment()) return@mapIndexedNotNull null
      val offset = positions[entry.id]?.offset
      if (offset == null) {
        LOG.warn("Inline prompt image has no editor position: contextItemIndex=$index")
        return@mapIndexedNotNull null
      }
      AgentPromptInlineImagePlacement(index, offset)
    }
  }

  // Returns null when no entry yields a display token, so plain prompt text has no token text.
  // Example: promptText "  hi" with a chip at offset 4 gives trimStart 2, and the token is placed
  // at 2, the end of "hi". A chip at offset 0 clamps to 0.
  fun buildDisplayText(
    promptText: String,
    submittedItem: (AgentPromptContextItem) -> AgentPromptContextItem = { it },
  ): String? {
    // Offsets are document-based, while the tokens are spliced into the trimmed text.
    val trimStart = promptText.indexOfFirst { !it.isWhitespace() }
      .let { if (it < 0) promptText.length else it }
    val trimmed = promptText.trim()
    val placements = orderedEntries().mapNotNull { entry ->
      val offset = positions[entry.id]?.offset ?: return@mapNotNull null
      val token = submittedItem(entry.item).attachmentDisplayToken() ?: return@mapNotNull null
      (offset - trimStart).coerceIn(0, trimmed.length) to token
    }
    if (placements.isEmpty()) return null
    return spliceTokens(trimmed, placements)
  }

  // For each selection range, takes the document text and splices a copy token in for every chip
  // whose anchor lies within start..end inclusive. Segments are joined with "\n". Example: range
  // 2..6 of "ab cdef" with a chip at 6 gives the token after "cdef". Returns null when no chip
  // fell inside any range.
  private fun spliceSelectedText(startOffsets: IntArray, endOffsets: IntArray, text: String): String? {
    if (disposed || editor == null) return null
    val ordered = orderedAttachmentEntries()
    if (ordered.isEmpty()) return null
    // Chip names come from the shared presentation resolution, so copied tokens use the same names
    // as the rendered chips.
    val names = resolveContextChipPresentations(ordered).associate { it.entry.id to it.name }
    val chars = promptField.document.immutableCharSequence
    var spliced = false
    val segments = startOffsets.indices.map { index ->
      val start = startOffsets[index].coerceIn(0, chars.length)
      val end = endOffsets[index].coerceIn(start, chars.length)
      val base = chars.subSequence(start, end).toString()
      val placements = ordered.mapNotNull { entry ->
        val offset = positions[entry.id]?.let { it.inlay?.takeIf(Inlay<*>::isValid)?.offset ?: it.offset } ?: return@mapNotNull null
        if (offset !in start..end) return@mapNotNull null
        val token = entry.item.attachmentCopyToken(names[entry.id]) ?: return@mapNotNull null
        spliced = true
        (offset - start) to token
      }
      spliceTokens(base, placements)
    }
    // A null result tells the caller that no chip was copied.
    return if (spliced) segments.joinToString("\n") else null
  }

  // Offsets refer to the copied text after the ranges are joined. Example: ranges 0..3 and 10..12
  // with a chip at 11 place the item at 4 + 11 - 10 = 5.
  private fun copiedContextItems(startOffsets: IntArray, endOffsets: IntArray): List<Pair<Int, AgentPromptContextItem>>? {
    if (disposed || editor == null) return null
    val ordered = orderedAttachmentEntries()
    if (ordered.isEmpty()) return null
    val chars = promptField.document.immutableCharSequence
    var base = 0
    val placements = startOffsets.indices.flatMap { index ->
      val start = startOffsets[index].coerceIn(0, chars.length)
      val end = endOffsets[index].coerceIn(start, chars.length)
      val selected = ordered.mapNotNull { entry ->
        val offset = positions[entry.id]?.let { it.inlay?.takeIf(Inlay<*>::isValid)?.offset ?: it.offset } ?: return@mapNotNull null
        if (offset in start..end) (base + offset - start) to entry.item else null
      }
      // +1 mirrors the "\n" joining the copied selection ranges.
      base += end - start + 1
      selected
    }
    return placements.takeIf { it.isNotEmpty() }
  }

  // Session tool window requests take no part in copy and paste.
  private fun orderedAttachmentEntries(): List<ContextEntry> = orderedEntries().filterNot { it.item.isSessionToolWindowRequest() }

  // Each item gets its own insertion point before its own onRestoreItems call, so items pasted at
  // different offsets are not all anchored at one marker.
  private fun restoreContextItems(placements: List<Pair<Int, AgentPromptContextItem>>) {
    if (disposed) return
    for ((offset, item) in placements) {
      placeNextEntriesAt(offset)
      onRestoreItems(listOf(item))
    }
  }

  /** Remembers a snippet pasted as a chip, so pasting the same text again expands it into text. */
  override fun rememberSnippetPaste(itemId: String, text: String) {
    if (disposed) return
    repastableSnippet = RepastableSnippet(itemId, text)
  }

  // The remembered snippet is cleared before the comparison, so a non-matching paste also forgets
  // it. The entry is matched by item id, not by entry id.
  override fun tryExpandRepastedSnippet(text: String): Boolean {
    if (disposed) return false
    val remembered = repastableSnippet ?: return false
    repastableSnippet = null
    if (remembered.text != text) return false
    val entry = renderedEntries.find { it.item.itemId == remembered.itemId } ?: return false
    return expandEntry(entry, text, AgentPromptBundle.message("popup.context.inline.paste.snippet.as.text"))
  }

  // Replaces a chip with plain text at the chip's anchor and moves the caret to the end of the
  // inserted text. Returns false when there is no editor or no position.
  private fun expandEntry(
    entry: ContextEntry,
    text: String = entry.item.body,
    commandName: String = AgentPromptBundle.message("popup.context.inline.expand"),
  ): Boolean {
    if (disposed) return false
    val editor = editor ?: return false
    if (editor.isDisposed) return false
    val position = positions[entry.id] ?: return false
    // The anchor is read before removal, because removal may drop the position.
    val offset = (position.inlay?.takeIf(Inlay<*>::isValid)?.offset ?: position.offset)
      .coerceIn(0, promptField.document.textLength)
    repastableSnippet = null
    val document = promptField.document
    // Removal and insertion run as one command, so a single undo reverts both.
    runOwnDocumentEdit {
      CommandProcessor.getInstance().executeCommand(editor.project, {
        // The inserted text takes the chip's place, so its anchor separator stays.
        position.preserveSeparatorOnRemoval = true
        // Removal is reported through onRemove. The text is then inserted at the saved offset,
        // whether or not the owner has already re-rendered.
        removeEntryByUserGesture(entry)
        ApplicationManager.getApplication().runWriteAction {
          val at = offset.coerceIn(0, document.textLength)
          document.insertString(at, text)
          editor.caretModel.moveToOffset((at + text.length).coerceIn(0, document.textLength))
        }
      }, commandName, null)
    }
    return true
  }

  // Inserts tokens from the highest offset to the lowest, so earlier insertions do not shift
  // offsets still to be used. With a stable sort, tokens T1 and T2 at the same offset go in as T2
  // first and then T1 before it, ending as T1 T2. At either end of the text, '\n' stands in as the
  // neighbouring character.
  private fun spliceTokens(base: String, placements: List<Pair<Int, AttachmentDisplayToken>>): String {
    if (placements.isEmpty()) return base
    val result = StringBuilder(base)
    for ((offset, token) in placements.sortedBy { it.first }.asReversed()) {
      val safeOffset = offset.coerceIn(0, result.length)
      val before = if (safeOffset > 0) result[safeOffset - 1] else '\n'
      val after = if (safeOffset < result.length) result[safeOffset] else '\n'
      result.insert(safeOffset, token.spliceInto(before, after))
    }
    return result.toString()
  }

  // Clearing undoTarget turns registered undo actions into no-ops. Inlays are disposed under
  // withOwnedInlayChanges, and disposed is already true, so the onRemoved listener schedules no
  // reconcile.
  override fun dispose() {
    disposed = true
    undoTarget.clear()
    promptField.document.putUserData(AGENT_PROMPT_CONTEXT_COPY_SPLICER, null)
    promptField.document.putUserData(AGENT_PROMPT_CONTEXT_COPY_ITEMS, null)
    promptField.document.putUserData(AGENT_PROMPT_CONTEXT_PASTE_RESTORER, null)
    cancelPendingInsertion()
    hoveredRenderer = null
    editor?.contentComponent?.accessibleContext?.accessibleDescription = editorBaseAccessibleDescription
    appliedAccessibleDescription = editorBaseAccessibleDescription
    withOwnedInlayChanges {
      positions.values.forEach { it.disposeInlay() }
      disposeOverflowInlays()
    }
    positions.clear()
    promptField.setPlaceholderSuppressed(false)
    editor = null
    editorBaseAccessibleDescription = null
  }

  // Repeated calls with the same editor do nothing. Listeners are installed first, then positions
  // recorded before the editor existed get their inlays.
  private fun installEditor(newEditor: EditorEx) {
    if (disposed || editor === newEditor) return
    editor = newEditor
    // Makes this controller the snippet repaste handler reachable from the editor.
    newEditor.putUserData(AGENT_PROMPT_SNIPPET_REPASTE_HANDLER_KEY, this)
    // The editor's own description is kept, so chip names can be appended to it and it can be
    // restored on dispose.
    editorBaseAccessibleDescription = newEditor.contentComponent.accessibleContext?.accessibleDescription
    appliedAccessibleDescription = editorBaseAccessibleDescription
    installMouseSupport(newEditor)
    installKeyboardSupport(newEditor)
    installRemovalSupport(newEditor)
    installSelectionSupport(newEditor)
    installSelectionDeletionSupport(newEditor)
    installWidthBudgetSupport(newEditor)
    installComponentTooltip(newEditor.contentComponent) {
      // The rich hover popup takes precedence over the plain tooltip.
      if (isRichHoverClaimed()) return@installComponentTooltip null
      hoveredRenderer?.let { buildContextChipTooltipContent(it.presentation, newEditor.contentComponent) }
    }
    placePendingInstructionLineCaret(newEditor)
    syncOffsetsFromInlays()
    rebuildInlays()
    updateAccessibleDescription()
  }

  /** Set when the instruction line opened before the editor existed; [installEditor] then moves the caret onto it. */
  private var instructionLineCaretPending = false

  // The newline is inserted undo-transparently, so it is not a step the user can undo.
  private fun openInstructionLine() {
    if (disposed) return
    val app = ApplicationManager.getApplication()
    // Document writes are not allowed right now; retry later.
    if (app.lockProhibitedAdvice != null) {
      app.invokeLater({ openInstructionLine() }, ModalityState.any())
      return
    }
    val document = promptField.document
    // Text may have been typed before a deferred call runs.
    if (document.textLength != 0) return
    runOwnDocumentEdit {
      CommandProcessor.getInstance().runUndoTransparentAction {
        app.runWriteAction { document.insertString(0, "\n") }
      }
    }
    val editor = editor
    // With no editor yet, the caret move is left to placePendingInstructionLineCaret.
    if (editor == null) {
      instructionLineCaretPending = true
      return
    }
    editor.caretModel.moveToOffset(1)
  }

  /** Removes the instruction line, but only while the document holds nothing else. */
  private fun closeInstructionLine() {
    if (disposed) return
    val document = promptField.document
    // Runs only when the document is exactly the single newline, so text the user typed is never
    // deleted.
    if (document.immutableCharSequence.toString() != "\n") return
    // The pending caret move is cancelled even when the deletion itself is deferred.
    instructionLineCaretPending = false
    val app = ApplicationManager.getApplication()
    if (app.lockProhibitedAdvice != null) {
      app.invokeLater({ closeInstructionLine() }, ModalityState.any())
      return
    }
    runOwnDocumentEdit {
      CommandProcessor.getInstance().runUndoTransparentAction {
        app.runWriteAction { document.deleteString(0, 1) }
      }
    }
  }

  private fun placePendingInstructionLineCaret(editor: EditorEx) {
    if (!instructionLineCaretPending) return
    instructionLineCaretPending = false
    val text = promptField.document.immutableCharSequence
    if (!text.startsWith("\n")) return
    // Steps aside when the user has already moved the caret somewhere.
    if (editor.caretModel.offset != 0) return
    editor.caretModel.moveToOffset(1)
  }

  // Only one insertion point exists at a time. The old marker is disposed and the offset is
  // clamped into the document.
  private fun replacePendingInsertion(offset: Int) {
    cancelPendingInsertion()
    val safeOffset = offset.coerceIn(0, promptField.document.textLength)
    pendingInsertion = promptField.document.createRangeMarker(safeOffset, safeOffset)
  }

  /** Marks inlay changes made by [action] as the controller's own, so the inlay listeners ignore them. */
  private inline fun withOwnedInlayChanges(action: () -> Unit) {
    val previous = updatingInlays
    updatingInlays = true
    try {
      action()
    }
    finally {
      updatingInlays = previous
    }
  }

  // Appends the chip names to the editor's own description. Example: base "Prompt" with chips
  // produces "Prompt " followed by the bundle message listing their names. The property change
  // fires only when the text actually changes.
  private fun updateAccessibleDescription() {
    val editor = editor ?: return
    val accessibleContext = editor.contentComponent.accessibleContext ?: return
    val oldDescription = appliedAccessibleDescription
    val names = resolveContextChipPresentations(orderedEntries()).map { it.accessibleName }
    val attachmentDescription = names.takeIf { it.isNotEmpty() }
      ?.let { AgentPromptBundle.message("popup.context.inline.accessible.description", it.joinToString()) }
    val newDescription = listOfNotNull(editorBaseAccessibleDescription, attachmentDescription)
      .takeIf { it.isNotEmpty() }
      ?.joinToString(" ")
    if (oldDescription == newDescription) return
    appliedAccessibleDescription = newDescription
    accessibleContext.accessibleDescription = newDescription
    accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_DESCRIPTION_PROPERTY, oldDescription, newDescription)
  }

  // Every rebuild disposes and recreates all inlays. Priorities count down in display order across
  // every presentation, hidden ones included. For example, three chips get 3, 2 and 1.
  private fun rebuildInlays() {
    val targetEditor = editor ?: return
    withOwnedInlayChanges {
      positions.values.forEach { it.disposeInlay() }
      disposeOverflowInlays()

      val presentations = resolveContextChipPresentations(orderedEntries())
      val availableWidth = availableChipWidth(targetEditor)
      lastAvailableChipWidth = availableWidth
      val addedSpaceWidth = EditorUtil.getSpaceWidth(Font.PLAIN, targetEditor)
      val basePriority = presentations.size
      var visiblePriority = 0

      // Chips that share an anchor form one group and share one width budget. Entries without a
      // position are grouped at 0.
      presentations.groupBy { positions[it.entry.id]?.offset ?: 0 }.forEach { (offset, groupPresentations) ->
        val groupLayout = layoutChipGroup(availableWidth, groupPresentations.size)
        val precededByWhitespace = isPrecededByWhitespace(offset)
        val hiddenInGroup = groupPresentations.size - groupLayout.visibleCount
        val followedBySpace = isFollowedBySpace(offset)
        groupPresentations.forEachIndexed { indexInGroup, presentation ->
          val priority = basePriority - visiblePriority++
          if (indexInGroup >= groupLayout.visibleCount) return@forEachIndexed
          val position = positions[presentation.entry.id] ?: return@forEachIndexed
          // The last chip of a fully visible group needs no trailing gap when a space already follows it.
          val closesRow = hiddenInGroup == 0 && indexInGroup == groupLayout.visibleCount - 1
          val renderer = InlineContextRenderer(
            presentation,
            groupLayout.chipWidth,
            if (indexInGroup == 0 && !precededByWhitespace) addedSpaceWidth else 0,
            if (closesRow && followedBySpace) 0 else addedSpaceWidth,
            { openAgentPromptContextEntry(promptField, presentation.entry, renderedEntries) },
            { expandEntry(presentation.entry) },
            { removeEntryByUserGesture(presentation.entry) },
            onClearAll,
          )
          // If the inlay cannot be added, the field becomes null and the cached offset is kept.
          position.inlay = targetEditor.inlayModel.addInlineElement(
            position.offset.coerceIn(0, promptField.document.textLength),
            InlayProperties().relatesToPrecedingText(false).priority(priority),
            renderer,
          )
        }
        // Its priority equals that of the group's last presentation. Example: with base 5 and
        // three chips after two earlier ones, visiblePriority ends at 5, giving priority 1.
        if (hiddenInGroup > 0) {
          val fallback = targetEditor.inlayModel.addInlineElement(
            offset.coerceIn(0, promptField.document.textLength),
            InlayProperties().relatesToPrecedingText(false).priority(basePriority - (visiblePriority - 1)),
            InlineOverflowRenderer(hiddenInGroup, if (followedBySpace) 0 else addedSpaceWidth),
          )
          fallback?.let(overflowInlays::add)
        }
      }
    }
  }

  private fun disposeOverflowInlays() {
    overflowInlays.forEach { inlay ->
      if (inlay.isValid) Disposer.dispose(inlay)
    }
    overflowInlays.clear()
  }

  // Example: width 300, minimum 80, maximum 200 gives 3 slots. Two entries get 150 each. Five
  // entries show 2 chips at minimum width, leaving one slot for the overflow inlay.
  private fun layoutChipGroup(availableWidth: Int, entryCount: Int): ChipGroupLayout {
    val minimumWidth = AgentPromptContextChip.minimumPlateWidth
    val maximumWidth = AgentPromptContextChip.maximumPlateWidth
    val rowSlots = max(1, availableWidth / minimumWidth)
    if (entryCount <= rowSlots) {
      return ChipGroupLayout(entryCount, (availableWidth / entryCount).coerceIn(minimumWidth, maximumWidth))
    }
    return ChipGroupLayout(max(1, rowSlots - 1), minimumWidth)
  }

  // Offset 0, and any offset past the end of the text, count as preceded by whitespace.
  private fun isPrecededByWhitespace(offset: Int): Boolean {
    if (offset <= 0) return true
    val text = promptField.document.immutableCharSequence
    return offset > text.length || text[offset - 1].isWhitespace()
  }

  // Only a literal space counts. needsAnchorSeparator, by contrast, also accepts a tab, '\r' or
  // '\n'.
  private fun isFollowedBySpace(offset: Int): Boolean {
    val text = promptField.document.immutableCharSequence
    return offset in text.indices && text[offset] == ' '
  }

  /** Inserts a space at a chip anchor that is directly followed by text. */
  private fun ensureAnchorSeparator(offset: Int, remeasure: Boolean = false) {
    if (disposed || !needsAnchorSeparator(offset)) return
    // Document writes are not allowed right now; retry later.
    val app = ApplicationManager.getApplication()
    if (app.lockProhibitedAdvice != null) {
      app.invokeLater({ ensureAnchorSeparator(offset, remeasure = true) }, ModalityState.any())
      return
    }
    // Inserting at an inlay's offset pushes the inlay past the new space. These positions are
    // reset afterwards, so their chips stay before the space.
    val at = positions.values.filter { it.offset == offset }
    runOwnDocumentEdit {
      CommandProcessor.getInstance().runUndoTransparentAction {
        app.runWriteAction { promptField.document.insertString(offset, " ") }
      }
    }
    syncOffsetsFromInlays()
    at.forEach { it.offset = offset }
    if (remeasure) {
      rebuildInlays()
      onProjectionChanged()
    }
  }

  /** Restores missing anchor separators, from the last anchor to the first. */
  private fun ensureAnchorSeparators() {
    if (disposed || editor == null) return
    syncOffsetsFromInlays()
    positions.values.map(Position::offset).distinct().sortedDescending().forEach { offset ->
      ensureAnchorSeparator(offset, remeasure = true)
    }
  }

  // Any number of edits before the callback runs share a single pass.
  private fun scheduleAnchorSeparators() {
    if (disposed || anchorSeparatorsScheduled) return
    anchorSeparatorsScheduled = true
    ApplicationManager.getApplication().invokeLater({
      anchorSeparatorsScheduled = false
      ensureAnchorSeparators()
    }, ModalityState.any())
  }

  // An anchor at the very end of the document needs no separator.
  private fun needsAnchorSeparator(offset: Int): Boolean {
    val text = promptField.document.immutableCharSequence
    if (offset !in text.indices) return false
    val next = text[offset]
    return next != ' ' && next != '\t' && next != '\n' && next != '\r'
  }

  /** Removes the separators of dropped anchors that no remaining chip uses. */
  private fun removeOrphanedAnchorSeparators(anchors: List<Int>) {
    if (anchors.isEmpty()) return
    syncOffsetsFromInlays()
    anchors.distinct().filter { anchor -> positions.values.none { it.offset == anchor } }
      .sortedDescending()
      .forEach { anchor -> removeAnchorSeparator(anchor) }
  }

  // Deletes one character, and only a literal space.
  private fun removeAnchorSeparator(offset: Int, remeasure: Boolean = false) {
    if (disposed || !isFollowedBySpace(offset)) return
    // Same retry as in [ensureAnchorSeparator].
    val app = ApplicationManager.getApplication()
    if (app.lockProhibitedAdvice != null) {
      app.invokeLater({ removeAnchorSeparator(offset, remeasure = true) }, ModalityState.any())
      return
    }
    val document = promptField.document
    runOwnDocumentEdit {
      CommandProcessor.getInstance().runUndoTransparentAction {
        app.runWriteAction { document.deleteString(offset, offset + 1) }
      }
    }
    syncOffsetsFromInlays()
    if (remeasure) {
      rebuildInlays()
      onProjectionChanged()
    }
  }

  // Uses the viewport width, otherwise the visible area, otherwise maximumPlateWidth before any
  // layout. A scaled margin is subtracted, and the result never falls below minimumPlateWidth.
  private fun availableChipWidth(targetEditor: EditorEx): Int {
    val viewportWidth = targetEditor.scrollPane.viewport.width
    val editorAreaWidth = viewportWidth.takeIf { it > 0 }
                           ?: targetEditor.scrollingModel.visibleArea.width.takeIf { it > 0 }
                           ?: return AgentPromptContextChip.maximumPlateWidth
    return max(AgentPromptContextChip.minimumPlateWidth, editorAreaWidth - JBUI.scale(12))
  }

  // Inlays move with document edits, while Position.offset does not, so this runs before any code
  // that reads offsets.
  private fun syncOffsetsFromInlays() {
    positions.values.forEach { position ->
      position.inlay?.takeIf(Inlay<*>::isValid)?.let { position.offset = it.offset }
    }
  }

  // Only a single left click that lands on a chip is handled, and that click is consumed.
  private fun installMouseSupport(targetEditor: EditorEx) {
    targetEditor.addEditorMouseListener(object : EditorMouseListener {
      override fun mouseClicked(event: EditorMouseEvent) {
        if (event.mouseEvent.button != MouseEvent.BUTTON1 || event.mouseEvent.clickCount != 1) return
        val inlay = inlineContextInlayAt(targetEditor, event.mouseEvent.point) ?: return
        inlay.renderer.handleClick(inlay, event.mouseEvent.point)
        event.mouseEvent.consume()
      }
    }, this)

    targetEditor.addEditorMouseMotionListener(object : EditorMouseMotionListener {
      override fun mouseMoved(event: EditorMouseEvent) {
        updateHover(targetEditor, inlineContextInlayAt(targetEditor, event.mouseEvent.point))
        updateChipCursor(targetEditor, event.mouseEvent.point)
      }
    }, this)

    // This listener sits on the raw component rather than the editor, so its removal is tied to
    // dispose explicitly.
    val exitListener = object : MouseAdapter() {
      override fun mouseExited(event: MouseEvent) {
        updateHover(targetEditor, null)
      }
    }
    targetEditor.contentComponent.addMouseListener(exitListener)
    Disposer.register(this) {
      targetEditor.contentComponent.removeMouseListener(exitListener)
    }
  }

  // The rich hover is updated on every move. The hovered flag, repaints, tooltip hiding and cursor
  // change only when the renderer under the mouse changes.
  private fun updateHover(targetEditor: EditorEx, inlay: Inlay<InlineContextRenderer>?) {
    val renderer = inlay?.renderer
    updateRichHover(targetEditor, inlay)
    if (hoveredRenderer === renderer) return
    hideChipTooltip(targetEditor)
    hoveredRenderer?.let { oldRenderer ->
      oldRenderer.setHovered(false)
      findInlay(targetEditor, oldRenderer)?.repaint()
    }
    hoveredRenderer = renderer
    renderer?.let { newRenderer ->
      newRenderer.setHovered(true)
      findInlay(targetEditor, newRenderer)?.repaint()
    }
    targetEditor.contentComponent.cursor =
      Cursor.getPredefinedCursor(if (renderer == null) Cursor.TEXT_CURSOR else Cursor.HAND_CURSOR)
  }

  private fun updateRichHover(targetEditor: EditorEx, inlay: Inlay<InlineContextRenderer>?) =
    chipHoverManager.updateHover(targetEditor, inlay, renderedEntries)

  private fun isRichHoverClaimed(): Boolean = chipHoverManager.isClaimed(hoveredRenderer)

  // Runs after updateHover and shows a hand cursor over any inline chip renderer, including points
  // outside a context chip's own hit area.
  private fun updateChipCursor(targetEditor: EditorEx, point: Point) {
    if (targetEditor.inlayModel.getElementAt(point)?.renderer is AgentPromptInlineChipRenderer) {
      targetEditor.contentComponent.cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    }
  }

  /** Hides a chip tooltip that may still be showing for the previous hover target. */
  private fun hideChipTooltip(targetEditor: EditorEx) {
    HelpTooltip.hide(targetEditor.contentComponent)
    chipTooltipHidesForTest++
  }

  // Hover state is cleared before the owner removes the entry, so nothing keeps pointing at the
  // removed chip.
  private fun requestEntryRemoval(entry: ContextEntry) {
    editor?.let { updateHover(it, null) }
    onRemove(entry)
  }

  private fun installKeyboardSupport(targetEditor: EditorEx) {
    registerChipRemovalAction(targetEditor, KeyEvent.VK_BACK_SPACE)
    registerChipRemovalAction(targetEditor, KeyEvent.VK_DELETE)
  }

  // The shortcut is bound to the content component and unregistered when the controller is
  // disposed.
  private fun registerChipRemovalAction(targetEditor: EditorEx, keyCode: Int) {
    val action = chipRemovalAction(targetEditor, keyCode)
    action.registerCustomShortcutSet(
      CustomShortcutSet(KeyStroke.getKeyStroke(keyCode, 0)),
      targetEditor.contentComponent,
      this,
    )
  }

  private fun chipRemovalAction(targetEditor: EditorEx, keyCode: Int): DumbAwareAction {
    return object : DumbAwareAction(AgentPromptBundle.message("popup.context.inline.remove")) {
      /**
       * update reads the caret and inlays, so it runs on the EDT.
       */
      override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

      override fun update(event: AnActionEvent) {
        event.presentation.isEnabled = adjacentChipEntry(targetEditor, keyCode) != null
      }

      override fun actionPerformed(event: AnActionEvent) {
        adjacentChipEntry(targetEditor, keyCode)?.let { removeEntryByUserGesture(it) }
      }
    }
  }

  /**
   * @return the entry of the chip that Delete (forward) or any other removal key (backward) would remove at the caret.
   *
   * Chips at the caret offset are checked first, then the chip beside the caret's visual position.
   */
  private fun adjacentChipEntry(targetEditor: EditorEx, keyCode: Int): ContextEntry? {
    // A selection disables chip removal. Example: with chips A and B both at the caret offset,
    // Delete picks A and Backspace picks B. Backspace at visual column 0 finds nothing.
    if (disposed) return null
    val caret = targetEditor.caretModel.currentCaret
    if (caret.hasSelection()) return null

    val renderers = targetEditor.inlayModel.getInlineElementsInRange(caret.offset, caret.offset)
      .mapNotNull { it.renderer as? InlineContextRenderer }
    val fromOffset = if (keyCode == KeyEvent.VK_DELETE) renderers.firstOrNull() else renderers.lastOrNull()
    if (fromOffset != null) return fromOffset.presentation.entry

    val visualPosition = caret.visualPosition
    val sideVisualPosition = if (keyCode == KeyEvent.VK_DELETE) {
      visualPosition
    }
    else {
      if (visualPosition.column == 0) return null
      VisualPosition(visualPosition.line, visualPosition.column - 1)
    }
    return (targetEditor.inlayModel.getInlineElementAt(sideVisualPosition)?.renderer as? InlineContextRenderer)?.presentation?.entry
  }

  /**
   * Removes entries whose chip was removed by an edit rather than by the controller,
   * so the context list keeps no items the user can no longer see.
   */
  private fun installRemovalSupport(targetEditor: EditorEx) {
    // The hover manager learns of every removed chip. Removals the controller did not make trigger
    // a deferred reconcile.
    targetEditor.inlayModel.addListener(object : InlayModel.Listener {
      override fun onRemoved(inlay: Inlay<*>) {
        val renderer = inlay.renderer as? InlineContextRenderer
        if (!disposed && renderer != null) {
          chipHoverManager.targetInvalidated(renderer)
        }
        if (updatingInlays || disposed || targetEditor.isDisposed) return
        if (inlay.renderer is InlineContextRenderer) scheduleAnchorReconcile()
      }
    }, this)
  }

  // Deferred, so the edit that removed the inlays has finished before entries are reconciled.
  private fun scheduleAnchorReconcile() {
    if (anchorReconcileScheduled) return
    anchorReconcileScheduled = true
    ApplicationManager.getApplication().invokeLater({
      anchorReconcileScheduled = false
      removeEntriesWithoutAnchor()
    }, ModalityState.any())
  }

  private fun removeEntriesWithoutAnchor() {
    val editor = editor ?: return
    if (disposed || editor.isDisposed) return
    // Only chips whose inlay in this editor became invalid count as removed.
    renderedEntries.filter { entry ->
      val marker = positions[entry.id]?.inlay
      // Inlays belonging to a previous editor are ignored.
      marker != null && marker.isValid.not() && marker.editor === editor
    }.forEach(::requestEntryRemoval)
  }

  /**
   * Highlights the chips inside the selection and remembers the last selection
   * for [installSelectionDeletionSupport].
   */
  private fun installSelectionSupport(targetEditor: EditorEx) {
    // Stores the range that was just replaced and refreshes chip highlighting.
    targetEditor.selectionModel.addSelectionListener(object : SelectionListener {
      override fun selectionChanged(e: SelectionEvent) {
        val oldRange = e.oldRange
        recentSelectionRange = if (oldRange.isEmpty) null else oldRange.startOffset to oldRange.endOffset
        refreshSelectedChips(targetEditor)
      }
    }, this)
  }

  // Bounds are inclusive, so a chip at either edge of the selection counts as selected.
  private fun refreshSelectedChips(targetEditor: EditorEx) {
    if (disposed || targetEditor.isDisposed) return
    val selectionModel = targetEditor.selectionModel
    val hasSelection = selectionModel.hasSelection()
    val selectionStart = selectionModel.selectionStart
    val selectionEnd = selectionModel.selectionEnd
    for (position in positions.values) {
      val inlay = position.inlay
      if (inlay == null || !inlay.isValid) continue
      val selected = hasSelection && inlay.offset in selectionStart..selectionEnd
      val renderer = inlay.renderer
      if (renderer.selected != selected) {
        renderer.selected = selected
        inlay.repaint()
      }
    }
  }

  /** Removes the chips inside a selection when an edit replaces exactly that selection. */
  private fun installSelectionDeletionSupport(targetEditor: EditorEx) {
    // beforeDocumentChange sees the selection and the chips while they are still intact, and
    // documentChanged acts on them.
    promptField.document.addDocumentListener(object : DocumentListener {
      override fun beforeDocumentChange(event: DocumentEvent) {
        // Reset at the start of every change, so stale survivors never carry over to the next
        // edit.
        selectionDeletionSurvivors = emptyList()
        val selectionModel = targetEditor.selectionModel
        // Falls back to a selection that was cleared just before this change.
        val trigger: Pair<Int, Int>? = when {
          selectionModel.hasSelection() -> selectionModel.selectionStart to selectionModel.selectionEnd
          else -> recentSelectionRange
        }
        // The fallback range is good for one change only.
        recentSelectionRange = null
        if (disposed || targetEditor.isDisposed) return
        // Pure insertions never remove chips.
        if (event.oldLength == 0) return
        val (selectionStart, selectionEnd) = trigger ?: return
        // Only a change covering exactly the selection matches. Example: selection 3..8 with a
        // change at 3 of old length 5.
        if (event.offset != selectionStart ||
            event.offset + event.oldLength != selectionEnd
        ) {
          return
        }
        selectionDeletionSurvivors = renderedEntries.filter { entry ->
          val marker = positions[entry.id]?.inlay
          marker != null && marker.isValid && marker.editor === targetEditor && marker.offset in selectionStart..selectionEnd
        }
      }

      override fun documentChanged(event: DocumentEvent) {
        val survivors = selectionDeletionSurvivors
        selectionDeletionSurvivors = emptyList()
        if (survivors.isEmpty()) return
        // Removal may edit the document, which is not allowed inside this listener.
        ApplicationManager.getApplication().invokeLater({
          if (disposed) return@invokeLater
          // Chips already removed through the anchor reconcile are skipped here.
          survivors.filter { entry -> positions[entry.id]?.inlay?.isValid == true }
            .forEach(::requestEntryRemoval)
        }, ModalityState.any())
      }
    }, this)
  }

  // Rebuilds only when the usable width actually changes. Resizes caused by the controller's own
  // inlay updates are ignored.
  private fun installWidthBudgetSupport(targetEditor: EditorEx) {
    val viewport = targetEditor.scrollPane.viewport
    val resizeListener = object : ComponentAdapter() {
      override fun componentResized(event: ComponentEvent) {
        if (disposed || updatingInlays || editor !== targetEditor) return
        if (availableChipWidth(targetEditor) == lastAvailableChipWidth) return
        syncOffsetsFromInlays()
        rebuildInlays()
        onProjectionChanged()
      }
    }
    viewport.addComponentListener(resizeListener)
    Disposer.register(this) {
      viewport.removeComponentListener(resizeListener)
    }
  }

  // The inlay model's hit is narrowed by the renderer's own containsPoint check.
  private fun inlineContextInlayAt(editor: EditorEx, point: Point): Inlay<InlineContextRenderer>? {
    val elementAt = editor.inlayModel.getElementAt(point) ?: return null
    if (elementAt.renderer !is InlineContextRenderer) return null
    @Suppress("UNCHECKED_CAST")
    val inlay = elementAt as Inlay<InlineContextRenderer>
    return inlay.takeIf { it.renderer.containsPoint(it, point) }
  }

  // Scans the whole document's inline elements for the matching renderer.
  private fun findInlay(editor: EditorEx, renderer: InlineContextRenderer): Inlay<*>? =
    editor.inlayModel.getInlineElementsInRange(0, promptField.document.textLength)
      .firstOrNull { it.renderer === renderer }

  // visibleCount chips at chipWidth each. The rest of the group is represented by an overflow
  // inlay.
  private class ChipGroupLayout(
    @JvmField val visibleCount: Int,
    @JvmField val chipWidth: Int,
  )

  // Offsets in display order, synced from the live inlays.
  @TestOnly
  fun getInlayOffsetsForTest(): List<Int> {
    syncOffsetsFromInlays()
    return orderedEntries().mapNotNull { positions[it.id]?.offset }
  }

  @TestOnly
  fun getPendingInsertionOffsetForTest(): Int? = pendingInsertion?.takeIf { it.isValid }?.startOffset

  @TestOnly
  internal fun getInlaysForTest(): List<Inlay<InlineContextRenderer>> =
    editor?.inlayModel?.getInlineElementsInRange(0, promptField.document.textLength)
      ?.filter { it.renderer is InlineContextRenderer }
      ?.map { @Suppress("UNCHECKED_CAST") (it as Inlay<InlineContextRenderer>) }
      .orEmpty()

  @TestOnly
  internal fun getOverflowTextForTest(): String? = overflowInlays.firstOrNull()?.renderer?.toString()

  @TestOnly
  internal fun getSelectedChipCountForTest(): Int = getInlaysForTest().count { it.renderer.selected }

  // Runs the copy splicer over a single range.
  @TestOnly
  internal fun copiedTextForTest(start: Int, end: Int): String? {
    val text = promptField.document.immutableCharSequence
    val startOffset = start.coerceIn(0, text.length)
    val endOffset = end.coerceIn(startOffset, text.length)
    return spliceSelectedText(
      intArrayOf(startOffset),
      intArrayOf(endOffset),
      text.subSequence(startOffset, endOffset).toString(),
    )
  }

  @TestOnly
  internal fun hoverForTest(index: Int?) {
    val editor = editor ?: return
    val inlay = index?.let { getInlaysForTest()[it] }
    updateHover(editor, inlay)
  }

  @TestOnly
  internal fun getHoveredTooltipForTest(): JComponent? =
    hoveredRenderer?.let { buildContextChipTooltipContent(it.presentation, editor?.contentComponent) }

  @TestOnly
  internal fun getHasRichHoverForTest(): Boolean = isRichHoverClaimed()

  // Counts calls to hideChipTooltip.
  @TestOnly
  internal var chipTooltipHidesForTest: Int = 0
    private set

  @TestOnly
  internal fun chipRemovalActionForTest(keyCode: Int): DumbAwareAction =
    chipRemovalAction(editor ?: error("prompt editor is not created"), keyCode)
}
