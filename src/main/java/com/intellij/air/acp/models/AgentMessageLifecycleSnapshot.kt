/*
 * Holds open messages per kind, counts of closed protocol generations, and a message counter.
 */
package com.intellij.air.acp.models

data class AgentMessageLifecycleSnapshot(
  val openMessages: Map<MessageKind, OpenMessage>,
  val closedProtocolGenerations: Map<ProtocolMessageKey, Int>,
  val messageCounter: Int,
)
