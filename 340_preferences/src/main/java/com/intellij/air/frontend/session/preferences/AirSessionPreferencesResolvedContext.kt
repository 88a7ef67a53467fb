/*
 * Bundles a child preferences context with the AI source configuration and context key it was
 * resolved against, as one immutable value.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.frontend.llm.api.AirAiSourceConfiguration
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirSessionPreferencesResolvedContext(
  val context: AirSessionPreferencesChildContext,
  val sourceConfiguration: AirAiSourceConfiguration,
  val key: AirSessionPreferencesContextKey,
)
