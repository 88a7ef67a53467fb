/*
 * Connects Amazon Bedrock to the bring-your-own-key provider framework. It declares a required
 * region setting and an optional base URL, and converts between a stored settings map and a
 * BedrockByokConfiguration. It also checks the region against AWS_REGION and builds the connection
 * endpoints, sending the API key as a static bearer token. encodeSettings writes the same keys
 * that createConfiguration reads, so the two must stay in step.
 */
package com.intellij.air.frontend.llm.providers.bedrock

import com.intellij.air.frontend.llm.api.AirByokAuthentication
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingDescriptor
import com.intellij.air.frontend.llm.api.AirByokSettingKind
import com.intellij.air.frontend.llm.api.AirByokSettingPlacement
import com.intellij.air.frontend.llm.providers.bedrock.BedrockBundle.message
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.llm.AirLlmApiType
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class BedrockByokProvider: AirByokProvider {
  override val id get() = ID
  override val order get() = 60
  override val apiType get() = AirLlmApiType.BEDROCK
  override val displayName get() = message("provider.name")
  override val configurationTitle get() = message("provider.configuration.title")
  override val apiKeyLabel get() = message("provider.api.key")
  override val icon get() = AirSharedCoreIcons.Agent
  /**
   * The getter builds a new descriptor list, with freshly resolved messages, on every access.
   */
  override val settings get() = listOf(
    AirByokSettingDescriptor(REGION, message("setting.region"), message("setting.region.comment"), AirByokSettingPlacement.PRIMARY, required = true, defaultValue = DEFAULT_REGION, validationError = message("setting.region.required")),
    AirByokSettingDescriptor(BASE_URL, message("setting.base.url"), message("setting.base.url.comment"), kind = AirByokSettingKind.URL),
  )

  override fun encodeSettings(configuration: AirByokConfiguration): Map<String, String> {
    // Passing any other configuration type makes requireNotNull throw IllegalArgumentException;
    // validate and connection follow the same rule.
    val bedrock = requireNotNull(configuration as? BedrockByokConfiguration)
    return buildMap {
      put(REGION, bedrock.region)
      // A null base URL is left out of the map, so createConfiguration reads it back as null.
      bedrock.baseUrl?.let { put(BASE_URL, it) }
    }
  }

  /**
   * Whenever nonBlank yields null for the region, the region becomes DEFAULT_REGION, so a decoded
   * configuration always has a region.
   */
  override fun createConfiguration(data: AirByokConfigurationData, settings: Map<String, String>): AirByokConfiguration =
    BedrockByokConfiguration(data.id, data.name, data.apiKey, settings[REGION].nonBlank() ?: DEFAULT_REGION, settings[BASE_URL].nonBlank(), data.customHeaders)

  override fun validate(configuration: AirByokConfiguration): String? {
    val bedrock = requireNotNull(configuration as? BedrockByokConfiguration)
    // Returning null means the configuration is valid; otherwise the result is the localized error
    // text.
    return if (AWS_REGION.matches(bedrock.region)) null else message("setting.region.invalid")
  }

  override fun connection(configuration: AirByokConfiguration): AirByokConnection {
    val bedrock = requireNotNull(configuration as? BedrockByokConfiguration)
    // An explicit base URL overrides the region-derived runtime host.
    val runtime = bedrock.baseUrl ?: runtimeBaseUrl(bedrock.region)
    return AirByokConnection(
      inferenceBaseUrl = runtime,
      // the model list is served by the control-plane host, not the runtime host
      modelsUrl = runtime.replace("://bedrock-runtime.", "://bedrock.").trimEnd('/') + "/foundation-models",
      authentication = AirByokAuthentication.static(mapOf("Authorization" to "Bearer ${bedrock.apiKey}")),
    )
  }

  companion object {
    const val ID = "aws-bedrock"
    const val DEFAULT_REGION = "us-east-1"
    /**
     * These keys name the entries in the persisted settings map.
     */
    private const val REGION = "region"
    private const val BASE_URL = "baseUrl"
  }
}
