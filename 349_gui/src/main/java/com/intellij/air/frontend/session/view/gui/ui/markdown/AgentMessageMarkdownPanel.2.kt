/*
 * Shows one streaming agent message as markdown segments interleaved with code-fence components
 * rendered by extension-point renderers. Text and completion updates are batched per frame,
 * scanned for top-level fences on a background dispatcher, and only the newest finished scan is
 * applied. Applying a scan reuses, updates in place, or re-renders each fence's component by
 * ordinal and info string, splits the text around the fences, then reorders the panel's children
 * to match. Until the first scan lands, a placeholder can show the raw markdown and hold
 * transcript readiness.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderer
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceUpdatable
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.EmbeddedEditorSurface
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.model.getLegacyThreadId
import com.intellij.air.frontend.session.view.gui.ui.components.OpaquePanel
import com.intellij.air.frontend.session.view.gui.ui.components.viewLifeScope
import com.intellij.air.frontend.session.view.gui.ui.markdown.code.DefaultCodeFenceCodeView
import com.intellij.air.frontend.session.view.gui.ui.presentation.currentChatContentFontOrNull
import com.intellij.air.frontend.session.view.gui.ui.scroll.LazyContentVisibility
import com.intellij.air.frontend.session.view.gui.ui.scroll.PreloadWindow
import com.intellij.air.frontend.session.view.gui.viewmodels.registerOrDispose
import com.intellij.air.shared.core.combineState
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import java.awt.Font
import java.util.IdentityHashMap
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Live markdown body for one agent message: scans the text's top-level code fences with
 * [AgentMessageMarkdownFenceIndex] and lays out markdown segments and rendered fence components in order.
 */
