@file:JvmName("ThreadGuiComposerTipStateKt")

package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import java.time.Duration

/** Chance that a rotation during an active turn offers the play tip. */
internal const val PLAY_TIP_CHANCE: Double = 0.02

// Minimum time between two recorded displays of the play tip.
internal val PLAY_TIP_PAUSE: Duration = Duration.ofDays(7)

/**
 * PLAY is excluded so it appears only through the chance check in rotate(); ordinary rotation
 * never picks it, even when tipAvailable would accept it.
 */
internal val ROTATING_TIPS: List<ThreadGuiComposerTip> =
  ThreadGuiComposerTip.entries.filterNot { it == ThreadGuiComposerTip.PLAY }

/** The composer's opening tip. */
internal fun composerFirstTipText(): String = ThreadGuiBundle.message("thread.gui.input.tip.mentions")

/** The play tip counts as seen only when it is on screen as the placeholder and nothing has been typed. */
internal fun playTipSeen(
  tip: ThreadGuiComposerTip,
  placeholder: String?,
  tipText: String,
  typedText: String,
  onScreen: Boolean,
): Boolean = tip == ThreadGuiComposerTip.PLAY && onScreen && typedText.isEmpty() && placeholder == tipText
