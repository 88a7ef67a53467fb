/*
 * Holds a reason string and an optional peer-authentication disconnect reason, which defaults to
 * null.
 */
package com.intellij.air.acp

data class AcpReadyQuarantine(
  val reason: String,
  val peerAuthenticationDisconnectReason: String? = null,
)
