/*
 * Sealed result of restoring a surface descriptor with exactly three cases, so a `when` over it
 * needs no else branch.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.session.AgentThreadViewSurfaceDescriptor
import com.intellij.air.shared.session.AgentThreadViewSurfaceRestoreRetryReason

internal sealed interface RestoredSurfaceDescriptor {
  data class Named(
    val descriptor: AgentThreadViewSurfaceDescriptor,
  ) : RestoredSurfaceDescriptor

  data object Missing : RestoredSurfaceDescriptor

  /**
   * Carries the retry reason in place of a descriptor.
   */
  data class Unnamed(
    val reason: AgentThreadViewSurfaceRestoreRetryReason,
  ) : RestoredSurfaceDescriptor
}
