/*
 * Wraps openAsyncTask as a function value that passes a chat generation string and an open gesture
 * straight through to the queue actions.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.queue

import com.intellij.air.frontend.core.navigation.AirOpenGesture

internal class AirFollowUpQueueOpenAsyncTask(
  private val actions: AirFollowUpQueueActions,
) : (String, AirOpenGesture) -> Unit {
  override fun invoke(chatGeneration: String, gesture: AirOpenGesture) {
    actions.openAsyncTask(chatGeneration, gesture)
  }
}
