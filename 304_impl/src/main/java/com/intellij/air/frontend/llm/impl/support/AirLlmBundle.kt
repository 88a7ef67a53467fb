/*
 * Maps each AirLlmApiType to a localized label by choosing a message key and resolving it through
 * AirLlmBundle.
 */
package com.intellij.air.frontend.llm.impl.support

import com.intellij.air.shared.llm.AirLlmApiType

private const val BUNDLE = "messages.AirLlmBundle"

/**
 * The when expression has no else branch, so adding an AirLlmApiType constant breaks compilation
 * until it is mapped here, and each key also needs a matching bundle entry.
 */
internal fun AirLlmApiType.displayName(): String {
  return AirLlmBundle.message(
    when (this) {
      AirLlmApiType.OPENAI -> "settings.ai.sources.protocol.openai"
      AirLlmApiType.ANTHROPIC -> "settings.ai.sources.protocol.anthropic"
      AirLlmApiType.AZURE -> "settings.ai.sources.protocol.azure"
      AirLlmApiType.BEDROCK -> "settings.ai.sources.protocol.bedrock"
      AirLlmApiType.VERTEX -> "settings.ai.sources.protocol.vertex"
      AirLlmApiType.GOOGLE -> "settings.ai.sources.protocol.google"
      AirLlmApiType.INGRAZZIO -> "settings.ai.sources.protocol.ingrazzio"
      AirLlmApiType.NEXT_EDIT -> "settings.ai.sources.protocol.next.edit"
      AirLlmApiType.TERMINAL_COMPLETION -> "settings.ai.sources.protocol.terminal.completion"
      AirLlmApiType.AI_GATEWAY -> "settings.ai.sources.protocol.ai.gateway"
      AirLlmApiType.ANALYTICS -> "settings.ai.sources.protocol.analytics"
    },
  )
}
