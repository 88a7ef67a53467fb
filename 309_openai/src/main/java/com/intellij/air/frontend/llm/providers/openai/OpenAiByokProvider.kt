/*
 * Turns a stored OpenAI key and three optional settings into a configuration object, and that
 * configuration into connection details. The settings travel as a string map. createConfiguration
 * reads the map into an OpenAiByokConfiguration, and encodeSettings writes it back out, keyed by
 * the companion's private constants. connection derives the endpoint, the models URL and the
 * request headers from that configuration. encodeSettings and connection accept only this
 * provider's configuration type and throw on any other.
 */
package com.intellij.air.frontend.llm.providers.openai

import com.intellij.air.frontend.llm.api.AirByokAccountHeaders
import com.intellij.air.frontend.llm.api.AirByokAuthentication
import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirByokErrorFormat
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingDescriptor
import com.intellij.air.frontend.llm.api.AirByokSettingKind
import com.intellij.air.frontend.llm.api.AirByokUrls
import com.intellij.air.shared.core.icons.AirSharedCoreIcons
import com.intellij.air.shared.llm.AirLlmApiType
import javax.swing.Icon
import org.jetbrains.annotations.ApiStatus

// BYOK provider for the OpenAI API, with optional base URL, organization and project settings.
@ApiStatus.Internal
internal class OpenAiByokProvider : AirByokProvider {
  override val id: String = ID
  override val order: Int = 20
  override val apiType: AirLlmApiType = AirLlmApiType.OPENAI
  override val displayName: String get() = OpenAiBundle.message("provider.name")
  override val configurationTitle: String get() = OpenAiBundle.message("provider.configuration.title")
  override val apiKeyLabel: String get() = OpenAiBundle.message("provider.api.key")
  override val icon: Icon get() = AirSharedCoreIcons.Codex

  /**
   * As a getter, this builds a new list with freshly looked-up labels on each read. Only the base
   * URL is given the URL kind; organization and project use the descriptor's default kind.
   */
  override val settings: List<AirByokSettingDescriptor> get() = listOf(
    AirByokSettingDescriptor(
      key = BASE_URL,
      label = OpenAiBundle.message("setting.base.url"),
      comments = OpenAiBundle.message("setting.base.url.comment"),
      kind = AirByokSettingKind.URL
    ),
    AirByokSettingDescriptor(ORGANIZATION, OpenAiBundle.message("setting.organization")),
    AirByokSettingDescriptor(PROJECT, OpenAiBundle.message("setting.project"))
  )

  override fun encodeSettings(configuration: AirByokConfiguration): Map<String, String> {
    // The safe cast yields null for a configuration of another type, so requireNotNull throws
    // IllegalArgumentException instead of encoding unrelated fields.
    val byok = requireNotNull(configuration as? OpenAiByokConfiguration)
    // Null fields are left out of the map rather than written as empty strings, so
    // createConfiguration reads them back as missing keys.
    return buildMap {
      byok.baseUrl?.let { put(BASE_URL, it) }
      byok.organization?.let { put(ORGANIZATION, it) }
      byok.project?.let { put(PROJECT, it) }
    }
  }

  /**
   * A missing key gives null before nonBlank is applied, so an unset setting stays null in the
   * configuration.
   */
  override fun createConfiguration(data: AirByokConfigurationData, settings: Map<String, String>): AirByokConfiguration =
    OpenAiByokConfiguration(
      id = data.id,
      name = data.name,
      apiKey = data.apiKey,
      baseUrl = settings[BASE_URL].nonBlank(),
      organization = settings[ORGANIZATION].nonBlank(),
      project = settings[PROJECT].nonBlank(),
      customHeaders = data.customHeaders
    )

  override fun connection(configuration: AirByokConfiguration): AirByokConnection {
    val byok = requireNotNull(configuration as? OpenAiByokConfiguration)
    // Without a base URL the default host is used, and "/v1" is added to it through
    // appendPathToRoot.
    val root = AirByokUrls.appendPathToRoot(byok.baseUrl ?: DEFAULT_BASE_URL, "/v1")
    // trimEnd removes trailing slashes so the models URL has one separator: a root of ".../v1/"
    // becomes ".../v1/models".
    return AirByokConnection(
      modelEndpoint = root,
      modelsUrl = root.trimEnd('/') + "/models",
      authentication = AirByokAuthentication.static(buildMap {
        // The API key goes out as a bearer token. The organization and project headers are added
        // only when those settings are non-null.
        put("Authorization", "Bearer ${byok.apiKey}")
        byok.organization?.let { put("OpenAI-Organization", it) }
        byok.project?.let { put("OpenAI-Project", it) }
      }),
      accountHeaders = AirByokAccountHeaders(
        organizationIdHeader = "openai-organization",
        totalTokenLimitHeader = "x-ratelimit-limit-tokens",
        remainingTokenHeader = "x-ratelimit-remaining-tokens"
      ),
      errorFormat = AirByokErrorFormat.OPENAI
    )
  }

  /**
   * The setting keys are the names stored in the settings map, so renaming them would stop earlier
   * saved settings from being read back.
   */
  companion object {
    const val ID: String = "openai"
    private const val BASE_URL: String = "baseUrl"
    private const val ORGANIZATION: String = "organization"
    private const val PROJECT: String = "project"
    private const val DEFAULT_BASE_URL: String = "https://api.openai.com"
  }
}
