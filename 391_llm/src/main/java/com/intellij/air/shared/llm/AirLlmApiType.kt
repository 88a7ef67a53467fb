package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Cloud LLM API dialect used by Agent Workbench model configuration.
 */
@Serializable
@ApiStatus.Internal
enum class AirLlmApiType {
  /**
   * Constants are serialized by name, so renaming one changes the encoded value.
   */
  ANTHROPIC,
  OPENAI,
  AZURE,
  BEDROCK,
  GOOGLE,
  VERTEX,
  INGRAZZIO,
  NEXT_EDIT,
}
