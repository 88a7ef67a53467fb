package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer

/**
 * Reports that a remote peer has seen an attention condition of a session.
 */
class AirMobileAttentionConfirmation(
  val sessionId: String,
  val deviceId: String,
  val condition: AirAhpServer.AttentionCondition,
)
