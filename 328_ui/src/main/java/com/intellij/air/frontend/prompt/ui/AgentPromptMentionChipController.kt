/*
 * Turns recognised tokens in the prompt editor's text into collapsed fold regions, each shown as a
 * clickable chip inlay placed at the region's end offset. Document, caret and folding listeners
 * only schedule a coalesced reconcile() on the UI thread; reconcile() rescans the text, resolves
 * each token to a target through its kind, and adds or removes fold regions and chips to match.
 * BATCHED kinds are resolved in background coroutines with a bounded retry schedule, and their
 * answers are cached in verdicts until the tokens leave the text or a VFS content change forces a
 * fresh batch. Removing a chip deletes its text inside an undoable write command, and dispose()
 * removes every fold region and inlay the controller created.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.AirPromptEditorTextField
import com.intellij.air.frontend.prompt.api.AgentPromptContextItem
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipHost
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipKind
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipKinds
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipOpenInput
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipServices
import com.intellij.air.frontend.prompt.api.AgentPromptTokenChipTarget
import com.intellij.air.frontend.prompt.api.AgentPromptTokenResolutionMode
import com.intellij.air.frontend.prompt.mentions.AGENT_PROMPT_MENTION_CHIP_REMOVER_KEY
import com.intellij.air.frontend.prompt.mentions.AgentPromptMentionChipRemover
import com.intellij.air.shared.prompt.agentPromptTokens
import com.intellij.ide.HelpTooltip
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.UI
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.DocumentReferenceManager
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.FoldRegion
import com.intellij.openapi.editor.Inlay
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.editor.event.DocumentListener
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.event.EditorMouseListener
import com.intellij.openapi.editor.event.EditorMouseMotionListener
import com.intellij.openapi.editor.event.SelectionEvent
import com.intellij.openapi.editor.event.SelectionListener
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.ex.FoldingListener
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.newvfs.BulkFileListener
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import java.awt.Cursor
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.lang.ref.WeakReference
import javax.swing.text.JTextComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

/**
 * Registers itself under parentDisposable and waits for the field's editor-setup hook before it
 * listens to anything; it also publishes itself as the chip remover in the editor's user data.
 */
