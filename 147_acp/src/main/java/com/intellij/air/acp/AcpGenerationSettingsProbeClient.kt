package com.intellij.air.acp

import com.intellij.air.acp.pool.AcpInitializedClient
import com.intellij.air.acp.pool.AcpSessionUpdateGate

/**
 * A pooled probe client together with its session-update gate and identity writer.
 */
internal class AcpGenerationSettingsProbeClient(
  val initializedClient: AcpInitializedClient,
  val sessionUpdateGate: AcpSessionUpdateGate,
  val identityWriter: AcpAgentIdentityWriter,
  /** The configuration last applied through this client, or `null` if none has been applied. */
  var appliedConfigurationId: String? = null,
) {
  /** Set when the probe's session state makes this pooled process unfit for reuse. */
  var providerStateContaminated: Boolean = false
}
