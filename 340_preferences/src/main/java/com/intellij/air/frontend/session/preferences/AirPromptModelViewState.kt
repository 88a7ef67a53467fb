/*
 * Holds the model picker state: the current choice, the offered list and any model request left
 * unresolved.
 */
package com.intellij.air.frontend.session.preferences

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AirPromptModelViewState(
  val currentModel: AirPromptControl.Choice?,
  val modelItems: List<AirPromptControl.Choice>,
  val unresolvedModelRequest: String?,
  val modelsUnavailable: Boolean = false,
)
