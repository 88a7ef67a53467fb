package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

/**
 * Command text sent to the agent session to request compaction.
 */
internal const val LARGE_SESSION_COMPACT_COMMAND = "/compact"

/** Asks the current agent session to compact. */
internal interface ThreadGuiLargeIdleSessionCompactService {
  fun compact()
}
