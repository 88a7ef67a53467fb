/*
 * Converts a BYOK configuration into its stored form and builds per-configuration keys for the API
 * key and for header values.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance(AirByokRepositoryImpl::class.java)

private fun AirByokConfiguration.toStored(): StoredAirByok {
  // Throws IllegalArgumentException if no provider is registered for the id, or if the encoded
  // settings contain a key the provider does not declare.
  val provider = requireNotNull(provider()) { "No Air BYOK provider registered for '$providerId'" }
  val settings = provider.encodeSettings(this)
  val declaredSettingKeys = provider.settings.mapTo(HashSet()) { it.key }
  require(settings.keys.all { it in declaredSettingKeys }) {
    "Air BYOK provider '${provider.id}' encoded an undeclared setting"
  }
  return StoredAirByok(
    id = id,
    providerId = providerId,
    name = name,
    settings = settings.toSortedMap().map { (key, value) -> StoredAirByokSetting(key, value) },
    // values of secret headers are not kept in the stored configuration
    headers = customHeaders.map {
      StoredAirByokHeader(it.name, if (it.secret) "" else it.value, it.secret)
    },
    selectedModels = selectedModels,
  )
}

private fun apiKey(id: String): String = "$id/api-key"

/**
 * Header names are lowercased, so 'X-Token' and 'x-token' under id 'a' both map to
 * 'a/header/x-token'.
 */
private fun headerKey(id: String, name: String): String = "$id/header/${name.lowercase()}"
