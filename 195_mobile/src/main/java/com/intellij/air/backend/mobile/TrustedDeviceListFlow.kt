/*
 * Turns a flow of trusted-device states into a flow of just their device lists.
 */
package com.intellij.air.backend.mobile

import com.intellij.air.shared.mobile.AirMobileTrustedDevice
import com.intellij.air.shared.mobile.AirMobileTrustedDevices

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrustedDeviceListFlow(private val source: Flow<AirMobileTrustedDevices.State>) : Flow<List<AirMobileTrustedDevice>> {
  override suspend fun collect(collector: FlowCollector<List<AirMobileTrustedDevice>>) {
    // Emits one list for each upstream state without filtering, so identical lists that follow
    // each other are emitted again.
    source.collect { collector.emit(it.devices) }
  }
}
