package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpServer
import kotlinx.coroutines.channels.SendChannel

/**
 * 폰 ahp leg 발 seen 을 [AirMobileAttentionConfirmation] 으로 가둬 채널로 흘린다.
 */
private class AirMobileLegAttentionSeen(
  private val deviceId: String,
  private val gate: SendChannel<AirMobileAttentionConfirmation>,
) : AirAhpServer.AttentionSeen {
  override fun seen(sessionUuid: String, condition: AirAhpServer.AttentionCondition) {
    // trySend never suspends; when the channel is full or closed the confirmation is silently
    // dropped.
    gate.trySend(AirMobileAttentionConfirmation(sessionUuid, deviceId, condition))
  }
}
