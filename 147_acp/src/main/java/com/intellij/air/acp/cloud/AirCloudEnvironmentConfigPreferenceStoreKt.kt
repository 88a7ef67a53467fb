/*
 * Package-level helpers: two forwarders record a repository's chosen config or agent option on the
 * app-level stores, ignoring whether it changed, and an extension trims a map to its newest
 * entries.
 */
@file:JvmName("AirCloudEnvironmentConfigPreferenceStoreKt")

package com.intellij.air.acp.cloud

internal fun rememberCloudEnvironmentConfig(repositoryUrl: String, configId: String) {
  AirCloudEnvironmentConfigPreferenceStore.getInstance().remember(repositoryUrl, configId)
}

internal fun rememberCloudAgentOption(repositoryUrl: String, optionId: String) {
  AirCloudAgentPreferenceStore.getInstance().remember(repositoryUrl, optionId)
}

/** Keeps the [maxEntries] newest entries, relying on insertion order for the LRU recency. */
internal fun Map<String, String>.trimmedToNewest(maxEntries: Int): Map<String, String> {
  if (size <= maxEntries) return this
  // Drops the oldest entries in iteration order, so 66 entries with a cap of 64 lose their first
  // two.
  return entries.drop(size - maxEntries).associate { it.key to it.value }
}
