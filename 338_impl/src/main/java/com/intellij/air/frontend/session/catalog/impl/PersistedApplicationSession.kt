/*
 * Serializable record that pairs an agent id with a persisted session identity. The defaults let
 * decoding succeed when either field is missing.
 */
package com.intellij.air.frontend.session.catalog.impl

import com.intellij.air.shared.core.identity.serialization.PersistedLocalSessionIdentity
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
internal data class PersistedApplicationSession(
  val agentId: String = "",
  val identity: PersistedLocalSessionIdentity = PersistedLocalSessionIdentity(),
)
