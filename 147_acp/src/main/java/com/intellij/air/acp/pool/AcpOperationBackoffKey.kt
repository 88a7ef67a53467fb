/*
 * Data-class key: same agent, start-config fingerprint and working directory share one backoff
 * entry.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import java.nio.file.Path

internal data class AcpOperationBackoffKey(
  val agentId: AcpAgentId,
  val startConfig: StartConfigFingerprint,
  val cwd: Path,
)
