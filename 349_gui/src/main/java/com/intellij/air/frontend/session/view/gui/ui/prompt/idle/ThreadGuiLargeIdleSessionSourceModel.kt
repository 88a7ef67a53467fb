package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import kotlinx.coroutines.flow.StateFlow

/** The opened thread state reduced to a [ThreadGuiLargeIdleSessionSource]. */
interface ThreadGuiLargeIdleSessionSourceModel {
  /**
   * Always holds a current value, so readers never wait for a first emission.
   */
  val state: StateFlow<ThreadGuiLargeIdleSessionSource>
}
