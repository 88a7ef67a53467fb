/*
 * Each collector collects the source anew and gets a true or false for every state it emits.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileTrustedDevices

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Presence = at least one remaining trusted device.
internal class TrustedDevicesPresenceFlow(
  private val source: Flow<AirMobileTrustedDevices.State>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // One emission per source state, with repeated values not deduplicated; an empty device list
    // gives false.
    source.collect { state -> collector.emit(state.devices.isNotEmpty()) }
  }
}
