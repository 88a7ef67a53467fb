/*
 * Compile-time string constants; because they are const, each value is inlined where it is used
 * and can serve as a when-branch label.
 */
package com.intellij.air.backend.mobile

/**
 * WebSocket close reason strings used on the mobile control channel.
 */
object AirMobileControlCloseReason {
  const val AUTH_HORIZON_EXCEEDED: String = "auth_horizon_exceeded"
  const val AUTH_REFRESH_REJECTED: String = "auth_refresh_rejected"
  const val EVICTED_BY_NEWER_CONNECTION: String = "evicted_by_newer_connection"
  const val POD_SHUTTING_DOWN: String = "pod_shutting_down"

  /**
   * The channel interface exchanges only String messages through send and receive.
   */
  const val BINARY_FRAME: String = "binary_frame"

  const val UNDECODABLE_ENVELOPE: String = "undecodable_envelope"

  const val UNDECODABLE_HELLO: String = "undecodable_hello"

  const val HELLO_EXPECTED: String = "hello_expected"

  const val HELLO_IDENTITY_CHANGED: String = "hello_identity_changed"

  const val HEARTBEAT_TIMEOUT: String = "heartbeat_timeout"

  const val BYE: String = "bye"

  const val PROTOCOLS_REQUIRED: String = "protocols_required"

  const val REGISTRATION_QUOTA_EXCEEDED: String = "registration_quota_exceeded"

  /**
   * Has the same name as the IDE_OUTDATED close code in AirMobileControlCloseCode.
   */
  const val IDE_OUTDATED: String = "ide_outdated"
}
