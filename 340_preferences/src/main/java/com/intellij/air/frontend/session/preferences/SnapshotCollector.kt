/*
 * Adapts a metadata flow to the owner's event dispatch. Each emitted value, null included, goes
 * through foldModeChannels into a Snapshot event.
 */
package com.intellij.air.frontend.session.preferences

import kotlinx.coroutines.flow.FlowCollector

internal class SnapshotCollector(
  private val owner: AirSessionPreferencesSourceState,
) : FlowCollector<ThreadGuiSessionMetadata?> {
  override suspend fun emit(value: ThreadGuiSessionMetadata?) {
    owner.dispatch(PreferencesEvent.Snapshot(foldModeChannels(value)))
  }
}
