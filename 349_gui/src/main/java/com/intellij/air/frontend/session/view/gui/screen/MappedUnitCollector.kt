/*
 * Forwards each Double emission downstream as Unit, keeping the count and order of emissions but
 * dropping the number.
 */
package com.intellij.air.frontend.session.view.gui.screen

import kotlinx.coroutines.flow.FlowCollector

private class MappedUnitCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<Double> {
  override suspend fun emit(value: Double) = downstream.emit(Unit)
}
