/*
 * Holds one Azure OpenAI bring-your-own-key setup, always tagged with the Azure provider id.
 */
package com.intellij.air.frontend.llm.providers.azure

import com.intellij.air.frontend.llm.api.AirByokConfiguration
import com.intellij.air.frontend.llm.api.AirByokHeader
import com.intellij.air.frontend.llm.api.AirByokId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AzureOpenAiByokConfiguration(
  override val id: AirByokId,
  override val name: String,
  override val apiKey: String,
  val endpoint: String,
  override val customHeaders: List<AirByokHeader>,
) : AirByokConfiguration {
  /**
   * Declared in the body, not the constructor, so data-class equals, copy and toString leave it
   * out.
   */
  override val providerId: String = AzureOpenAiByokProvider.ID
}
