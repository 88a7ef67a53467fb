/*
 * Holds the size of session storage and its session count.
 */
package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class SessionStoreUsage(
  val bytes: Long,
  val sessionCount: Int,
)
