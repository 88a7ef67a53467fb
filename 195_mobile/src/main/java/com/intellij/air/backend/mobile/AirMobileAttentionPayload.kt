/*
 * Serializable record of one attention event in a session, with its kind, timestamp text and two
 * device id lists.
 */
package com.intellij.air.backend.mobile

import kotlinx.serialization.Serializable

/**
 * Decoded input may omit content and title, which become null, but both device lists are required.
 */
@Serializable
data class AirMobileAttentionPayload(
  val eventId: String,
  val sessionId: String,
  val kind: AirMobileAttentionKind,
  val occurredAt: String,
  val content: String? = null,
  val title: String? = null,
  val participantDeviceIds: List<String>,
  val attachedDeviceIds: List<String>,
)
