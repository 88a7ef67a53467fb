/*
 * Groups a session's tool call, message metadata, display terminal and compaction states so that
 * clear resets all four at once.
 */
package com.intellij.air.acp.events

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AcpV2SessionEntitiesState {
  val calls: AcpV2ToolCallState = AcpV2ToolCallState()
  val messages: AcpV2MessageMetadataState = AcpV2MessageMetadataState()
  val terminals: AcpV2DisplayTerminals = AcpV2DisplayTerminals()
  val compactions: AcpV2CompactionState = AcpV2CompactionState()

  fun clear() {
    calls.clear()
    messages.clear()
    terminals.clear()
    compactions.clear()
  }
}
