/*
 * Pairs the opened client session with the response that created it, so one return value carries
 * both.
 */
package com.intellij.air.acp.facade

import com.agentclientprotocol.client.ClientSession
import com.agentclientprotocol.model.AcpCreatedSessionResponse

internal class AcpFacadeSessionOpenResult(
    val session: ClientSession,
    val response: AcpCreatedSessionResponse,
)
