package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import java.time.Instant

/**
 * The desktop's attention for one (session, paired device): which condition that
 * device has seen (the dedup key) and the wall-clock instant it saw it at.
 */
internal data class AirMobileSeenAttention(
  val sessionId: String,
  val deviceId: String,
  val condition: AirAhpServer.AttentionCondition,
  val at: Instant,
)
