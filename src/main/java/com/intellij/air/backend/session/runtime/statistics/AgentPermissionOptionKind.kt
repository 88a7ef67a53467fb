/*
 * Permission option kinds; fromRaw uppercases the input with the root locale to match names, and
 * returns null for null or unknown strings.
 */
package com.intellij.air.backend.session.runtime.statistics

import java.util.Locale

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal enum class AgentPermissionOptionKind {
  ALLOW_ONCE,
  ALLOW_ALWAYS,
  REJECT_ONCE,
  REJECT_ALWAYS;

  internal companion object {
    fun fromRaw(kind: String?): AgentPermissionOptionKind? =
      entries.firstOrNull { it.name == kind?.uppercase(Locale.ROOT) }
  }
}
