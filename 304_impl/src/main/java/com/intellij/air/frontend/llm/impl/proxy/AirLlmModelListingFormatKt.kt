/*
 * Maps each API type to the model-listing format it serves; only OPENAI and BEDROCK have one, and
 * every other listed type yields null.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmApiType

/** [AirLlmModelListingFormat] this [AirLlmApiType] serves, or `null` for types without listing. */
val AirLlmApiType.modelListingFormat: AirLlmModelListingFormat?
  get() = when (this) {
    AirLlmApiType.OPENAI -> AirLlmModelListingFormat.OPENAI
    AirLlmApiType.BEDROCK -> AirLlmModelListingFormat.BEDROCK
    // There is no else branch, so a new API type must be added here before this compiles.
    AirLlmApiType.ANTHROPIC, AirLlmApiType.AZURE, AirLlmApiType.GOOGLE, AirLlmApiType.VERTEX,
    AirLlmApiType.INGRAZZIO, AirLlmApiType.NEXT_EDIT, AirLlmApiType.TERMINAL_COMPLETION,
    AirLlmApiType.AI_GATEWAY, AirLlmApiType.ANALYTICS -> null
  }
