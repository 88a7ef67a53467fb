/*
 * Contract for remembering when the Play tip was last shown.
 */
package com.intellij.air.frontend.session.view.gui.state

import java.time.Instant

import kotlinx.coroutines.flow.StateFlow

interface ThreadGuiPlayTipStore {
  /**
   * The value is null until a show has been recorded.
   */
  val lastShownAt: StateFlow<Instant?>
  fun recordShown(at: Instant)
}
