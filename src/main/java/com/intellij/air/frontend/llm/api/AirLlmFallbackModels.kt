/*
 * Lambda-implementable lookup of fallback model ids per agent, possibly null.
 */
package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun interface AirLlmFallbackModels {
  fun modelIdsOf(agentId: String): List<String>?
}
