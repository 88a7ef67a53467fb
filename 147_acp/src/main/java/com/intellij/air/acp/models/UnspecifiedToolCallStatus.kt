/*
 * A single ToolCallStatusState whose protocol status and presentation name are both null.
 */
package com.intellij.air.acp.models

import com.agentclientprotocol.model.ToolCallStatus

internal data object UnspecifiedToolCallStatus : ToolCallStatusState {
  override val protocolStatus: ToolCallStatus? = null
  override val presentationName: String? = null
}
