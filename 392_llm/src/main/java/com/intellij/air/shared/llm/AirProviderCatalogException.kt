/*
 * Exception that carries a typed AirProviderCatalogFailure reason with an optional message.
 */
package com.intellij.air.shared.llm

import org.jetbrains.annotations.ApiStatus.Internal

@Internal
class AirProviderCatalogException(val reason: AirProviderCatalogFailure, message: String? = null) : IllegalStateException(message)
