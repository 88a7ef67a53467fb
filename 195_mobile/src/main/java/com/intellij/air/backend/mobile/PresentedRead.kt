package com.intellij.air.backend.mobile

import com.intellij.air.shared.core.identity.LocalSessionIdentity

/**
 * Rows of a read ready to show, with [pendingDones] being the pending done notifications counted
 * at the read.
 */
private class PresentedRead(
  val rows: AirMobilePresentedRows,
  val pendingDones: Set<LocalSessionIdentity>,
)
