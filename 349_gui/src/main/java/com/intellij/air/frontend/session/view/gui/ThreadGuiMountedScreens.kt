/*
 * Keeps a per-project registry of mounted thread screens keyed by local session id, and publishes
 * it as a read-only StateFlow so observers receive each change as a new immutable map. Mounting
 * and unmounting go through atomic update calls, so concurrent changes are not lost.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceIfCreated
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.PROJECT)
@ApiStatus.Internal
class ThreadGuiMountedScreens {
  private val mutableScreens = MutableStateFlow<Map<LocalSessionId, ThreadGuiMountedScreen>>(emptyMap())

  val screens: StateFlow<Map<LocalSessionId, ThreadGuiMountedScreen>> = mutableScreens.asStateFlow()

  /**
   * Mounting a second screen under the same session id replaces the earlier entry.
   */
  fun mount(screen: ThreadGuiMountedScreen) {
    mutableScreens.update { current ->
      current + (screen.localSessionId to screen)
    }
  }

  /**
   * Identity comparison means that a screen unmounting after a newer screen was mounted for the
   * same id leaves the newer entry in place.
   */
  fun unmount(screen: ThreadGuiMountedScreen) {
    mutableScreens.update { current ->
      // Only remove the entry if it still belongs to this screen instance
      if (current[screen.localSessionId] === screen) {
        current - screen.localSessionId
      }
      else {
        current
      }
    }
  }

  companion object {
    fun getInstance(project: Project): ThreadGuiMountedScreens = project.service<ThreadGuiMountedScreens>()

    fun getInstanceIfCreated(project: Project): ThreadGuiMountedScreens? {
      return project.serviceIfCreated<ThreadGuiMountedScreens>()
    }
  }
}
