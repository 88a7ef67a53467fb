package com.intellij.air.frontend.session.state.impl

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serialization DTO for a session's source data, stored in a flat form with a [kind]
 * discriminator and an optional [cloudTaskId].
 */
@Serializable
@ApiStatus.Internal
internal data class PersistedSessionSourceData(
  val kind: String = "",
  val cloudTaskId: String? = null,
  val cloudRunConcluded: Boolean = false,
)
