/*
 * Wraps a flow of nullable Boolean view-state loads as a Boolean flow, passing each value through
 * IgnoredFlagCollector.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the ignored-flag loads to the flag. */
internal class IgnoredFlagFlow(private val flow: Flow<AirViewState<Boolean>?>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each collect call wraps the caller's collector in a new IgnoredFlagCollector.
    flow.collect(IgnoredFlagCollector(collector))
  }
}
