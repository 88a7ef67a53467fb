package com.intellij.air.backend.mobile.ahp

/** Collecting [emit]: adds every outgoing message to [collected] instead of sending it. */
private class AirAhpOutgoingCollector(
  private val collected: ArrayList<AirAhpOutgoing>,
) : suspend (AirAhpOutgoing) -> Unit {
    /**
     * Appends in call order, so the list keeps the emission order.
     */
    override suspend operator fun invoke(outgoing: AirAhpOutgoing) {
      collected += outgoing
    }
  }