@ApiStatus.Internal
class AgentPromptMentionChipController(
  private val promptField: AirPromptEditorTextField,
  private val project: Project,
  private val scope: CoroutineScope,
  parentDisposable: Disposable,
  private val onProjectionChanged: () -> Unit = {},
  private val kindServices: AgentPromptTokenChipServices = AgentPromptTokenChipServices.EMPTY,
  private val onContextItemsChanged: (List<AgentPromptContextItem>) -> Unit = {},
) : Disposable, AgentPromptMentionChipRemover {
  // Handed to undo actions in place of this, so the undo stack does not keep a disposed controller
  // alive; dispose() clears it.
  private val undoTarget: WeakReference<AgentPromptMentionChipController> = WeakReference(this)
  // Maps each fold region this controller collapsed to its chip; insertion order is not display
  // order, so orderedChips() sorts by start offset.
  private val chips = LinkedHashMap<FoldRegion, TokenChip>()
  private var editor: EditorEx? = null
  private var hoveredRenderer: AgentPromptTokenChipRenderer? = null
  // Coalesces bursts of events into one pending invokeLater; it is reset just before reconcile()
  // runs.
  private var reconcileScheduled = false

  private val kinds = AgentPromptTokenChipKinds.allKinds()
  private val kindsById = kinds.associateBy { kind -> kind.kindId }
  private val syntaxes = kinds.map { kind -> kind.syntax }
  private val host = ChipHost()
  // Kinds already asked to warm up since the last edit, so warmUp runs at most once per kind
  // between document changes.
  private val warmedUpKinds = HashSet<String>()
  // Cached answers for BATCHED tokens; a null value (stored by VFS revalidation) means the token
  // names nothing, while a missing key means it is still unanswered.
  internal val verdicts = HashMap<TokenKey, AgentPromptTokenChipTarget?>()
  // Keys waiting for the next background batch while another resolution job is still active.
  internal val pendingResolutionKeys = LinkedHashSet<TokenKey>()
  // Failed batch attempts per key; keys reaching MAX_RESOLUTION_ATTEMPTS are no longer submitted
  // until an edit clears this map.
  internal val resolutionAttempts = HashMap<TokenKey, Int>()
  internal var resolutionJob: Job? = null
  private var vfsRevalidationJob: Job? = null
  // Token scan cached against the document's modification stamp, so repeated reconciles over
  // unchanged text do not rescan.
  private var analysis: TokenAnalysis? = null
  private var analysisPasses = 0

  private var contextItems: List<AgentPromptContextItem> = emptyList()

  // True while reconcile() is changing folds itself, so its own fold removals do not schedule
  // another reconcile and reconcile() does not re-enter.
  private var updating = false
  internal var disposed = false
  // Exclusive-end range of the last multi-character insertion into an empty span; a token wholly
  // inside it may be folded even though the caret sits at its end.
  private var pastedRange: IntRange? = null

  init {
    Disposer.register(parentDisposable, this)
    // Any content change on disk may change what a BATCHED token points to, so cached verdicts are
    // re-checked; the connection closes with this controller.
    val connection = project.messageBus.connect(this)
    connection.subscribe(VirtualFileManager.VFS_CHANGES, object : BulkFileListener {
      override fun after(events: List<VFileEvent>) {
        if (events.any { it is VFileContentChangeEvent }) scheduleVfsRevalidation()
      }
    })
    promptField.addEditorSetupHook(::installEditor)
  }

  // Sets disposed first so pending invokeLater blocks and coroutine continuations that check it do
  // nothing, then cancels jobs, removes the fold regions it created in one batch and disposes
  // their inlays.
  override fun dispose() {
    disposed = true
    undoTarget.clear()
    resolutionJob?.cancel()
    vfsRevalidationJob?.cancel()
    hoveredRenderer = null
    val currentEditor = editor
    if (currentEditor != null && !currentEditor.isDisposed) {
      currentEditor.foldingModel.runBatchFoldingOperation {
        for (region in chips.keys.toList()) {
          currentEditor.foldingModel.removeFoldRegion(region)
        }
      }
    }
    for (chip in chips.values) {
      if (chip.inlay.isValid) Disposer.dispose(chip.inlay)
    }
    chips.clear()
    resolutionJob = null
    vfsRevalidationJob = null
    editor = null
  }

  internal fun installEditor(newEditor: EditorEx) {
    // Repeated calls for the same editor are ignored, so listeners are not registered twice for
    // it.
    if (disposed || editor === newEditor) return
    editor = newEditor
    promptField.document.addDocumentListener(object : DocumentListener {
      override fun documentChanged(event: DocumentEvent) {
        // Any edit resets retry counters and warm-up tracking, so tokens that failed before get
        // fresh attempts against the new text.
        resolutionAttempts.clear()
        warmedUpKinds.clear()
        // Example: pasting "@a.kt " (six characters) at offset 10 gives 10..16; typing a single
        // character leaves null, so a token the user is typing stays expanded.
        pastedRange = if (event.oldLength == 0 && event.newLength > 1) {
          event.offset..(event.offset + event.newLength)
        }
        else {
          null
        }
        scheduleReconcile()
      }
    }, this)
    newEditor.caretModel.addCaretListener(object : CaretListener {
      override fun caretPositionChanged(event: CaretEvent) = scheduleReconcile()
    }, this)
    // A chip region can be disposed by the editor itself, for example when its text is deleted;
    // only such external disposals trigger a reconcile.
    newEditor.foldingModel.addListener(object : FoldingListener {
      override fun beforeFoldRegionDisposed(region: FoldRegion) {
        if (!updating && chips.containsKey(region)) scheduleReconcile()
      }
    }, this)
    installMouseSupport(newEditor)
    installSelectionSupport(newEditor)
    // Lets other editor code delete a chip through removeMentionFold; the key is cleared when this
    // controller is disposed.
    newEditor.putUserData(AGENT_PROMPT_MENTION_CHIP_REMOVER_KEY, this)
    Disposer.register(this) { newEditor.putUserData(AGENT_PROMPT_MENTION_CHIP_REMOVER_KEY, null) }
    installComponentTooltip(newEditor.contentComponent) { hoveredRenderer?.tooltipContent() }
    scheduleReconcile()
  }

  // Returns false for regions this controller does not own or that are no longer valid, so the
  // caller can handle them another way.
  override fun removeMentionFold(region: FoldRegion): Boolean {
    if (disposed || !chips.containsKey(region) || !region.isValid) return false
    removeToken(region)
    return true
  }

  private fun installMouseSupport(targetEditor: EditorEx) {
    targetEditor.addEditorMouseListener(object : EditorMouseListener {
      override fun mouseClicked(event: EditorMouseEvent) {
        // Only a single left click is handled here; when it hits a chip the event is consumed so
        // the editor does not also move the caret.
        if (event.mouseEvent.button == MouseEvent.BUTTON1 && event.mouseEvent.clickCount == 1) {
          val inlay = tokenInlayAt(targetEditor, event.mouseEvent.point) ?: return
          inlay.renderer.handleClick(inlay, event.mouseEvent.point)
          event.mouseEvent.consume()
        }
      }
    }, this)
    targetEditor.addEditorMouseMotionListener(object : EditorMouseMotionListener {
      override fun mouseMoved(event: EditorMouseEvent) {
        val inlay = tokenInlayAt(targetEditor, event.mouseEvent.point)
        updateHover(inlay?.renderer)
        updateChipCursor(targetEditor, event.mouseEvent.point)
      }
    }, this)
    val exitListener = object : MouseAdapter() {
      override fun mouseExited(event: MouseEvent) {
        updateHover(null)
        updateChipCursor(targetEditor, null)
      }
    }
    // The editor mouse listeners carry no exit event, so a plain AWT listener on the content
    // component clears hover and cursor and is removed on dispose.
    targetEditor.contentComponent.addMouseListener(exitListener)
    Disposer.register(this) { targetEditor.contentComponent.removeMouseListener(exitListener) }
  }

  private fun installSelectionSupport(targetEditor: EditorEx) {
    targetEditor.selectionModel.addSelectionListener(object : SelectionListener {
      override fun selectionChanged(e: SelectionEvent) = refreshSelectedChips(targetEditor)
    }, this)
  }

  // Marks a chip selected when its inlay offset lies in the selection, ends included; only chips
  // whose state changed are repainted.
  private fun refreshSelectedChips(targetEditor: EditorEx) {
    if (disposed || targetEditor.isDisposed) return
    val selectionModel = targetEditor.selectionModel
    val hasSelection = selectionModel.hasSelection()
    val start = selectionModel.selectionStart
    val end = selectionModel.selectionEnd
    for (chip in chips.values) {
      val inlay = chip.inlay
      if (!inlay.isValid) continue
      val selected = hasSelection && inlay.offset in start..end
      if (chip.renderer.selected == selected) continue
      chip.renderer.selected = selected
      inlay.repaint()
    }
  }

  fun refresh() = scheduleReconcile()

  // Runs under any modality so chips still update while a modal dialog is open.
  private fun scheduleReconcile() {
    if (reconcileScheduled || disposed) return
    reconcileScheduled = true
    ApplicationManager.getApplication().invokeLater({
      reconcileScheduled = false
      reconcile()
    }, ModalityState.any())
  }

  // Does nothing until an editor is installed; the steps run in order: drop dead regions, rescan
  // tokens, prune caches, resolve, publish context items, then adjust folds and chips.
  internal fun reconcile() {
    val targetEditor = editor ?: return
    if (disposed || targetEditor.isDisposed || updating) return
    val foldingModel = targetEditor.foldingModel

    // Regions the editor has already invalidated are forgotten first so they count neither as
    // stale nor as existing matches below.
    val orphaned = chips.keys.filter { !it.isValid }
    for (region in orphaned) dropChip(region)

    val caret = targetEditor.caretModel.offset
    val pasted = pastedRange
    // The paste exemption lasts only while the caret stays at the paste's end; any other caret
    // position ends it.
    if (pasted != null && caret != pasted.last) pastedRange = null
    val allTokens = collapsibleTokens()
    val activeKeys = allTokens.mapTo(HashSet()) { TokenKey(it.kind.kindId, it.value) }
    // Caches are trimmed to tokens still in the text, so removed tokens neither keep verdicts nor
    // retry in the background.
    verdicts.keys.retainAll(activeKeys)
    resolutionAttempts.keys.retainAll(activeKeys)
    pendingResolutionKeys.retainAll(activeKeys)
    // Each kind is told which of its values remain, even when none do, so it can drop its own
    // per-value state.
    for (kind in kinds) {
      kind.retainValues(host, activeKeys.filter { it.kindId == kind.kindId }.mapTo(HashSet()) { key -> key.value })
    }

    // Unresolved tokens get no chip and stay as plain text; resolving may also queue a background
    // batch.
    val resolved = resolveTokens(allTokens)
    publishContextItems(resolved)
    val tokens = resolved.associateBy { token -> token.range }
    // Token ranges have an exclusive end, so region startOffset..endOffset compares directly; a
    // region whose text no longer forms a resolved token is stale.
    val stale = chips.keys.filter { region -> region.startOffset..region.endOffset !in tokens }
    // The end offset counts as inside: with a token at 5..10, a caret at 10 (just after it) keeps
    // it expanded, unless the whole token was just pasted there.
    val toAdd = tokens.filterKeys { range ->
      val caretInside = caret in range
      (!caretInside || wasJustPastedWhole(range, caret)) &&
      chips.keys.none { region ->
        region.isValid && region.startOffset == range.first && region.endOffset == range.last
      }
    }
    // Nothing changed, so folding is left alone and onProjectionChanged is not called.
    if (orphaned.isEmpty() && stale.isEmpty() && toAdd.isEmpty()) return

    val created = ArrayList<Pair<FoldRegion, ResolvedToken>>()
    // The finally block clears the flag even if a folding call throws, so later reconciles are not
    // blocked forever.
    updating = true
    try {
      foldingModel.runBatchFoldingOperation {
        for (region in stale) foldingModel.removeFoldRegion(region)
        for ((range, token) in toAdd) {
          // A region that already exists with these exact bounds is reused, because creating a
          // second one over the same range may fail.
          val region = foldingModel.allFoldRegions.firstOrNull { candidate ->
            candidate.isValid && candidate.startOffset == range.first && candidate.endOffset == range.last
          } ?: foldingModel.createFoldRegion(range.first, range.last, "", null, true)
          if (region != null) {
            // Collapses the region; the chip inlay added below supplies the visible text in place
            // of the empty placeholder.
            region.isExpanded = false
            created.add(region to token)
          }
        }
      }
    }
    finally {
      updating = false
    }

    // Chips are dropped only after the batch, so the regions have already left the folding model
    // when their inlays are disposed.
    for (region in stale) dropChip(region)
    for ((region, token) in created) {
      if (!region.isValid) continue
      val renderer = AgentPromptTokenChipRenderer(
        kindId = token.kindId,
        presentation = token.target.presentation,
        onOpen = { openToken(region, token.target) },
        onRemove = { removeToken(region) },
      )
      // The inlay sits at the region's end, drawn in place of the collapsed text.
      val inlay = targetEditor.inlayModel.addInlineElement(region.endOffset, true, renderer)
      // A fold with no chip would hide text with nothing shown, so the region is removed again.
      if (inlay == null) {
        foldingModel.runBatchFoldingOperation { foldingModel.removeFoldRegion(region) }
        continue
      }
      chips[region] = TokenChip(region, inlay, renderer)
      // After a whole-token paste the caret would sit before the new chip, so it is moved past it.
      if (wasJustPastedWhole(token.range, caret)) {
        moveCaretPastChip(targetEditor, inlay)
      }
    }
    // Runs only when folds or chips actually changed.
    onProjectionChanged()
  }

  // The caret cannot rest inside an inlay, so the visual column steps right until no inline
  // element remains at the position, which also skips neighbouring inlays at the same offset.
  private fun moveCaretPastChip(targetEditor: EditorEx, inlay: Inlay<*>) {
    if (!inlay.isValid) return
    var position = targetEditor.offsetToVisualPosition(inlay.offset)
    while (targetEditor.inlayModel.getInlineElementAt(position) != null) {
      position = VisualPosition(position.line, position.column + 1)
    }
    targetEditor.caretModel.moveToVisualPosition(position)
  }

  // Example: paste range 10..16 and token 10..15 with caret 15 gives true; with caret 14 it gives
  // false.
  private fun wasJustPastedWhole(range: IntRange, caret: Int): Boolean {
    val pastedRange = pastedRange ?: return false
    return caret == range.last && range.first >= pastedRange.first && range.last <= pastedRange.last
  }

  // Returns only tokens that have a target; every kind with an unresolved token is warmed up once,
  // which may let a later pass succeed.
  private fun resolveTokens(tokens: List<CollapsibleToken>): List<ResolvedToken> {
    val resolved = ArrayList<ResolvedToken>(tokens.size)
    val unanswered = LinkedHashSet<TokenKey>()
    val unresolvedKinds = LinkedHashSet<String>()
    for (token in tokens) {
      val kind = token.kind
      val key = TokenKey(kind.kindId, token.value)
      // LIVE kinds are asked on every pass and nothing is cached; BATCHED kinds go through the
      // verdict cache and the background queue.
      val target = when (kind.resolution) {
        AgentPromptTokenResolutionMode.LIVE -> kind.resolveKnown(host, token.value)
        AgentPromptTokenResolutionMode.BATCHED -> when (val verdict = verdictOf(kind, key)) {
          is Verdict.Resolved -> verdict.target
          Verdict.NamesNothing -> null
          Verdict.Unanswered -> {
            unanswered.add(key)
            null
          }
        }
      }
      if (target != null) resolved.add(ResolvedToken(token.range, kind.kindId, target)) else unresolvedKinds.add(kind.kindId)
    }
    // One submission per pass covers all unanswered keys, so the kind's batch resolver sees them
    // together.
    if (unanswered.isNotEmpty()) submitResolution(unanswered)
    for (kindId in unresolvedKinds) {
      if (warmedUpKinds.add(kindId)) kindsById[kindId]?.warmUp(host)
    }
    return resolved
  }

  // The callback fires only when the list differs by equality from the last one sent, so an
  // unchanged list after a rescan notifies no one.
  private fun publishContextItems(resolved: List<ResolvedToken>) {
    val items = resolved.mapNotNull { token -> token.target.contextItem }
    if (items == contextItems) return
    contextItems = items
    onContextItemsChanged(items)
  }

  // A cached target that is no longer valid, or a cached null, reads as NamesNothing without a new
  // query; a synchronous resolveKnown hit is cached, a miss stays unanswered and uncached.
  private fun verdictOf(kind: AgentPromptTokenChipKind, key: TokenKey): Verdict {
    if (key in verdicts) {
      val target = verdicts[key]?.takeIf { candidate -> candidate.isStillValid() }
                   ?: return Verdict.NamesNothing
      return Verdict.Resolved(target)
    }
    val target = kind.resolveKnown(host, key.value) ?: return Verdict.Unanswered
    verdicts[key] = target
    return Verdict.Resolved(target)
  }

  // Keys that used up their attempts are filtered out on the way in and also purged from the
  // queue; only one job runs at a time, and keys arriving meanwhile wait in pendingResolutionKeys.
  internal fun submitResolution(keys: Set<TokenKey>) {
    pendingResolutionKeys.addAll(keys.filter { key -> (resolutionAttempts[key] ?: 0) < MAX_RESOLUTION_ATTEMPTS })
    pendingResolutionKeys.removeAll { key -> (resolutionAttempts[key] ?: 0) >= MAX_RESOLUTION_ATTEMPTS }
    if (resolutionJob?.isActive != true && pendingResolutionKeys.isNotEmpty()) {
      val batch = pendingResolutionKeys.toList()
      pendingResolutionKeys.clear()
      // The batch waits as long as its most-retried key requires; keys reaching this point have
      // fewer than MAX_RESOLUTION_ATTEMPTS failures, so the index is 0 to 2 and matches
      // RETRY_DELAYS_MS.
      val attempt = batch.maxOf { key -> resolutionAttempts[key] ?: 0 }
      resolutionJob = scope.launch(Dispatchers.Default) {
        delay(RETRY_DELAYS_MS[attempt])
        val results = resolveBatch(batch)
        withContext(Dispatchers.UI) {
          if (disposed) return@withContext
          for (key in batch) {
            val target = results[key]
            // Misses are not cached as NamesNothing; they count one more attempt and stay eligible
            // for retry.
            if (target != null) verdicts[key] = target
            else resolutionAttempts[key] = attempt + 1
          }
          resolutionJob = null
          scheduleReconcile()
          // Re-submitting also flushes keys that queued while this job ran, because
          // submitResolution takes the whole pending set once no job is active.
          val retry = batch.filterTo(LinkedHashSet()) { key ->
            key !in verdicts && (resolutionAttempts[key] ?: 0) < MAX_RESOLUTION_ATTEMPTS
          }
          if (retry.isNotEmpty()) submitResolution(retry)
        }
      }
    }
  }

  /**
   * Resolves keys batched per kind via [AgentPromptTokenChipKind.resolve].
   */
  internal suspend fun resolveBatch(keys: List<TokenKey>): Map<TokenKey, AgentPromptTokenChipTarget?> {
    // Every requested value of a known kind gets an entry, null when the kind returned nothing for
    // it; keys of unknown kinds are left out.
    val answers = LinkedHashMap<TokenKey, AgentPromptTokenChipTarget?>(keys.size)
    for ((kindId, kindKeys) in keys.groupBy { key -> key.kindId }) {
      val kind = kindsById[kindId] ?: continue
      val values = kindKeys.map { key -> key.value }
      val resolved = kind.resolve(host, values)
      for (value in values) answers[TokenKey(kindId, value)] = resolved[value]
    }
    return answers
  }

  // Collects the keys on the UI thread and resolves them off it; a newer VFS event cancels the
  // pending run, so bursts collapse into one batch after the delay.
  private fun scheduleVfsRevalidation() {
    ApplicationManager.getApplication().invokeLater({
      if (disposed) return@invokeLater
      vfsRevalidationJob?.cancel()
      vfsRevalidationJob = scope.launch(Dispatchers.Default) {
        delay(VFS_REVALIDATION_DELAY_MS)
        val batched = withContext(Dispatchers.UI) { batchedKeysInText() }
        val results = resolveBatch(batched.toList())
        withContext(Dispatchers.UI) {
          if (!disposed) {
            // Overwrites cached verdicts including nulls, so a token whose target vanished on disk
            // turns into NamesNothing and loses its chip on the next reconcile.
            verdicts.putAll(results)
            scheduleReconcile()
          }
        }
      }
    }, ModalityState.any())
  }

  /**
   * Keys for every BATCHED token currently in the document; their cached verdicts are stale after a VFS
   * change.
   */
  internal fun batchedKeysInText(): Set<TokenKey> =
    collapsibleTokens()
      .filter { token -> token.kind.resolution == AgentPromptTokenResolutionMode.BATCHED }
      .mapTo(LinkedHashSet()) { token -> TokenKey(token.kind.kindId, token.value) }

  // analysisPasses counts real rescans, which lets tests check that an unchanged document is not
  // scanned again.
  private fun collapsibleTokens(): List<CollapsibleToken> {
    val document = promptField.document
    val stamp = document.modificationStamp
    val cached = analysis
    // Same modification stamp means the same text, so the cached list is returned.
    if (cached != null && cached.modificationStamp == stamp) return cached.tokens
    analysisPasses++
    return collapsibleTokens(document.immutableCharSequence).also { tokens ->
      analysis = TokenAnalysis(modificationStamp = stamp, tokens = tokens)
    }
  }

  // Tokens of unknown kinds or with values their kind does not accept are skipped; their ranges
  // become exclusive-end.
  private fun collapsibleTokens(text: CharSequence): List<CollapsibleToken> =
    agentPromptTokens(text, syntaxes).mapNotNull { token ->
      val kind = kindsById[token.kindId] ?: return@mapNotNull null
      if (!kind.accepts(token.value)) return@mapNotNull null
      // Example: a token reported as 5..9 (inclusive) becomes 5..10, matching the fold region's
      // end offset.
      CollapsibleToken(kind = kind, value = token.value, range = token.range.first..(token.range.last + 1))
    }

  // The target receives the region's current offsets, which shift as the user edits, plus this
  // controller as its disposable parent.
  private fun openToken(region: FoldRegion, target: AgentPromptTokenChipTarget) {
    if (!region.isValid) return
    val document = promptField.document
    target.open(
      AgentPromptTokenChipOpenInput(
        project = project,
        document = document,
        range = region.startOffset..region.endOffset,
        parentDisposable = this,
      )
    )
  }

  // Deletes the token text as one undoable command that also puts the caret back; the chip is
  // dropped first so no hover refers to it.
  private fun removeToken(region: FoldRegion) {
    if (disposed || !region.isValid) return
    val document = promptField.document
    val start = region.startOffset
    var end = region.endOffset
    // One trailing space goes with the token, so deleting a chip does not leave a double space
    // behind.
    if (end < document.textLength && document.immutableCharSequence[end] == ' ') end++
    updateHover(null)
    dropChip(region)
    // Undo and redo reach the controller only through the weak reference, so they do nothing once
    // it is gone.
    val controllerRef = undoTarget
    WriteCommandAction.runWriteCommandAction(project, AgentPromptBundle.message("popup.context.inline.remove"), null, {
      val references = arrayOf(DocumentReferenceManager.getInstance().create(document))
      // The caret action is registered before the deletion inside the same command, so undo
      // restores the text and then places the caret at the old end, and redo places it at the
      // start.
      UndoManager.getInstance(project).undoableActionPerformed(object : UndoableAction {
        override fun undo() {
          controllerRef.get()?.restoreCaretAfterTokenUndo(end)
        }

        override fun redo() {
          controllerRef.get()?.restoreCaretAfterTokenUndo(start)
        }

        override fun getAffectedDocuments(): Array<DocumentReference> = references

        override fun isGlobal(): Boolean = false
      })
      document.deleteString(start, end)
    })
  }

  // Deferred so the undo manager has finished changing the document; the offset is clamped to the
  // current length in case the text is now shorter.
  internal fun restoreCaretAfterTokenUndo(offset: Int) {
    ApplicationManager.getApplication().invokeLater({
      val targetEditor = editor
      if (!disposed && targetEditor != null && !targetEditor.isDisposed) {
        targetEditor.caretModel.moveToOffset(offset.coerceIn(0, promptField.document.textLength))
      }
    }, ModalityState.any())
  }

  // Unknown regions are ignored, so calling this twice for one region is harmless.
  private fun dropChip(region: FoldRegion) {
    val chip = chips.remove(region) ?: return
    if (chip.inlay.isValid) Disposer.dispose(chip.inlay)
    if (hoveredRenderer === chip.renderer) hoveredRenderer = null
  }

  // Hides any open help tooltip and repaints both the old and the new chip so their hover
  // highlight follows the pointer.
  private fun updateHover(renderer: AgentPromptTokenChipRenderer?) {
    if (hoveredRenderer === renderer) return
    editor?.let { HelpTooltip.hide(it.contentComponent) }
    hoveredRenderer?.let { old ->
      old.hovered = false
      findInlay(old)?.repaint()
    }
    hoveredRenderer = renderer
    renderer?.let { current ->
      current.hovered = true
      findInlay(current)?.repaint()
    }
  }

  // The hand cursor appears only over inlays whose renderer is an AgentPromptInlineChipRenderer;
  // anywhere else the text cursor is set.
  private fun updateChipCursor(targetEditor: EditorEx, point: Point?) {
    val overChip = point != null && targetEditor.inlayModel.getElementAt(point)?.renderer is AgentPromptInlineChipRenderer
    targetEditor.contentComponent.cursor = Cursor.getPredefinedCursor(if (overChip) Cursor.HAND_CURSOR else Cursor.TEXT_CURSOR)
  }

  @Suppress("UNCHECKED_CAST")
  private fun tokenInlayAt(targetEditor: EditorEx, point: Point): Inlay<out AgentPromptTokenChipRenderer>? {
    // The inlay must be a chip and the point must fall inside the renderer's own hit area, not
    // just anywhere in the inlay's bounds.
    val inlay = targetEditor.inlayModel.getElementAt(point) ?: return null
    val renderer = inlay.renderer as? AgentPromptTokenChipRenderer ?: return null
    return (inlay as Inlay<out AgentPromptTokenChipRenderer>).takeIf { renderer.containsPoint(it, point) }
  }

  // Identity match on the renderer; an invalid inlay counts as not found, so no repaint is
  // attempted on it.
  private fun findInlay(renderer: AgentPromptTokenChipRenderer): Inlay<*>? =
    chips.values.firstOrNull { it.renderer === renderer }?.inlay?.takeIf { it.isValid }

  @TestOnly
  internal val mentionChipLabelsForTest: List<String>
    get() = orderedChips().map { it.renderer.label }

  @TestOnly
  internal val foldRangesForTest: List<IntRange>
    get() = orderedChips().map { it.region.startOffset..it.region.endOffset }

  @TestOnly
  internal val editorInlayCountForTest: Int
    get() {
      // Counts chip inlays in the editor itself rather than in chips, so leftovers not tracked by
      // the controller also show up.
      val targetEditor = editor ?: return 0
      return targetEditor.inlayModel?.getInlineElementsInRange(0, promptField.document.textLength)
               ?.count { it.renderer is AgentPromptTokenChipRenderer }
             ?: 0
    }

  @TestOnly
  internal val selectedChipCountForTest: Int
    get() = chips.values.count { it.renderer.selected }

  @TestOnly
  internal fun reconcileNowForTest() = reconcile()

  @TestOnly
  internal val analysisPassesForTest: Int
    get() = analysisPasses

  @TestOnly
  internal val contextItemsForTest: List<AgentPromptContextItem>
    get() = contextItems

  @TestOnly
  internal suspend fun resolveTokensNowForTest() {
    // Drops null verdicts first so tokens cached as naming nothing are asked again; the unanswered
    // ones are resolved inline instead of through the delayed job.
    verdicts.entries.removeAll { it.value == null }
    val outstanding = collapsibleTokens()
      .filter { token -> token.kind.resolution == AgentPromptTokenResolutionMode.BATCHED }
      .filter { token -> verdictOf(token.kind, TokenKey(token.kind.kindId, token.value)) is Verdict.Unanswered }
      .mapTo(LinkedHashSet()) { token -> TokenKey(token.kind.kindId, token.value) }
    if (outstanding.isNotEmpty()) verdicts.putAll(resolveBatch(outstanding.toList()))
    reconcile()
  }

  @TestOnly
  internal suspend fun revalidateTokensNowForTest() {
    verdicts.putAll(resolveBatch(batchedKeysInText().toList()))
    reconcile()
  }

  @TestOnly
  internal fun hoverForTest(index: Int?) {
    updateHover(index?.let { orderedChips()[it].renderer })
  }

  @TestOnly
  internal val hoveredChipKindForTest: String?
    get() = hoveredRenderer?.kindId

  @TestOnly
  internal val hoveredChipLabelForTest: String?
    get() = hoveredRenderer?.label

  @TestOnly
  internal val hoveredChipTooltipTextForTest: String?
    get() = (hoveredRenderer?.tooltipContent() as? JTextComponent)?.text

  @TestOnly
  internal fun clickForTest(index: Int, onCloseGlyph: Boolean) {
    val chip = orderedChips()[index]
    val width = chip.inlay.widthInPixels
    // Clicks one pixel inside the right gap for the close glyph, or at the left gap for the chip
    // body.
    val relativeX = if (onCloseGlyph) {
      width - AgentPromptContextChip.gap - 1
    }
    else {
      AgentPromptContextChip.gap
    }
    chip.renderer.handleClickForTest(width, relativeX)
  }

  // Invalid regions are skipped, so test indexes follow the visible chips from left to right.
  private fun orderedChips(): List<TokenChip> =
    chips.values.filter { chip -> chip.region.isValid }.sortedBy { chip -> chip.region.startOffset }

  // Gives kinds access to the project, the prompt document and the supplied services; a kind calls
  // refresh() to ask for another reconcile, which is ignored after disposal.
  private inner class ChipHost : AgentPromptTokenChipHost {
    override val project: Project get() = this@AgentPromptMentionChipController.project
    override val document: Document get() = this@AgentPromptMentionChipController.promptField.document
    @Suppress("UNCHECKED_CAST")
    override fun <T> service(key: Key<T>): T? = kindServices.get(key) as T?
    override fun refresh() {
      if (!disposed) scheduleReconcile()
    }
  }

  // Tokens paired with the document stamp they were scanned from.
  private class TokenAnalysis(
    @JvmField val modificationStamp: Long,
    @JvmField val tokens: List<CollapsibleToken>,
  )

  // Ties each fold region to the inlay drawn for it and that inlay's renderer, kept so hover,
  // selection and removal can find one from another.
  internal class TokenChip(
    @JvmField val region: FoldRegion,
    @JvmField val inlay: Inlay<out AgentPromptTokenChipRenderer>,
    @JvmField val renderer: AgentPromptTokenChipRenderer,
  )

  private companion object {
    private const val MAX_RESOLUTION_ATTEMPTS = 3
    private const val VFS_REVALIDATION_DELAY_MS = 100L
    /**
     * Delay before each batch, indexed by the batch's attempt count: 100 ms first, then 300 ms,
     * then 1000 ms.
     */
    internal val RETRY_DELAYS_MS = longArrayOf(100, 300, 1_000)
  }
}
