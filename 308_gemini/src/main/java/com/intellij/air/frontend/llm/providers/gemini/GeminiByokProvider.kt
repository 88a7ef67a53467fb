/*
 * Adapts a Google generative-language endpoint to the bring-your-own-key provider contract. It
 * exposes localized labels and a single optional base-URL setting, and converts between the stored
 * settings map and GeminiByokConfiguration. It also turns that configuration into an
 * AirByokConnection that carries the models URL and an API-key header.
 */
package com.intellij.air.frontend.llm.providers.gemini

import com.intellij.air.frontend.llm.api.AirByokAuthentication
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingDescriptor
import com.intellij.air.frontend.llm.api.AirByokSettingKind
import com.intellij.air.frontend.llm.api.AirByokUrls
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.llm.AirLlmApiType

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.NonNls

@ApiStatus.Internal
internal class GeminiByokProvider : AirByokProvider {
  override val id: String = ID
  override val order: Int = 30
  override val apiType: AirLlmApiType = AirLlmApiType.GOOGLE
  override val displayName: String get() = GeminiBundle.message("provider.name")
  override val configurationTitle: String get() = GeminiBundle.message("provider.configuration.title")
  override val apiKeyLabel: String get() = GeminiBundle.message("provider.api.key")
  override val icon: Icon get() = AirSharedCoreIcons.Agent

  /**
   * The list is rebuilt with fresh bundle text on every read, and its key is the same BASE_URL
   * that encodeSettings writes and createConfiguration reads.
   */
  override val settings: List<AirByokSettingDescriptor>
    get() = listOf(
      AirByokSettingDescriptor(
        key = BASE_URL,
        label = GeminiBundle.message("setting.base.url"),
        help = GeminiBundle.message("setting.base.url.comment"),
        kind = AirByokSettingKind.URL,
      ),
    )

  /**
   * Only a non-null base URL is persisted, so foreign configuration types and default setups both
   * encode to an empty map.
   */
  override fun encodeSettings(configuration: AirByokConfiguration): Map<String, String> {
    val gemini = configuration as? GeminiByokConfiguration ?: return emptyMap()
    return gemini.baseUrl?.let { mapOf(BASE_URL to it) }.orEmpty()
  }

  /**
   * A missing or blank base URL becomes null, which later makes connection fall back to
   * DEFAULT_BASE_URL.
   */
  override fun createConfiguration(data: AirByokConfigurationData, settings: Map<String, String>): AirByokConfiguration =
    GeminiByokConfiguration(
      id = data.id,
      displayName = data.name,
      apiKey = data.apiKey,
      baseUrl = settings[BASE_URL].nonBlank(),
      customHeaders = data.customHeaders,
    )

  override fun connection(configuration: AirByokConfiguration): AirByokConnection {
    val gemini = requireNotNull(configuration as? GeminiByokConfiguration)
    val baseUrl = AirByokUrls.removeExactPath(gemini.baseUrl ?: DEFAULT_BASE_URL, "/v1beta")
    return AirByokConnection(
      baseUrl,
      baseUrl.trimEnd('/') + "/v1beta/models",
      AirByokAuthentication.static(mapOf("x-goog-api-key" to gemini.apiKey)),
    )
  }

  companion object {
    const val ID = "gemini"

    private const val BASE_URL = "baseUrl"
    private const val DEFAULT_BASE_URL = "https://generativelanguage.googleapis.com"
  }
}

@NonNls
private const val BUNDLE = "messages.AirByokGeminiBundle"

/**
 * Null, empty and whitespace-only strings all map to null.
 */
private fun String?.nonBlank(): String? = this?.takeIf { it.isNotBlank() }
