/*
 * Maps the IDE's LLM API types to the version-2 protocol's LlmProtocol values and back. The
 * reverse map is built from the forward mapping, so the two stay in step.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.model.v2.LlmProtocol
import com.intellij.air.shared.llm.AirLlmApiType

fun AirLlmApiType.toV2LlmProtocol(): LlmProtocol = when (this) {
  AirLlmApiType.ANTHROPIC -> LlmProtocol.Anthropic
  AirLlmApiType.OPENAI -> LlmProtocol.OpenAi
  AirLlmApiType.AZURE -> LlmProtocol.Azure
  AirLlmApiType.BEDROCK -> LlmProtocol.Bedrock
  AirLlmApiType.VERTEX -> LlmProtocol.Vertex
  // Types without a dedicated protocol constant are sent as Unknown with a lowercase hyphenated
  // tag.
  AirLlmApiType.GOOGLE -> LlmProtocol.Unknown("google")
  AirLlmApiType.INGRAZZIO -> LlmProtocol.Unknown("ingrazzio")
  AirLlmApiType.NEXT_EDIT -> LlmProtocol.Unknown("next-edit")
  AirLlmApiType.TERMINAL_COMPLETION -> LlmProtocol.Unknown("terminal-completion")
  AirLlmApiType.AI_GATEWAY -> LlmProtocol.Unknown("ai-gateway")
  AirLlmApiType.ANALYTICS -> LlmProtocol.Unknown("analytics")
}

/**
 * Returns null for any protocol that no enum entry maps to.
 */
fun LlmProtocol.toAirLlmApiType(): AirLlmApiType? = ACP_V2_LLM_API_TYPES[this]

/**
 * If two entries mapped to one protocol, associateBy would keep only the later entry.
 */
private val ACP_V2_LLM_API_TYPES = AirLlmApiType.entries.associateBy { it.toV2LlmProtocol() }
