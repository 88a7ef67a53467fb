/*
 * Describes one sign-in offer: its id, display text and icon, its source family and the API types
 * it supports, and the action run when it is chosen.
 */
package com.intellij.air.frontend.llm.api

import com.intellij.air.shared.llm.AirLlmApiType

import javax.swing.Icon

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirAiSignInOffer(
  val id: String,
  val title: String,
  val description: String?,
  val icon: Icon,
  val family: AirAiSourceFamily,
  val supportedApiTypes: Set<AirLlmApiType>,
  val action: Action,
) {
  /**
   * ActivateJetBrainsAiAccess carries no data, while OpenSettings names the settings page by
   * configurableId.
   */
  sealed interface Action {
    data object ActivateJetBrainsAiAccess : Action
    data class OpenSettings(val configurableId: String) : Action
  }
}
