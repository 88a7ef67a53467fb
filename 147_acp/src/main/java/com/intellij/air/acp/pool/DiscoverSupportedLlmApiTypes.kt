/*
 * Asks the connected agent for its providers and maps that list, through supportedAirLlmApiTypes,
 * to the LLM API types it supports.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.client.Client
import com.intellij.air.shared.llm.AirLlmApiType

internal suspend fun discoverSupportedLlmApiTypes(
    client: Client,
): Set<AirLlmApiType> {
    val response = client.listProviders()
    return supportedAirLlmApiTypes(response.providers)
}
