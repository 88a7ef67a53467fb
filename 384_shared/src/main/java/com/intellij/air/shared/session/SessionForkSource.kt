/*
 * Describes the session a fork starts from, either as a full identity or just its id; callers read
 * localSessionId from either serializable variant.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
sealed interface SessionForkSource {
  val localSessionId: LocalSessionId

  @Serializable
  data class Located(val identity: LocalSessionIdentity) : SessionForkSource {
    /**
     * Read from identity on each access, so it always matches it and is not stored separately.
     */
    override val localSessionId: LocalSessionId get() = identity.localSessionId
  }

  @Serializable
  data class Unlocated(override val localSessionId: LocalSessionId) : SessionForkSource
}
