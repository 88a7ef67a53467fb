/*
 * Builds one BYOK configuration with a placeholder API key for each of three fixed providers, then
 * saves them all through a repository that is looked up only at save time.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokId
import com.intellij.air.frontend.llm.api.AirByokProviders
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import java.util.UUID

internal class AirByokDebugServiceImpl(
  private val repository: suspend () -> AirByokRepository,
) : AirByokDebugService {
  /**
   * The repository lambda runs on each addInvalidKeys call, so defaultRepositoryLookup() is not
   * invoked at construction.
   */
  constructor() : this(repository = { defaultRepositoryLookup() })

  override suspend fun addInvalidKeys() {
    // All configurations are built before the repository is fetched, so an unknown provider id
    // throws before anything is saved.
    val invalidConfigurations = listOf("openai", "anthropic", "gemini").map { providerId ->
      val provider = AirByokProviders.find(providerId)
        ?: error("Missing Air BYOK provider '$providerId'")
      // A name-based UUID means each provider gets the same id on every call.
      val id = UUID.nameUUIDFromBytes("air-debug-invalid-byok-$providerId".toByteArray(Charsets.UTF_8))
      provider.createConfiguration(
        data = AirByokConfigurationData(
          id = AirByokId.parse(id.toString()),
          displayName = AirLlmBundle.message("byok.debug.invalid.key.name", provider.displayName),
          apiKey = "air-debug-invalid-$providerId-api-key",
          models = emptyList(),
        ),
        secrets = emptyMap(),
      )
    }
    val storage = repository()
    invalidConfigurations.forEach { storage.save(it) }
  }
}
