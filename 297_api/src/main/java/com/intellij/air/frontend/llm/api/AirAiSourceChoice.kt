/*
 * Holds one selectable AI source entry with its label and icon. By default a choice is enabled and
 * uses the user icon, with no supported or free-plan API types, no settings page and no
 * description. The freePlan flag is set apart from freePlanApiTypes, and nothing here ties the two
 * together.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.icons.AllIcons

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirAiSourceChoice(
  val source: AirAiSource,
  val text: String,
  val icon: Icon = AllIcons.General.User,
  val enabled: Boolean = true,
  val supportedApiTypes: Set<AirLlmApiType> = emptySet(),
  val settingsConfigurableId: String? = null,
  val description: String? = null,
  val freePlanApiTypes: Set<AirLlmApiType> = emptySet(),
  val freePlan: Boolean = false,
)
