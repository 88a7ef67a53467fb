/*
 * Reports that an agent's repeated start failures for a directory make the next start wait for a
 * backoff delay.
 */
package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpAgentId
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AcpClientBackoffException internal constructor(agentId: AcpAgentId, cwd: Path, failures: Int) : Exception(
  "ACP agent '${agentId.fullId}' failed to start for $cwd $failures time(s); the next start waits for the backoff delay",
)
