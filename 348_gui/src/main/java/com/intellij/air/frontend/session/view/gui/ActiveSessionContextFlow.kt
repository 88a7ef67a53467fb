/*
 * Maps every session metadata value from the upstream flow, null included, to the screen's
 * active-session preferences context, emitting exactly one context per upstream value.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ActiveSessionContextFlow(
  private val upstream: Flow<ThreadGuiSessionMetadata?>,
  private val screen: ThreadGuiThreadScreen,
) : Flow<ActiveSessionPreferencesChildContext> {
  override suspend fun collect(collector: FlowCollector<ActiveSessionPreferencesChildContext>) {
    // Nothing is cached, so each collect re-collects upstream.
    upstream.collect { metadata ->
      collector.emit(screen.activeSessionPreferencesContext(metadata))
    }
  }
}
