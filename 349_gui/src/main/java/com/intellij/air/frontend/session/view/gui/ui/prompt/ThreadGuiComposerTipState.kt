/*
 * Chooses which tip the prompt composer shows and rotates it whenever the session's
 * promptTurnActive flag changes or solitaire becomes played. A rotation picks the play tip only by
 * a random draw during an active turn, and only when playTipAllowed passes. Otherwise it picks
 * another available tip that differs from the current one. playTipShown records a showing in the
 * tip store, and that timestamp later gates playTipAllowed.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.prompt.ui.AgentPromptComposerActionService
import com.intellij.air.frontend.prompt.ui.playCommandCompletionItem
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.ui.SolitairePlayedModel
import com.intellij.air.frontend.session.view.gui.state.ThreadGuiPlayTipStore
import com.intellij.air.shared.core.changesAfterRead
import java.time.Clock
import java.time.Instant
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ThreadGuiComposerTipState(
  scope: CoroutineScope,
  private val metadata: StateFlow<ThreadGuiSessionMetadata>,
  private val composerActions: AgentPromptComposerActionService,
  private val solitaire: SolitairePlayedModel?,
  private val playTips: ThreadGuiPlayTipStore,
  private val tipAvailable: (ThreadGuiComposerTip) -> Boolean,
  private val clock: Clock,
  private val random: Random,
) {
  /**
   * Holds MENTIONS until the first rotation.
   */
  private val mutableTip = MutableStateFlow(ThreadGuiComposerTip.MENTIONS)
  val tip: StateFlow<ThreadGuiComposerTip> = mutableTip.asStateFlow()
  /**
   * Set only when rotate picks PLAY and cleared on any other pick or once recorded, so one pick
   * records at most one showing.
   */
  private var playTipShowPending = false

  init {
    val turnChanges = metadata.changesAfterRead { it.promptTurnActive }
    val playedChanges = solitaire?.played?.changesAfterRead()
    scope.launch { turnChanges.collect { turnActive -> rotate(turnActive) } }
    if (playedChanges != null) {
      scope.launch {
        // Once solitaire is played, a visible play tip is replaced through an inactive-turn
        // rotation, which cannot pick PLAY.
        playedChanges.collect { played ->
          if (played && mutableTip.value == ThreadGuiComposerTip.PLAY) rotate(false)
        }
      }
    }
  }

  // Rotation callbacks race across coroutines; synchronized so a decision and its mutableTip assignment land
  // atomically and can't overwrite each other out of the decided order.
  @Synchronized
  internal fun rotate(turnActive: Boolean) {
    val now = clock.instant()
    // With a 0.02 chance, about one in fifty active-turn rotations reaches playTipAllowed.
    if (turnActive && random.nextDouble() < PLAY_TIP_CHANCE && playTipAllowed(now)) {
      playTipShowPending = true
      mutableTip.value = ThreadGuiComposerTip.PLAY
      return
    }
    playTipShowPending = false
    val available = ROTATING_TIPS.filter { tipAvailable(it) }
    // Subtracting the current tip keeps the next pick different, so at least one other available
    // tip must exist.
    mutableTip.value = (available - mutableTip.value).random(random)
  }

  @Synchronized
  fun playTipShown() {
    // Only records a display of the play tip that rotate() chose and that is still the current tip.
    if (playTipShowPending && mutableTip.value == ThreadGuiComposerTip.PLAY) {
      playTipShowPending = false
      playTips.recordShown(clock.instant())
    }
  }

  /**
   * For example, if the tip was last shown on day 0 with a seven-day pause, it is allowed again
   * from day 7. It is also allowed when no showing is recorded.
   */
  private fun playTipAllowed(now: Instant): Boolean =
    solitaire != null
      && !solitaire.played.value
      && playCommandCompletionItem(composerActions, metadata.value.commandCompletionEntries.map { it.command }) != null
      && (playTips.lastShownAt.value?.let { it.plus(PLAY_TIP_PAUSE).isAfter(now) } != true)
}
