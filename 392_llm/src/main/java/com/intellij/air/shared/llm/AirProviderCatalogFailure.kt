/*
 * Serializable set of catalog failure kinds, used as the reason in AirProviderCatalogException.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus.Internal

@Internal
@Serializable
enum class AirProviderCatalogFailure { UNSUPPORTED, UNAVAILABLE, FAILED, TIMEOUT }
