/*
 * Builds an AirSessionPreferencesSourceState from a coroutine scope, a preferences source, a seed
 * and its seed kind, passing each through unchanged. The metadata cache defaults to the
 * service-registered implementation, and another cache can be passed in its place.
 */
package com.intellij.air.frontend.session.preferences

import com.intellij.air.shared.prompt.AgentSessionPreferences
import com.intellij.air.shared.prompt.AirSessionPreferencesSeedKind
import com.intellij.openapi.components.service

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.annotations.ApiStatus

/**
 * Wires the metadata cache into source-aware preference-state construction.
 */
@ApiStatus.Internal
class AirSessionPreferencesViewModelFactory(
  private val metadataCache: AirSessionPreferencesMetadataCache = service<AirSessionPreferencesMetadataCacheImpl>(),
) {
  /**
   * With a null cacheContextKey the state gets no metadata recorder; otherwise one recorder is
   * created per call, keyed by metadataCacheKey() of that key.
   */
  fun create(
    scope: CoroutineScope,
    source: AirSessionPreferencesSource,
    seed: AgentSessionPreferences,
    cacheContextKey: AirSessionPreferencesContextKey? = null,
    seedKind: AirSessionPreferencesSeedKind,
  ): AirSessionPreferencesSourceState =
    AirSessionPreferencesSourceState(
      scope = scope,
      source = source,
      seed = seed,
      metadataRecorder = cacheContextKey?.let { AirSessionPreferencesMetadataRecorder(metadataCache, it.metadataCacheKey()) },
      seedKind = seedKind,
    )
}
