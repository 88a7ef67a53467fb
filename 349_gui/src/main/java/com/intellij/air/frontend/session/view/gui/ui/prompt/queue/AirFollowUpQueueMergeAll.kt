/*
 * Wraps the panel's mergeAll call as a no-argument function that can be passed as a callback.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

internal class AirFollowUpQueueMergeAll(
  private val panel: AirFollowUpQueueTabbedPanel,
) : () -> Unit {
  override fun invoke() {
    panel.mergeAll()
  }
}
