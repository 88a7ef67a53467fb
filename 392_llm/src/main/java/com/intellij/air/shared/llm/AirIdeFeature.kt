package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/// IDE-internal features, each bound to a fixed API type and its own provider.
@Serializable
@ApiStatus.Internal
enum class AirIdeFeature(
  val featureId: String,
  val apiType: AirLlmApiType,
  /// Human-readable feature name
  val label: String,
) {
  NEXT_EDIT(
    featureId = "next-edit",
    apiType = AirLlmApiType.NEXT_EDIT,
    label = "Next Edit",
  ),
  TERMINAL_COMPLETION(
    featureId = "terminal-completion",
    apiType = AirLlmApiType.TERMINAL_COMPLETION,
    label = "Terminal completion",
  ),
  GRAZIE(
    featureId = "grazie",
    apiType = AirLlmApiType.AI_GATEWAY,
    label = "Grazie",
  );

  /**
   * Each entry builds its provider from its own apiType with itself as consumer, so entries
   * sharing an apiType still differ by consumer.
   */
  val provider: AirLlmProvider.Jcp = AirLlmProvider.Jcp(apiType, AirLlmConsumer.IdeFeature(this))
}
