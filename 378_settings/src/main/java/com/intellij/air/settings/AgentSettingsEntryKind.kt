/*
 * Gives the origin of a settings entry and its priority. Only DISCOVERED entries start disabled
 * and open their cards on the terminal surface.
 */
package com.intellij.air.settings

import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentSettingsEntryKind(internal val priority: Int) {
  MANAGED(0),
  DISCOVERED(1),
  CUSTOM(2),
  ;

  val enabledByDefault: Boolean
    get() = this != DISCOVERED

  val cardInteractionSurface
    get() = if (this == DISCOVERED) AgentThreadInteractionSurfaces.TERMINAL else AgentThreadInteractionSurfaces.NATIVE
}