internal class AgentMessageMarkdownPanel(
  private val sessionContext: ChatSessionContext,
  parentScope: CoroutineScope,
  private val text: StateFlow<String>,
  private val messageId: String,
  private val messageComplete: StateFlow<Boolean> = MutableStateFlow(false),
) : OpaquePanel(), Disposable {

  /**
   * Child scope for all coroutines of this panel; each fence scope is made under it, and dispose
   * cancels it.
   */
  private val lifeScope: CoroutineScope = parentScope.viewLifeScope(javaClass.simpleName)

  // A fence keeps its component while its source streams or completes, as long as the component
  // can update itself in place.
  private val claimedFences: LinkedHashMap<ClaimedFenceKey, ClaimedFence> = LinkedHashMap()
  /**
   * Keyed by the segment's gap position between fences, so a segment object is reused and its text
   * replaced across scans.
   */
  private val markdownSegments: LinkedHashMap<Int, AgentMessageMarkdownSegment> = LinkedHashMap()
  /**
   * Identity map from a fence component to the strut placed before it; keeping the same strut
   * instance lets reconcileChildren match it by reference.
   */
  private val fenceSpacers: IdentityHashMap<JComponent, JComponent> = IdentityHashMap()
  /**
   * Ordered result of the last applied scan; shownComponents expands it into the actual child
   * list.
   */
  private var shownParts: List<MessagePart> = emptyList()
  private val fenceIndex: AgentMessageMarkdownFenceIndex = AgentMessageMarkdownFenceIndex()
  /**
   * Text of the last applied scan; it seeds requestedText so unchanged text is not scanned again.
   */
  private var shownText: MessageText? = null
  /**
   * Hold handed over by the placeholder's visibility; it is closed by the first applied scan, by
   * the scan worker ending, or by dispose.
   */
  private var firstScanHold: AutoCloseable? = null
  private var firstScanPlaceholder: FirstScanPlaceholder? = null

  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    applyMessageFont(currentChatContentFontOrNull(mirror = true) ?: JBFont.label())
    val initialText = messageText(text.value, messageComplete.value)
    // Text that may contain a fence waits for a background scan behind a placeholder; otherwise a
    // scan with no fences is applied at once, so the body shows without a round trip.
    val canShowMarkdownBeforeFences = mayHoldMarkdownFence(initialText.markdown)
    if (canShowMarkdownBeforeFences) {
      showFirstScanPlaceholder(initialText.markdown)
    }
    else {
      applyFenceScan(FenceScan(initialText, emptyList()))
    }
    // UNDISPATCHED starts the collectors before the constructor returns, so no update between
    // construction and first dispatch is lost.
    lifeScope.launch(start = CoroutineStart.UNDISPATCHED) {
      val latestText = MutableStateFlow<MessageText?>(null)
      var requestedText: MessageText? = shownText
      fun requestScan(value: MessageText) {
        requestedText = value
        latestText.value = value
      }
      // On the placeholder path shownText is null, so this always requests the first scan; on the
      // direct path it requests one only if the text already moved on.
      val current = messageText(text.value, messageComplete.value)
      if (current != requestedText) {
        requestScan(current)
      }

      // Scan worker: scans run off the EDT and only the latest finished scan is applied.
      launch(start = CoroutineStart.UNDISPATCHED) {
        // flowOn moves only the scanning to Dispatchers.Default; conflate drops scans that finish
        // while an older one is still being applied, and collect applies results in this scope's
        // context.
        try {
          latestText.filterNotNull()
            .map { messageText -> scanFences(messageText) }
            .flowOn(Dispatchers.Default)
            .conflate()
            .collect { scan ->
              applyFenceScan(scan)
            }
        }
        finally {
          // Ensures readiness is not held forever when the worker is cancelled before any scan was
          // applied.
          firstScanHold?.close()
        }
      }

      // Text updates are batched per frame before a scan is requested.
      launch(start = CoroutineStart.UNDISPATCHED) {
        var pending: MessageText? = null
        var frameJob: Job? = null
        // The first update starts a 16 ms job and later updates only overwrite pending; for
        // updates at 0, 5 and 12 ms a single scan is requested around 16 ms with the 12 ms value.
        combineState(text, messageComplete, ::messageText).collect { nextText ->
          pending = nextText
          if (frameJob?.isActive == true) return@collect
          frameJob = launch {
            delay(FENCE_FRAME_DELAY_MS.milliseconds)
            val latest = pending ?: return@launch
            pending = null
            // Skips a scan when the batched value equals the last one requested.
            if (latest != requestedText) {
              requestScan(latest)
            }
          }
        }
      }
    }
  }

  fun applyMessageFont(font: Font) {
    // Only the font's size is used here: the panel is marked as the font-size owner for embedded
    // editor surfaces.
    EmbeddedEditorSurface.markFontSizeOwner(this, font.size)
  }

  override fun dispose() {
    // The scope is cancelled before the maps are cleared, so the scan worker cannot apply a scan
    // into emptied state.
    ThreadingAssertions.assertEventDispatchThread()
    firstScanPlaceholder?.visibility?.cancel()
    firstScanPlaceholder = null
    firstScanHold?.close()
    lifeScope.cancel()
    claimedFences.clear()
    markdownSegments.clear()
    fenceSpacers.clear()
  }

  private fun showFirstScanPlaceholder(markdown: String) {
    val placeholder = FirstScanPlaceholder(markdown, currentChatContentFontOrNull(mirror = true))
    placeholder.alignmentX = LEFT_ALIGNMENT
    firstScanPlaceholder = placeholder
    add(placeholder)
    // The placeholder's visibility hands its readiness hold to holdFirstScan and is cancelled when
    // the first scan is applied.
    placeholder.visibility = LazyContentVisibility(
      content = placeholder,
      window = PreloadWindow.MARKDOWN,
      ticket = sessionContext.transcriptReadiness::take,
      phase = FIRST_FENCE_SCAN_STEP,
      holdCallback = ::holdFirstScan,
    )
  }

  private fun holdFirstScan(hold: AutoCloseable) {
    // A hold arriving after the placeholder is gone is released immediately; otherwise it replaces
    // and closes any earlier hold.
    if (firstScanPlaceholder == null) {
      hold.close()
      return
    }
    firstScanHold?.close()
    firstScanHold = hold
  }

  private fun scanFences(text: MessageText): FenceScan {
    ThreadingAssertions.assertBackgroundThread()
    val fences = fenceIndex.scan(text.markdown)
    // Only top-level fences become components; nested ones stay inside their parent fence's
    // source.
    return FenceScan(text, fences.filter { it.isTopLevel })
  }

  @RequiresEdt
  private fun applyFenceScan(scan: FenceScan) {
    ThreadingAssertions.softAssertEventDispatchThread()
    // Dropping the placeholder reference is enough for layout: it is not in shownComponents, so
    // reconcileChildren removes it.
    firstScanPlaceholder?.visibility?.cancel()
    firstScanPlaceholder = null
    val markdown = scan.text.markdown
    shownText = scan.text
    val messageIsComplete = scan.text.complete
    val seenKeys = hashSetOf<ClaimedFenceKey>()
    val replacedFences = mutableListOf<ClaimedFence>()
    val claimed = scan.fences.mapIndexedNotNull { ordinal, fence ->
      val isComplete = fence.isComplete || messageIsComplete
      val isClosed = fence.isComplete
      val key = ClaimedFenceKey(ordinal, fence.infoString)
      val cached = claimedFences[key]
      // Identical source and flags reuse the cached component untouched.
      if (cached != null &&
          cached.source == fence.source &&
          cached.isComplete == isComplete &&
          cached.isClosed == isClosed) {
        seenKeys += key
        return@mapIndexedNotNull fence to cached.component
      }
      // In-place update is tried only when the closed state is unchanged and the component is
      // updatable; a false result or an exception falls through to a fresh render.
      val reusable = cached?.takeIf { it.isClosed == isClosed }
      val updatable = reusable?.component as? AgentSessionMarkdownCodeFenceUpdatable
      if (reusable != null && updatable != null) {
        val context = renderContext(fence, ordinal, isComplete, isClosed, reusable.life)
        val updated = runCatching { updatable.update(context) }
          .onFailure { throwable ->
            LOG.warn("Markdown code-fence component failed to update for ${fence.infoString}", throwable)
          }
          .getOrDefault(false)
        if (updated) {
          seenKeys += key
          claimedFences[key] = ClaimedFence(
            source = fence.source,
            isComplete = isComplete,
            isClosed = isClosed,
            component = reusable.component,
            life = reusable.life,
          )
          return@mapIndexedNotNull fence to reusable.component
        }
      }
      // The old component is disposed only after the new layout is in place.
      if (cached != null) {
        claimedFences.remove(key)
        replacedFences += cached
      }
      // A fence whose life cannot be made (the panel is already disposed) or that no renderer
      // handles is left out of claimed, so its text stays in the surrounding markdown.
      val life = newFenceLife() ?: return@mapIndexedNotNull null
      val component = life.disposable.let { fenceDisposable ->
        val context = renderContext(fence, ordinal, isComplete, isClosed, life)
        // The first renderer returning non-null wins; a Disposable result is tied to the fence's
        // own disposable.
        AgentSessionMarkdownCodeFenceRenderer.EP_NAME.computeSafeIfAny { it.render(context) }
          ?.also { rendered ->
            if (rendered is Disposable) {
              registerOrDispose(fenceDisposable, rendered)
            }
          }
          ?: run {
            Disposer.dispose(fenceDisposable)
            return@mapIndexedNotNull null
          }
      }
      seenKeys += key
      claimedFences[key] = ClaimedFence(
        source = fence.source,
        isComplete = isComplete,
        isClosed = isClosed,
        component = component,
        life = life,
      )
      fence to component
    }
    // Keys absent from this scan, such as after a fence's info string changed or fences vanished,
    // are removed and disposed.
    val iterator = claimedFences.iterator()
    while (iterator.hasNext()) {
      val (key, fence) = iterator.next()
      if (key !in seenKeys) {
        iterator.remove()
        replacedFences += fence
      }
    }

    // Segments born from a fence split follow the materialization of the last existing segment.
    val streamShows = markdownSegments.values.lastOrNull()?.isMaterialized == true
    val previousSegments = markdownSegments.keys.toSet()
    val seenMarkdownSegments = hashSetOf<Int>()
    val mutableParts = buildList {
      // With no fences the whole text goes to segment 0, even when blank.
      if (claimed.isEmpty()) {
        add(MessagePart.Markdown(markdownSegment(0, markdown, seenMarkdownSegments)))
      }
      else {
        var cursor = 0
        // The index advances for every gap even when addMarkdown skips a blank one; fences at
        // [10,30) and [30,50) in 60 characters give segments 0 and 2.
        var segmentIndex = 0
        for ((fence, fenceComponent) in claimed) {
          addMarkdown(this, segmentIndex++, markdown.substring(cursor, fence.startOffset), seenMarkdownSegments)
          add(MessagePart.Fence(fenceComponent))
          cursor = fence.endOffset
        }
        addMarkdown(this, segmentIndex, markdown.substring(cursor), seenMarkdownSegments)
      }
    }
    shownParts = mutableParts
    // Dropped segments are collected before pruning so they can be disposed after the layout
    // update.
    val droppedSegments = markdownSegments.filterKeys { it !in seenMarkdownSegments }.values.toList()
    markdownSegments.keys.retainAll(seenMarkdownSegments)
    reconcileChildren(shownComponents())
    // Only segments new in this scan are materialized, following the state of the previous last
    // segment.
    if (streamShows) {
      markdownSegments.forEach { (segmentIndex, segment) ->
        if (segmentIndex !in previousSegments) segment.materialize()
      }
    }

    // Disposal runs after reconcileChildren, so replaced components have already left the
    // hierarchy.
    replacedFences.forEach { Disposer.dispose(it.life.disposable) }
    droppedSegments.forEach(Disposer::dispose)
    firstScanHold?.close()
    firstScanHold = null
  }

  private fun renderContext(
    fence: AgentMessageMarkdownFence,
    ordinal: Int,
    isComplete: Boolean,
    isClosed: Boolean,
    fenceLife: FenceLife,
  ): AgentSessionMarkdownCodeFenceRenderContext {
    // Each fence context carries the fence's own disposable and scope, so renderer work ends when
    // the fence is replaced or the panel is disposed.
    return AgentSessionMarkdownCodeFenceRenderContext(
      project = sessionContext.project,
      threadId = sessionContext.transcript.getLegacyThreadId(),
      messageId = messageId,
      sessionId = sessionContext.agentId(),
      providerId = sessionContext.launchTargetId(),
      infoString = fence.infoString,
      code = fence.source,
      isComplete = isComplete,
      isClosed = isClosed,
      messageFenceIndex = ordinal,
      renderContextHandler = ::renderContextHandler,
      parentDisposable = fenceLife.disposable,
      coroutineScope = fenceLife.scope,
      transcriptTicket = sessionContext.transcriptReadiness::take,
      codeViewFactory = DefaultCodeFenceCodeView,
    )
  }

  private fun newFenceLife(): FenceLife? {
    val disposable = Disposer.newDisposable("Air markdown code fence")
    // tryRegister fails once this panel is disposed; the new disposable is then disposed and no
    // fence is rendered.
    if (!Disposer.tryRegister(this, disposable)) {
      Disposer.dispose(disposable)
      return null
    }
    val scope = lifeScope.viewLifeScope("markdown code fence")
    // Disposing the fence also cancels its coroutine scope.
    Disposer.register(disposable) { scope.cancel() }
    return FenceLife(disposable, scope)
  }

  private fun addMarkdown(parts: MutableList<MessagePart>, segmentIndex: Int, markdown: String, seenSegments: MutableSet<Int>) {
    // Blank gaps between fences produce no segment.
    if (markdown.isBlank()) return
    parts += MessagePart.Markdown(markdownSegment(segmentIndex, markdown, seenSegments))
  }

  private fun markdownSegment(
    segmentIndex: Int,
    markdown: String,
    seenSegments: MutableSet<Int>,
  ): AgentMessageMarkdownSegment {
    seenSegments += segmentIndex
    // getOrPut keeps the segment object for a position, so only its text changes between scans.
    val segment = markdownSegments.getOrPut(segmentIndex) {
      AgentMessageMarkdownSegment(
        parentDisposable = this,
        scope = lifeScope,
        readinessTickets = sessionContext.transcriptReadiness,
        documentProject = sessionContext.issueLinkProject,
        callback = ::segmentChunksChanged,
      )
    }
    segment.text = markdown
    return segment
  }

  // Called when a segment's chunks change: re-lists the body.
  internal fun segmentChunksChanged() {
    reconcileChildren(shownComponents())
  }

  private fun shownComponents(): List<JComponent> = buildList {
    // A strut is inserted only between two directly adjacent fences; markdown between them resets
    // the flag.
    var previousIsFence = false
    val spacedFences = hashSetOf<JComponent>()
    for (part in shownParts) {
      when (part) {
        is MessagePart.Markdown -> {
          addAll(part.segment.chunks)
          previousIsFence = false
        }
        is MessagePart.Fence -> {
          if (previousIsFence) {
            spacedFences += part.component
            add(fenceSpacers.getOrPut(part.component) { Box.createVerticalStrut(JBUI.scale(FENCE_GAP)) as JComponent })
          }
          add(part.component)
          previousIsFence = true
        }
      }
    }
    // Spacers of fences that are no longer adjacent are forgotten.
    fenceSpacers.keys.retainAll(spacedFences)
  }

  /**
   * Walks the wanted list in order: a child already at its index is kept, a child elsewhere is
   * moved with setComponentZOrder, and a new one is inserted, removing the current occupant only
   * if no later position wants it.
   */
  private fun reconcileChildren(components: List<JComponent>) {
    var changed = false
    components.forEachIndexed { index, component ->
      component.alignmentX = LEFT_ALIGNMENT
      if (index < componentCount && getComponent(index) === component) return@forEachIndexed
      val existing = getComponentZOrder(component)
      if (existing >= 0) {
        setComponentZOrder(component, index)
      }
      else {
        val occupied = if (index < componentCount) getComponent(index) else null
        // Without this check, inserting B into [A, C] when C is wanted later would wrongly remove
        // C.
        val occupiedIsStillWanted = occupied != null && components.subList(index + 1, components.size).any { it === occupied }
        if (occupied != null && !occupiedIsStillWanted) {
          remove(index)
        }
        add(component, index)
      }
      changed = true
    }
    // Children beyond the wanted list, such as the placeholder, are removed from the end.
    while (componentCount > components.size) {
      remove(componentCount - 1)
      changed = true
    }
    // Layout and paint are requested only when a child moved, was added or was removed.
    if (changed) {
      revalidate()
      repaint()
    }
  }

  private companion object {
    /**
     * Gap in unscaled pixels, passed through JBUI.scale.
     */
    const val FENCE_GAP: Int = 8
    /**
     * Roughly one frame at 60 Hz.
     */
    const val FENCE_FRAME_DELAY_MS: Long = 16
    const val FIRST_FENCE_SCAN_STEP: String = "markdown fence scan"
  }
}
