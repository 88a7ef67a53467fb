/*
 * Describes OpenRouter as a bring-your-own-key provider: its labels, icon, telemetry tag, base-URL
 * setting and the API types it serves. Saving and loading form a round trip. encodeSettings stores
 * only the base URL, and createConfiguration rebuilds an OpenRouterByokConfiguration from the
 * shared data plus that decoded setting. connections derives one API root from the configured or
 * default base URL. It returns two connections that share a bearer-token header, credits URL and
 * model list, and connection picks the OpenAI one.
 */
package com.intellij.air.frontend.llm.providers.openrouter

import com.intellij.air.frontend.llm.api.AirByokAuthentication
import com.intellij.air.frontend.llm.api.AirByokAuthorizationAction
import com.intellij.air.frontend.llm.api.AirByokBaseUrlSetting
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingDescriptor
import com.intellij.air.frontend.llm.api.AirByokUrls
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.core.statistics.AgentTelemetryApiKeyProvider
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.openapi.components.service
import org.jetbrains.annotations.ApiStatus
import javax.swing.Icon

/**
 * OpenRouter BYOK provider descriptor.
 *
 * [encodeSettings] preserves the optional base-url setting and [createConfiguration]
 * reconstructs the configuration from the stored data and settings.
 *
 * The endpoint can be overridden with a base URL setting.
 */
@ApiStatus.Internal
class OpenRouterByokProvider : AirByokProvider {
  override val id: String = ID
  override val order: Int = 70
  override val displayName: String
    get() = OpenRouterBundle.message("provider.name")
  override val configurationTitle: String
    get() = OpenRouterBundle.message("provider.configuration.title")
  override val apiKeyLabel: String
    get() = OpenRouterBundle.message("provider.api.key")
  /**
   * A getter, so every read builds a new action and looks the service up again.
   */
  override val authorizationAction: AirByokAuthorizationAction
    get() = AirByokAuthorizationAction(
      name = OpenRouterBundle.message("authorization.action"),
      service = service<OpenRouterAuthorizationServiceImpl>(),
    )
  override val telemetryProvider: AgentTelemetryApiKeyProvider = AgentTelemetryApiKeyProvider.OPENROUTER
  override val icon: Icon
    get() = AirSharedCoreIcons.OpenRouter
  override val apiType: AirLlmApiType = AirLlmApiType.OPENAI
  override val supportedApiTypes: Set<AirLlmApiType> = setOf(AirLlmApiType.OPENAI, AirLlmApiType.ANTHROPIC)
  override val settings: List<AirByokSettingDescriptor>
    get() = listOf(
      AirByokBaseUrlSetting.descriptor(
        name = OpenRouterBundle.message("setting.base.url"),
        description = OpenRouterBundle.message("setting.base.url.comment"),
      ),
    )
  override fun encodeSettings(configuration: AirByokConfiguration): Map<String, String> {
    // Any other configuration type is encoded as if no base URL were set.
    val openRouter = configuration as? OpenRouterByokConfiguration
    return AirByokBaseUrlSetting.encode(openRouter?.baseUrl)
  }

  /**
   * Only the base URL comes from settings; every other field is copied from data, so it mirrors
   * encodeSettings.
   */
  override fun createConfiguration(data: AirByokConfigurationData, settings: Map<String, String>): AirByokConfiguration {
    return OpenRouterByokConfiguration(
      id = data.id,
      name = data.name,
      apiKey = data.apiKey,
      baseUrl = AirByokBaseUrlSetting.decode(settings),
      customHeaders = data.customHeaders,
      selectedModels = data.selectedModels,
    )
  }

  /**
   * Because apiType is OPENAI, this returns the entry whose root ends in /v1.
   */
  override fun connection(configuration: AirByokConfiguration): AirByokConnection? = connections(configuration)[apiType]

  override fun connections(configuration: AirByokConfiguration): Map<AirLlmApiType, AirByokConnection> {
    // Throws IllegalArgumentException for any configuration that is not an
    // OpenRouterByokConfiguration.
    val openRouter = requireNotNull(configuration as? OpenRouterByokConfiguration)
    val apiRoot = AirByokUrls.appendPathToRoot(
      root = openRouter.baseUrl ?: DEFAULT_API_ROOT,
      defaultPath = "/api",
    ).removeSuffix("/v1")
    val openRouterConnection = AirByokConnection(
      apiRoot = apiRoot,
      creditsUrl = "$apiRoot/v1/key",
      authentication = AirByokAuthentication.static(mapOf("Authorization" to "Bearer ${openRouter.apiKey}")),
      selectedModels = openRouter.selectedModels,
    )
    // The OpenAI-compatible API lives under /v1; the Anthropic API uses the bare root
    return mapOf(
      AirLlmApiType.OPENAI to openRouterConnection.copy(apiRoot = "$apiRoot/v1"),
      AirLlmApiType.ANTHROPIC to openRouterConnection,
    )
  }

  companion object {
    const val ID: String = "openrouter"
    private const val DEFAULT_API_ROOT = "https://openrouter.ai/api"
  }
}
