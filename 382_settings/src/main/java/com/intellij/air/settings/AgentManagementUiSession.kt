/*
 * Declares a contract for managing agents by target ID, where implementers must supply
 * presentation and update, and every other action defaults to a no-op.
 */
package com.intellij.air.settings

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentManagementUiSession {
  fun presentation(): AgentManagementPresentation
  fun update(targetId: String)
  fun uninstall(targetId: String) {}
  fun install(targetId: String): Unit {}
  fun acceptAndInstall(targetId: String): Unit {}
  fun acceptTerms(targetId: String): Unit {}
  fun cancel(targetId: String): Unit {}
  fun setLaunchOverlayEnabled(targetId: String, enabled: Boolean): Unit {}
}
