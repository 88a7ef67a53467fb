package com.intellij.air.frontend.session.view.gui.ui.components

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderer
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceUpdatable
import com.intellij.air.frontend.session.view.gui.model.ChatSessionContext
import com.intellij.air.frontend.session.view.gui.ui.blocks.workflow.createRunningWorkflowStatusComponent
import com.intellij.air.frontend.session.view.gui.ui.markdown.AgentMessageMarkdownFenceIndex
import com.intellij.air.shared.session.view.gui.ThreadGuiAgentMessagePhase
import com.intellij.openapi.application.EDT
import com.intellij.util.ui.launchOnShow
import java.awt.Component
import javax.swing.BoxLayout
import javax.swing.JComponent
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly

/**
 * Shows an agent message as markdown. Top-level code fences that a renderer extension claims
 * become hosted components between plain markdown segments; with no claimed fence the single
 * fallback panel bound to text is shown.
 */
internal class AgentMessageMarkdownPanel(
  private val sessionContext: ChatSessionContext,
  private val text: StateFlow<String>,
  private val messageId: String,
  private val messagePhase: StateFlow<ThreadGuiAgentMessagePhase?> = MutableStateFlow(null),
) : OpaquePanel() {
  private val fallback = MarkdownPanel(text)

  private val claimedFences = mutableMapOf<ClaimedFenceKey, ClaimedFence>()
  private val markdownSegments = mutableMapOf<Int, MarkdownPanel>()
  private val fenceIndex = AgentMessageMarkdownFenceIndex()
  private var lastRenderedMarkdown: String? = null
  private var lastRenderedPhase: ThreadGuiAgentMessagePhase? = null
  @TestOnly internal val renderPassCountForTest: Int get() = renderPassCount
  @TestOnly internal val fullFenceScanCountForTest: Int get() = fenceIndex.fullScanCount
  private var renderPassCount = 0

  init {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    add(fallback)
    // Renders once synchronously so the panel already holds any claimed fences before it is first
    // shown.
    renderClaimedFences(text.value, messagePhase.value)
    launchOnShow("AgentMessageMarkdownCodeFences") {
      launch {
        var pending: Pair<String, ThreadGuiAgentMessagePhase?>? = null
        var frameJob: Job? = null
        combine(text, messagePhase) { markdown, phase -> markdown to phase }
          .collect { pair ->
            if (pair.first == lastRenderedMarkdown && pair.second == lastRenderedPhase) {
              return@collect
            }
            pending = pair
            // A running frame job reads pending after its delay, so bursts collapse into one
            // render of the newest pair.
            if (frameJob?.isActive == true) {
              return@collect
            }

            frameJob = launch {
              while (true) {
                delay(FENCE_FRAME_DELAY_MS.milliseconds)
                val latest = pending ?: return@launch
                pending = null
                withContext(Dispatchers.EDT) {
                  renderClaimedFences(latest.first, latest.second)
                }
              }
            }
          }
      }
    }
  }

  /**
   * Recomputes which fences are claimed and reconciles the panel's children to match. Children are only
   * added, removed, or z-order-moved when the set actually changes, so a stable message never drops its
   * hosted fence components - which keeps native renderer handles resident
   * instead of tearing them down on every delta.
   */
  private fun renderClaimedFences(markdown: String, phase: ThreadGuiAgentMessagePhase?) {
    lastRenderedMarkdown = markdown
    lastRenderedPhase = phase
    renderPassCount += 1
    val fencePhaseIsFinal = phase == ThreadGuiAgentMessagePhase.Final
    val seenFenceKeys = HashSet<ClaimedFenceKey>()
    val claimed = fenceIndex.scan(markdown)
      .filter { it.isTopLevel }
      .mapIndexedNotNull { fenceOrdinal, fence ->
        val fenceIsComplete = fence.isComplete || fencePhaseIsFinal
        val fenceIsClosed = fence.isComplete
        // The ordinal counts only top-level fences. A fence inserted earlier in the text shifts
        // the keys of the ones after it, and those are rebuilt.
        val cacheKey = ClaimedFenceKey(fenceOrdinal, fence.infoString)
        val cached = claimedFences[cacheKey]
        if (
          cached != null &&
          cached.source == fence.source &&
          cached.isComplete == fenceIsComplete &&
          cached.isClosed == fenceIsClosed
        ) {
          seenFenceKeys += cacheKey
          return@mapIndexedNotNull fence to cached.component
        }
        val context = AgentSessionMarkdownCodeFenceRenderContext(
          sessionContext.project,
          sessionContext.threadId,
          messageId,
          sessionContext.agentId(),
          sessionContext.launchTargetId(),
          fence.infoString,
          fence.source,
          fenceIsComplete,
          fenceIsClosed,
          fenceOrdinal,
          ::createRunningWorkflowStatusComponent,
        )
        // An existing component with the same closed state may update itself in place;
        // otherwise a renderer is asked for a new component.
        val canPark = cached?.takeIf { it.isClosed == fenceIsClosed }?.component
        // A failing or false update is logged and handled like "cannot update", so a renderer is
        // asked instead.
        val updatesInPlace = (canPark as? AgentSessionMarkdownCodeFenceUpdatable)
          ?.let { updatable ->
            runCatching { updatable.update(context) }
              .onFailure { LOG.warn("Markdown code-fence component failed to update for ${fence.infoString}", it) }
              .getOrDefault(false)
          } == true
        if (updatesInPlace) {
          seenFenceKeys += cacheKey
          claimedFences[cacheKey] = ClaimedFence(fence.source, fenceIsComplete, fenceIsClosed, requireNotNull(canPark))
          return@mapIndexedNotNull fence to canPark
        }
        // When no renderer claims the fence, it is left out and its text stays inside the
        // surrounding markdown segment, because cursor does not move past it.
        val component = AgentSessionMarkdownCodeFenceRenderer.EP_NAME.computeSafeIfAny { it.render(context) } ?: return@mapIndexedNotNull null
        seenFenceKeys += cacheKey
        claimedFences[cacheKey] = ClaimedFence(fence.source, fenceIsComplete, fenceIsClosed, component)
        fence to component
      }
    // Drop cache entries for fences that are gone.
    claimedFences.keys.retainAll(seenFenceKeys)

    if (claimed.isEmpty()) {
      // No fence was claimed by a renderer. Fall back to the plain markdown panel.
      markdownSegments.clear()
      // The fallback follows text on its own, so children are only touched when something else is
      // showing.
      if (componentCount != 1 || getComponent(0) !== fallback) {
        reconcileChildren(listOf(fallback))
      }
      return
    }

    val desired = mutableListOf<JComponent>()
    val seenMarkdownSegments = HashSet<Int>()
    var cursor = 0
    var segmentIndex = 0
    for ((fence, component) in claimed) {
      // The index advances even for empty segments, which keeps segment indices tied to fence
      // positions. For "```a```tail", index 0 is empty and skipped, and "tail" uses index 1.
      addMarkdown(desired, segmentIndex++, markdown.substring(cursor, fence.startOffset), seenMarkdownSegments)
      desired += component
      cursor = fence.endOffset
    }
    addMarkdown(desired, segmentIndex, markdown.substring(cursor), seenMarkdownSegments)

    // Drop cached MarkdownPanels for segment indices that are gone so they don't sit
    // unreferenced after e.g. a trailing fence is removed mid-stream.
    markdownSegments.keys.retainAll(seenMarkdownSegments)
    reconcileChildren(desired)
  }

  private fun addMarkdown(desired: MutableList<JComponent>, segmentIndex: Int, markdown: String, seenSegments: MutableSet<Int>) {
    if (markdown.isEmpty()) return
    seenSegments += segmentIndex
    val panel = markdownSegments.getOrPut(segmentIndex) { MarkdownPanel(markdown) }
    panel.setText(markdown)
    desired += panel
  }

  /**
   * Reconciles [desired] against the current children by order. Components are only added, removed, or
   * z-order-moved when actually needed, so panels that stayed in place (including hosted fence
   * components) keep their native state and are not torn down on every render pass.
   */
  private fun reconcileChildren(desired: List<JComponent>) {
    var changed = false
    for ((targetIndex, component) in desired.withIndex()) {
      component.alignmentX = Component.LEFT_ALIGNMENT
      if (targetIndex < componentCount && getComponent(targetIndex) === component) {
        continue
      }
      val existingIndex = getComponentZOrder(component)
      if (existingIndex >= 0) {
        // Already a child of this panel: move it into place.
        setComponentZOrder(component, targetIndex)
      } else {
        val occupant = if (targetIndex < componentCount) getComponent(targetIndex) else null
        // An occupant still wanted later is left in place; the insert shifts it right, and it is
        // moved when its own turn comes.
        if (occupant != null && desired.subList(targetIndex + 1, desired.size).none { it === occupant }) {
          // The occupant is not wanted later in the desired list - drop it rather than leaving a panel behind.
          remove(targetIndex)
        }
        add(component, targetIndex)
      }
      changed = true
    }
    // Whatever lies past the desired list is surplus.
    while (componentCount > desired.size) {
      remove(componentCount - 1)
      changed = true
    }
    // Layout and paint run only when the child list really changed.
    if (changed) {
      revalidate()
      repaint()
    }
  }

  private companion object {
    /**
     * Throttle for re-rendering code fences while a message streams; roughly one frame at 60Hz.
     */
    const val FENCE_FRAME_DELAY_MS: Long = 16
  }
}
