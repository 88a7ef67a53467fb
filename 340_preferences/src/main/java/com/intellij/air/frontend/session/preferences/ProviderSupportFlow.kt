/*
 * Maps each emitted provider configuration to its AirLlmProviderSupport as the flow is collected.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.llm.AirConfigurableLlmProviders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun Flow<AirConfigurableLlmProviders>.mapToProviderSupport(): Flow<AirLlmProviderSupport> = map { it.toProviderSupport() }
