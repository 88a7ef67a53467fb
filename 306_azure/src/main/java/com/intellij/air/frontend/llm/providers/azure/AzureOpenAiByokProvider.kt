/*
 * Plugs Azure OpenAI into the bring-your-own-key framework as an OpenAI-style provider with one
 * required endpoint setting. Stored settings come in through createConfiguration, which builds an
 * AzureOpenAiByokConfiguration, and go back out through encodeSettings under the same key.
 * connection turns that configuration into a base URL, a models URL and a static api-key header,
 * adding the missing part of the endpoint path first.
 */
package com.intellij.air.frontend.llm.providers.azure

import com.intellij.DynamicBundle
import com.intellij.air.frontend.llm.api.AirByokAuthentication
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirByokErrorFormat
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingDescriptor
import com.intellij.air.frontend.llm.api.AirByokSettingKind
import com.intellij.air.frontend.llm.api.AirByokSettingPlacement
import com.intellij.air.frontend.llm.api.AirByokUrls
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.llm.AirLlmApiType

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.NonNls

@ApiStatus.Internal
class AzureOpenAiByokProvider : AirByokProvider {
  override val id: String = ID
  override val order: Int = 50
  override val apiType: AirLlmApiType = AirLlmApiType.OPENAI
  override val displayName: String
    get() = AzureBundle.message("provider.name")
  override val configurationTitle: String
    get() = AzureBundle.message("provider.configuration.title")
  override val apiKeyLabel: String
    get() = AzureBundle.message("provider.api.key")
  override val icon: Icon
    get() = AirSharedCoreIcons.Agent
  /**
   * A new list is built on every read, so labels come from the bundle at the time of the call.
   */
  override val settings: List<AirByokSettingDescriptor>
    get() = listOf(
      AirByokSettingDescriptor(
        key = ENDPOINT,
        label = AzureBundle.message("setting.endpoint"),
        comment = AzureBundle.message("setting.endpoint.comment"),
        placement = AirByokSettingPlacement.PRIMARY,
        kind = AirByokSettingKind.URL,
        required = true,
        requiredMessage = AzureBundle.message("setting.endpoint.required"),
      ),
    )

  /**
   * Throws IllegalArgumentException if given another provider's configuration.
   */
  override fun encodeSettings(configuration: AirByokConfiguration): Map<String, String> =
    mapOf(ENDPOINT to requireNotNull(configuration as? AzureOpenAiByokConfiguration).endpoint)

  /**
   * A missing endpoint setting becomes an empty string instead of failing here, and connection
   * then returns null for it.
   */
  override fun createConfiguration(
    data: AirByokConfigurationData,
    settings: Map<String, String>,
  ): AirByokConfiguration =
    AzureOpenAiByokConfiguration(
      id = data.id,
      name = data.name,
      apiKey = data.apiKey,
      endpoint = settings[ENDPOINT].orEmpty(),
      customHeaders = data.customHeaders,
    )

  override fun connection(configuration: AirByokConfiguration): AirByokConnection? {
    val azure = requireNotNull(configuration as? AzureOpenAiByokConfiguration)
    val endpoint = azure.endpoint.takeIf { raw -> raw.isNotBlank() } ?: return null
    // Complete the endpoint with the "/openai/v1" path when it is missing or partial
    val baseUrl = endpoint.trimEnd('/').let { normalized ->
      when (AirByokUrls.pathOf(normalized)) {
        "" -> "$normalized/openai/v1"
        "/openai" -> "$normalized/v1"
        else -> normalized
      }
    }
    // Azure sends the raw key in an "api-key" header, and errors are read in the OpenAI format.
    return AirByokConnection(
      baseUrl = baseUrl,
      modelsUrl = "${baseUrl.trimEnd('/')}/models",
      authentication = AirByokAuthentication.static(mapOf("api-key" to azure.apiKey)),
      errorFormat = AirByokErrorFormat.OPENAI,
    )
  }

  companion object {
    const val ID: String = "azure-openai"

    /**
     * Shared by the descriptor, encodeSettings and createConfiguration, so renaming it stops
     * values saved under the old key from being read back.
     */
    private const val ENDPOINT = "baseUrl"
  }
}

@NonNls
private const val BUNDLE = "messages.AirByokAzureBundle"

/**
 * Wraps DynamicBundle so the provider can look up its texts by key alone.
 */
private object AzureBundle {
  private val delegate = DynamicBundle(AzureBundle::class.java, BUNDLE)

  fun message(key: String): String =
    delegate.getMessage(key)
}
