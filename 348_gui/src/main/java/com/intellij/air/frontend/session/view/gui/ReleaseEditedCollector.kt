/*
 * Hands each set of current queue item ids to the thread screen's edited-follow-up release check.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal class ReleaseEditedCollector(
  private val screen: ThreadGuiThreadScreen,
) : FlowCollector<HashSet<String>> {
  override suspend fun emit(value: HashSet<String>) {
    // emit suspends until the EDT call finishes, so the upstream waits for it.
    withContext(Dispatchers.EDT) {
      screen.releaseEditedFollowUpIfGone(value)
    }
  }
}
