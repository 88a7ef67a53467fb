/*
 * Pairs each way of opening a surface with an optional presentation command and a presented flag.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentThreadViewSurfaceOpenPresentation(
  @JvmField val command: AgentThreadViewSurfacePresentationCommand?,
  @JvmField val presented: Boolean,
) {
  FOCUS(
    command = AgentThreadViewSurfacePresentationCommand.OPEN_AND_FOCUS,
    presented = true,
  ),
  PREVIEW(
    command = AgentThreadViewSurfacePresentationCommand.PREVIEW,
    presented = true,
  ),
  /**
   * This mode counts as presented but sends no command, unlike FOCUS and PREVIEW.
   */
  SILENT(
    command = null,
    presented = true,
  ),
  /**
   * This is the only mode whose presented flag is false.
   */
  DETACHED(
    command = null,
    presented = false,
  ),
}
