/*
 * Serializable value pairing an AirLlmProvider with a free-text failure message.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus.Internal

@Internal
@Serializable
data class AirLlmProxyRouteFailure(val provider: AirLlmProvider, val message: String)
