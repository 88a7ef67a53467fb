/*
 * Stub BYOK provider whose user-facing texts come from an AirAiProvidersDebugSampleText. It
 * declares no settings, encodes none and offers no connection, and building a configuration copies
 * only id and name from the given data.
 */
package com.intellij.air.frontend.llm.impl.settings

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokConfigurationData
import com.intellij.air.frontend.llm.api.AirByokConnection
import com.intellij.air.frontend.llm.api.AirByokProvider
import com.intellij.air.frontend.llm.api.AirByokSettingDescriptor
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.icons.AllIcons
import javax.swing.Icon

private class DebugByokProvider(private val text: AirAiProvidersDebugSampleText) : AirByokProvider {
  override val id = "debug-api-key"
  /**
   * Readable from outside but settable only inside this class; it starts at 0 and nothing here
   * changes it.
   */
  var order: Int = 0
    private set
  /**
   * Custom getters read text on each access rather than caching a value at construction.
   */
  override val displayName: String
    get() = text.byokProviderName
  override val configurationTitle: String
    get() = text.byokConfigurationTitle
  override val apiKeyLabel: String
    get() = text.apiKeyLabel
  override val icon: Icon = AllIcons.General.Settings
  override val apiType = AirLlmApiType.OPENAI
  override val settings = emptyList<AirByokSettingDescriptor>()

  override fun encodeSettings(configuration: AirByokConfiguration): Map<String, String> = emptyMap()

  /**
   * The settings map is ignored. providerId links the result to this provider, and order stays
   * null whatever this provider's order is.
   */
  override fun createConfiguration(data: AirByokConfigurationData, settings: Map<String, String>): AirByokConfiguration =
    DebugByokConfiguration(id = data.id, name = data.name, providerId = id, order = null)

  override fun connection(configuration: AirByokConfiguration): AirByokConnection? = null
}
