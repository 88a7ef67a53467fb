/*
 * Derives a metadata cache key from a preferences context key, copying its configuration and agent
 * ids.
 */
package com.intellij.air.frontend.session.preferences

fun AirSessionPreferencesContextKey.metadataCacheKey(): AirSessionPreferencesMetadataCacheKey {
  return AirSessionPreferencesMetadataCacheKey(
    sourceConfigurationId = sourceConfigurationId,
    agentId = agentId,
  )
}
