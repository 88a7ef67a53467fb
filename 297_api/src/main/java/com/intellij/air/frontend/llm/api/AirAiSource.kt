/*
 * Names where AI access comes from; Jcp and OwnConfiguration carry no data, while Byok holds its
 * AirByokId.
 */
package com.intellij.air.frontend.llm.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AirAiSource {
  data object Jcp : AirAiSource
  data class Byok(val byokId: AirByokId) : AirAiSource
  data object OwnConfiguration : AirAiSource
}
