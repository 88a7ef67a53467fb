/*
 * Casts each collected value to a catalogue snapshot and emits the service's rows for it
 * downstream.
 */
package com.intellij.air.backend.mobile

import kotlinx.coroutines.flow.FlowCollector

private inline fun specialMap1Collector(
  service: AirMobileProjectCatalogueService,
  downstream: FlowCollector<Set<AirMobileProjectTarget>>,
): FlowCollector<Any?> = FlowCollector { it as AirMobileProjectCatalogueSnapshot
  downstream.emit(value = service.rowsOf(it))
}
