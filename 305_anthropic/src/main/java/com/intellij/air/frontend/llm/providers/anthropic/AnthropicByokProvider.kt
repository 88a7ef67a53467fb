/*
 * Implements the Anthropic bring-your-own-key provider, exposing a single base URL setting and
 * turning stored settings into an Anthropic configuration and then into connection details.
 * createConfiguration builds the AnthropicByokConfiguration that encodeSettings and connection
 * later cast back to, so both rely on configurations this provider created. The connection
 * authenticates with fixed API key and version headers and reads token rate-limit headers for
 * account limits.
 */
package com.intellij.air.frontend.llm.providers.anthropic

import com.intellij.air.frontend.llm.api.AirByokAccountHeaders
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

@ApiStatus.Internal
class AnthropicByokProvider : AirByokProvider {
  override val id: String = ID
  override val order: Int = 10
  override val apiType: AirLlmApiType = AirLlmApiType.ANTHROPIC
  override val displayName: String
    get() = AnthropicBundle.message("provider.name")
  override val configurationTitle: String
    get() = AnthropicBundle.message("provider.configuration.title")
  override val apiKeyLabel: String
    get() = AnthropicBundle.message("provider.api.key")
  override val icon: Icon
    get() = AirSharedCoreIcons.Claude

  override val settings: List<AirByokSettingDescriptor>
    get() = listOf(
      AirByokSettingDescriptor(
        id = BASE_URL,
        label = AnthropicBundle.message("setting.base.url"),
        help = AnthropicBundle.message("setting.base.url.comment"),
        kind = AirByokSettingKind.URL,
      ),
    )

  /**
   * Returns an empty map when the configuration is another type or has no base URL, so a restored
   * configuration falls back to the default URL.
   */
  override fun encodeSettings(configuration: AirByokConfiguration): Map<String, String> =
    (configuration as? AnthropicByokConfiguration)?.baseUrl?.let { mapOf(BASE_URL to it) } ?: emptyMap()

  override fun createConfiguration(
    data: AirByokConfigurationData,
    settings: Map<String, String>,
  ): AirByokConfiguration =
    AnthropicByokConfiguration(
      id = data.id,
      name = data.name,
      apiKey = data.apiKey,
      baseUrl = settings[BASE_URL].nonBlank(),
      customHeaders = data.customHeaders,
    )

  override fun connection(configuration: AirByokConfiguration): AirByokConnection {
    // Throws IllegalArgumentException when given a configuration this provider did not create.
    val anthropic = requireNotNull(configuration as? AnthropicByokConfiguration)
    val baseUrl = AirByokUrls.removeExactPath(anthropic.baseUrl ?: DEFAULT_BASE_URL, "/v1")
    return AirByokConnection(
      baseEndpointUrl = baseUrl,
      modelsEndpointUrl = "${baseUrl.trimEnd('/')}/v1/models",
      authentication = AirByokAuthentication.static(
        mapOf(
          "x-api-key" to anthropic.apiKey,
          "anthropic-version" to ANTHROPIC_VERSION,
        ),
      ),
      accountHeaders = AirByokAccountHeaders(
        limitHeader = "anthropic-ratelimit-tokens-limit",
        remainingHeader = "anthropic-ratelimit-tokens-remaining",
      ),
    )
  }

  companion object {
    const val ID: String = "anthropic"
    /**
     * Serves as both the setting descriptor id and the map key, so settings, encodeSettings and
     * createConfiguration must all use it.
     */
    private const val BASE_URL: String = "baseUrl"
    private const val DEFAULT_BASE_URL: String = "https://api.anthropic.com"
    private const val ANTHROPIC_VERSION: String = "2023-06-01"
  }
}
