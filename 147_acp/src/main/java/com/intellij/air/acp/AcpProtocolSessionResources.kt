package com.intellij.air.acp

import com.agentclientprotocol.client.ClientSession
import com.intellij.air.acp.facade.AcpAgentFacadeConnection
import java.nio.file.Path
import kotlinx.coroutines.CoroutineScope

/**
 * Protocol-side resources backing one ACP session.
 */
class AcpProtocolSessionResources(
  val clientSession: ClientSession,
  val connection: AcpAgentFacadeConnection,
  val mcpSessionScope: CoroutineScope,
  val projectDir: Path,
  val additionalRoots: List<String>,
  val runtimeFactSink: AcpRuntimeFactSink,
)
