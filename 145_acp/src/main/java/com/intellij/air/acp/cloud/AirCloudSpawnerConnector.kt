/*
 * Builds the fixed facade route for cloud connections: the cloud agent id as both agent and server
 * name, the filesystem root as directory, and a constant session id tied to no thread.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.api.AcpRemoteAgentId
import com.intellij.air.acp.facade.AcpFacadeRoute
import com.intellij.air.shared.session.events.SessionId
import java.nio.file.Path

internal fun cloudConnectionRoute(): AcpFacadeRoute =
    AcpFacadeRoute(
        agentId = AcpRemoteAgentId.fromName(CLOUD_AGENT_ID),
        serverName = CLOUD_AGENT_ID,
        agentDirectory = Path.of("/"),
        sessionId = SessionId("cloud-connection-without-thread"),
    )
