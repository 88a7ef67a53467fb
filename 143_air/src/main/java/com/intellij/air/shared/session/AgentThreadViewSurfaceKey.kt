/*
 * Builds a fixed-width key for a thread view surface by hashing its project, thread, launch target
 * and optional sub-agent identity. The serializable key wraps a tab key and exposes it as value.
 */
package com.intellij.air.shared.session

import java.math.BigInteger
import java.security.MessageDigest

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentThreadViewSurfaceKey(
  val tabKey: String,
) {
  val value: String
    get() = tabKey

  companion object {
    fun fromIdentity(
      projectHash: String,
      projectPath: String,
      threadIdentity: String,
      launchTargetId: String,
      subAgentId: String?,
    ): AgentThreadViewSurfaceKey {
      val raw = "$projectHash|$projectPath|$threadIdentity|$launchTargetId|${subAgentId.orEmpty()}"
      // First 16 bytes of the SHA-256 digest, base-36 encoded and zero-padded to a fixed width of 25
      val digest = MessageDigest.getInstance("SHA-256").digest(raw.toByteArray())
      val value = BigInteger(1, digest.copyOf(16)).toString(36)
      // 128 bits need at most 25 base-36 digits, so this check holds and padding only adds leading
      // zeros.
      check(value.length <= 25)
      return AgentThreadViewSurfaceKey(value.padStart(25, '0'))
    }
  }
}
