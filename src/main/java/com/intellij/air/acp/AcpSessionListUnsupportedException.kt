/*
 * Error raised when an agent lacks session/list capability; the message names the agent.
 */
package com.intellij.air.acp

internal class AcpSessionListUnsupportedException(agentId: String) : IllegalStateException(
    "ACP agent '$agentId' does not advertise session/list capability",
)
