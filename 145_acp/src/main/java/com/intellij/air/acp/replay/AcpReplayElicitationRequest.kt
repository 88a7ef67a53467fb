/*
 * Bundles a pending elicitation with its completion handle, the scope it belongs to, and an
 * optional agent session id.
 */
package com.intellij.air.acp.replay

import com.intellij.air.acp.AcpElicitationCompletion
import com.intellij.air.acp.PendingElicitationRequest
import kotlin.jvm.JvmField

internal class AcpReplayElicitationRequest(
  @JvmField val scope: AcpReplayElicitationScope,
  @JvmField val pending: PendingElicitationRequest,
  @JvmField val completion: AcpElicitationCompletion,
  @JvmField val agentSessionId: String? = null,
)
