/*
 * Private key pairing procId with sessionId; data-class equality compares both strings.
 */
package com.intellij.air.acp.debug

private data class RecordedTransportSessionKey(
  val procId: String,
  val sessionId: String,
)
