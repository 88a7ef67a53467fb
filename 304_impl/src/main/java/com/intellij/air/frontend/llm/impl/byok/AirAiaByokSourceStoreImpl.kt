/*
 * Imports an API key saved by AI Assistant into a BYOK configuration. read runs on the IO
 * dispatcher and looks the key up under a service name built from the source's legacyId. It
 * returns null when the key is missing or blank. Otherwise it resolves the destination provider,
 * picks extra fields and a display name per source, and lets the provider build the configuration.
 * Both dependencies are suspend factories that default to application services, so other
 * implementations can be passed in.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokProviders
import com.intellij.air.frontend.llm.impl.support.AirLlmBundle
import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.generateServiceName
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.components.serviceAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads an API key stored by AI Assistant and turns it into a direct-API BYOK configuration.
 */
internal class AirAiaByokSourceStoreImpl(
  private val passwordSafe: suspend () -> PasswordSafe = { serviceAsync<PasswordSafe>() },
  private val settings: suspend () -> AirAiaByokSettingsStore = { serviceAsync<AirAiaByokSettingsStore>() },
) : AirAiaByokSourceStore {
  override suspend fun read(source: AirAiaByokSource): AirByokConfiguration? = withContext(Dispatchers.IO) {
    val key = passwordSafe()
      .getPassword(CredentialAttributes(generateServiceName("AI Assistant", "${source.legacyId} API Key")))
      ?.takeIf(String::isNotBlank)
      ?: return@withContext null
    // A missing provider throws IllegalArgumentException rather than returning null like a missing
    // key does.
    val provider = requireNotNull(AirByokProviders.find(source.providerId)) {
      "The destination BYOK provider is unavailable"
    }
    val values = when (source) {
      AirAiaByokSource.OPENAI,
      AirAiaByokSource.ANTHROPIC,
      AirAiaByokSource.GEMINI,
        -> emptyMap()
      // Only this source carries a base URL, read from the AI Assistant settings store; the others
      // pass no extra fields.
      AirAiaByokSource.OPENAI_COMPATIBLE -> mapOf(
        "baseUrl" to settings().openAiCompatibleBaseUrl(),
      )
    }
    val name = when (source) {
      AirAiaByokSource.OPENAI,
      AirAiaByokSource.ANTHROPIC,
      AirAiaByokSource.GEMINI,
        -> AirLlmBundle.message("settings.ai.sources.imported.from.aia", provider.displayName)
      AirAiaByokSource.OPENAI_COMPATIBLE -> AirLlmBundle.message("settings.ai.sources.imported.compatible.from.aia")
    }
    provider.createConfiguration(
      data = AirByokConfigurationData(
        id = source.configurationId,
        name = name,
        apiKey = key,
        headers = emptyList(),
      ),
      fields = values,
    )
  }
}
