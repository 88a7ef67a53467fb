package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBannerViewModel
import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionBannerViewState
import com.intellij.air.frontend.prompt.api.AgentPromptLargeIdleSessionLink
import com.intellij.air.frontend.prompt.ui.AgentPromptComposerStateModel
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.services.ThreadGuiPromptCacheLifetimeService
import com.intellij.air.frontend.session.view.gui.services.ThreadGuiTokenSavingTipsService
import com.intellij.air.shared.core.combineState
import com.intellij.air.shared.core.mapState
import java.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest

class AgentPromptLargeIdleSessionBannerViewModelImpl(
  private val source: ThreadGuiLargeIdleSessionSourceModel,
  private val handoff: ThreadGuiLargeIdleSessionHandoffService,
  private val draft: ThreadGuiLargeIdleSessionDraftService,
  composer: AgentPromptComposerStateModel,
  private val compaction: ThreadGuiLargeIdleSessionCompactService,
  private val cacheLifetimes: ThreadGuiPromptCacheLifetimeService,
  private val idleSessionTip: ThreadGuiTokenSavingTipsService,
  private val largeContextTip: ThreadGuiTokenSavingTipsService,
  private val limits: AgentPromptLargeIdleSessionLimits,
  private val clock: Clock,
  override val scope: CoroutineScope,
) : AgentPromptLargeIdleSessionBannerViewModel, ThreadGuiLargeIdleSessionPreview {
  /**
   * The idleSince of the dismissed cold tip. Null means nothing is dismissed.
   */
  private val hiddenIdleSince = MutableStateFlow<Long?>(null)
  /**
   * The token count at which the warm tip was dismissed.
   */
  private val keptGoingAtTokens = MutableStateFlow<Long?>(null)
  /**
   * The preview holds only while the source's lastAgentResponseAt equals this value, so a new
   * response ends it.
   */
  private val previewIdleSince = MutableStateFlow<Long?>(null)

  /**
   * True while the composer accepts Send, does not wait for the AI source and has no connection failure.
   */
  private val acceptsSend: Flow<Boolean> = composer.state.map { it.acceptsSend && !it.waitsForAiSource && !it.connectionFailed }.distinctUntilChanged()

  /** The current tip, recomputed per source, send-state, preview and tip-settings change. */
  private val tip: StateFlow<LargeSessionTip?> = combine(
    source.state.map { it.decisionInputs() }.distinctUntilChanged(),
    acceptsSend,
    previewIdleSince,
    combine(idleSessionTip.enabled, largeContextTip.enabled, ::TipSettings),
    ::TipInputs,
  ).transformLatest { (session, sendable, previewSince, settings) ->
    val previewed = previewSince != null && previewSince == session.lastAgentResponseAt
    // The preview overrides both the idle-session setting and the subscription block. Without a
    // preview, the cold tip needs the setting on and a session that is not on a subscription.
    val coldEnabled = !((!previewed) && (!settings.idleSession || session.onSubscription))
    // The large-context tip is never offered on a subscription, and a preview does not change
    // that.
    val largeEnabled = settings.largeContext && !session.onSubscription
    // A preview drops the cold minimum to zero, so any known size qualifies.
    val coldTokens = if (previewed) 0L else limits.minContextTokens
    // Long.MAX_VALUE stands in for a disabled tip so it can never win the minimum. With both tips
    // enabled, the lower of the two limits gates entry.
    val threshold = minOf(
      if (coldEnabled) coldTokens else Long.MAX_VALUE,
      if (largeEnabled) limits.largeContextTipTokens else Long.MAX_VALUE,
    )
    val respondedAt = session.lastAgentResponseAt
    val reported = session.usedContextTokens
    // A reported size below the threshold ends the evaluation early. A null size falls through so
    // the last cache write can supply one.
    if (respondedAt == null || session.turnActive || !sendable || !(coldEnabled || largeEnabled)
        || (reported != null && reported < threshold)
    ) {
      emit(null)
      return@transformLatest
    }
    // Each pass re-reads the cache, so a newer cache write can move the activity time or size
    // before the next decision. transformLatest cancels the wait when any input changes.
    while (true) {
      val cache = cacheLifetimes.lastCacheWrite(reported)
      // The reported size takes precedence over the cache's token count.
      val size = reported ?: cache?.contextTokens
      if (size == null || size < threshold) {
        emit(null)
        return@transformLatest
      }
      // Idle counts from the later of the last response and the last cache activity.
      val activityAt = maxOf(respondedAt, cache?.lastActivityAtMs ?: respondedAt)
      val tip = LargeIdleCandidate(
        usedContextTokens = size,
        lastActivityAt = activityAt,
        nextPromptCostUsd = cache?.nextPromptCostUsd,
        newSessionCostUsd = cache?.newSessionCostUsd,
      )
      // A preview skips the idle wait. The lifetime is computed once per evaluation.
      val minimumIdle = if (previewed) Duration.ZERO
      else cache?.lifetimeMs?.milliseconds ?: limits.idleWithoutRecordedLifetime(session.agentId)
      when (val decision = tip.decide(minimumIdle, clock.millis())) {
        is LargeIdleSessionDecision.Visible -> {
          // Visible is emitted only as a cold tip that is enabled and meets the cold minimum. If
          // only the large-context tip is enabled (for example, a 300,000-token session with cold
          // disabled), the banner stays empty here.
          emit(decision.tip.takeIf { coldEnabled && size >= coldTokens })
          return@transformLatest
        }
        is LargeIdleSessionDecision.Pending -> {
          // The compaction tip is shown at once; keep waiting only while it is shown or the
          // cold tip can still follow.
          val warm = LargeSessionTip.Warm(size).takeIf { largeEnabled && session.offersCompact && size >= limits.largeContextTipTokens }
          emit(warm)
          // Without a warm tip and with cold disabled, nothing can appear after the wait, so the
          // flow stops with null already emitted.
          if (warm == null && !coldEnabled) return@transformLatest
          // Sleep in WALL_CLOCK_STEP chunks and re-decide against the clock rather than holding the
          // whole pending interval at once.
          var remaining = decision.remaining
          while (remaining > Duration.ZERO) {
            delay(minOf(remaining, WALL_CLOCK_STEP))
            // Once decide no longer reports Pending, remaining becomes zero. The outer loop then
            // re-reads the cache and decides again.
            remaining = (tip.decide(minimumIdle, clock.millis()) as? LargeIdleSessionDecision.Pending)?.remaining
                        ?: Duration.ZERO
          }
        }
      }
    }
  }.stateIn(scope, SharingStarted.Eagerly, null)

  /**
   * Context tokens of the current cold tip, or null without one.
   */
  val coldContextTokens: StateFlow<Long?> = tip.mapState {
    when (it) {
      is LargeSessionTip.Cold -> it.usedContextTokens
      else -> null
    }
  }

  /**
   * Estimated cache-rebuild cost for continuing the current idle session with one more prompt.
   */
  val nextPromptCostUsd: StateFlow<Double?> = tip.mapState {
    when (it) {
      is LargeSessionTip.Cold -> it.nextPromptCostUsd
      else -> null
    }
  }

  /**
   * Estimated cost of replaying this context once into a fresh session.
   */
  val newSessionCostUsd: StateFlow<Double?> = tip.mapState {
    when (it) {
      is LargeSessionTip.Cold -> it.newSessionCostUsd
      else -> null
    }
  }

  /**
   * Example: kept going at 250,000 tokens, the warm tip returns at 350,000. A cold tip shows again
   * only when its idleSince differs from the dismissed one.
   */
  override val state: StateFlow<AgentPromptLargeIdleSessionBannerViewState> = tip.combineState(hiddenIdleSince, keptGoingAtTokens, draft.holdsDraft) { current, hidden, keptGoingAt, holdsDraft ->
    when (current) {
      null -> HIDDEN
      // Continue dismisses per tip: the same idle moment stays hidden.
      is LargeSessionTip.Cold -> if (hidden == null || current.idleSince != hidden) current.toViewState(holdsDraft) else HIDDEN
      // A kept-going compaction tip stays hidden until the context has grown by 100,000 tokens.
      is LargeSessionTip.Warm -> if (keptGoingAt != null && current.usedContextTokens < keptGoingAt + 100_000) HIDDEN else current.toViewState()
    }
  }

  /**
   * Acts on the Cold tip: sends the held draft into a new session
   * ([ThreadGuiLargeIdleSessionDraftService.sendDraftInNewSession]) when the banner sends it,
   * otherwise opens an empty one ([ThreadGuiLargeIdleSessionHandoffService.openNewSession]).
   * The Warm tip has nothing to start; its action is [compactNow].
   */
  override fun startNewSession() {
    val current = state.value
    // Acting on state rather than the tip means a dismissed tip ignores the action. Reading
    // sendsDraft from the same snapshot keeps it matched to the shown label.
    if (!current.visible) return
    when (tip.value) {
      is LargeSessionTip.Cold -> if (current.sendsDraft) draft.sendDraftInNewSession() else handoff.openNewSession()
      else -> {}
    }
  }

  /**
   * Dismisses the cold tip for this idle moment, or the warm tip until the context grows further.
   */
  override fun continueHere() {
    // Hidden or absent tips are not dismissed again.
    if (!state.value.visible) return
    when (val current = tip.value) {
      is LargeSessionTip.Cold -> hiddenIdleSince.value = current.idleSince
      is LargeSessionTip.Warm -> keptGoingAtTokens.value = current.usedContextTokens
      else -> {}
    }
  }

  /**
   * Compacts the session when the banner offers compaction.
   */
  override fun compactNow() {
    // Only the warm tip offers compaction; the cold view state sets compaction to null.
    if (!state.value.offersCompaction) return
    compaction.compact()
  }

  /**
   * Disables the kind of tip that is shown.
   */
  override fun neverShowAgain() {
    if (!state.value.visible) return
    when (tip.value) {
      is LargeSessionTip.Cold -> idleSessionTip.disable()
      is LargeSessionTip.Warm -> largeContextTip.disable()
      else -> {}
    }
  }

  /**
   * Previews the cold tip for the session's current idle moment without its idle wait, context
   * minimum or setting, and clears an earlier dismissal.
   */
  override fun showWithoutLimits() {
    // Without an agent response there is no idle moment to preview, so nothing changes.
    val responseAt = source.state.value.lastAgentResponseAt ?: return
    // The dismissal is cleared so a previously hidden moment shows in the preview.
    hiddenIdleSince.value = null
    previewIdleSince.value = responseAt
  }

  /**
   * Maps a Cold tip to its banner state; with a held draft the start action sends it into a
   * new session.
   */
  private fun LargeSessionTip.Cold.toViewState(holdsDraft: Boolean): AgentPromptLargeIdleSessionBannerViewState {
    val title = ThreadGuiBundle.message("chat.input.large.idle.banner.title")
    val detail = ThreadGuiBundle.message("chat.input.large.idle.banner.detail", formatLargeSessionIdle(idle))
    return AgentPromptLargeIdleSessionBannerViewState(
      visible = true,
      title = title,
      detail = detail,
      compaction = null,
      continueAction = nextPromptCostUsd.pricedLink(
        oneLinerKey = "chat.input.large.idle.banner.continue",
        costKey = "chat.input.large.idle.banner.continue.cost",
        tooltipKey = "chat.input.large.idle.banner.continue.tooltip",
        costTooltipKey = "chat.input.large.idle.banner.continue.cost.tooltip",
      ),
      startAction = if (holdsDraft) {
        AgentPromptLargeIdleSessionLink(
          label = newSessionCostUsd.pricedLabel(
            oneLinerKey = "chat.input.large.idle.banner.send",
            costKey = "chat.input.large.idle.banner.send.cost",
          ),
          tooltip = ThreadGuiBundle.message("chat.input.large.idle.banner.send.tooltip"),
        )
      }
      else newSessionCostUsd.pricedLink(
        oneLinerKey = "chat.input.large.idle.banner.start",
        costKey = "chat.input.large.idle.banner.start.cost",
        tooltipKey = "chat.input.large.idle.banner.start.tooltip",
        costTooltipKey = "chat.input.large.idle.banner.start.cost.tooltip",
      ),
      neverAction = NEVER_LINK,
      sendsDraft = holdsDraft,
    )
  }

  /** Maps a Warm tip to its banner state: a compaction offer without a start action. */
  private fun LargeSessionTip.Warm.toViewState(): AgentPromptLargeIdleSessionBannerViewState =
    AgentPromptLargeIdleSessionBannerViewState(
      visible = true,
      title = ThreadGuiBundle.message("chat.input.large.context.tip.title"),
      detail = ThreadGuiBundle.message("chat.input.large.context.tip.detail", formatLargeSessionTokens(usedContextTokens)),
      compaction = AgentPromptLargeIdleSessionLink(
        label = ThreadGuiBundle.message("chat.input.large.context.tip.compact"),
        tooltip = ThreadGuiBundle.message("chat.input.large.context.tip.compact.tooltip"),
      ),
      continueAction = AgentPromptLargeIdleSessionLink(
        label = ThreadGuiBundle.message("chat.input.large.context.tip.continue"),
        tooltip = ThreadGuiBundle.message("chat.input.large.context.tip.continue.tooltip", formatLargeSessionTokens(100_000L)),
      ),
      startAction = null,
      neverAction = NEVER_LINK,
      sendsDraft = false,
    )

  private companion object {
    // Shared hidden state used whenever no tip applies or the tip is dismissed.
    val HIDDEN = AgentPromptLargeIdleSessionBannerViewState(visible = false)
    val NEVER_LINK = AgentPromptLargeIdleSessionLink(
      label = ThreadGuiBundle.message("chat.input.large.idle.banner.never"),
      tooltip = ThreadGuiBundle.message("chat.input.large.idle.banner.never.tooltip"),
    )
  }
}
