package com.intellij.air.thread.view

import org.jetbrains.annotations.ApiStatus

/**
 * Installs a Thread View content at most once.
 *
 * Only a successful install is remembered; a failed install may be attempted again.
 */
@ApiStatus.Internal
class AgentThreadViewContentInstallation(
  private val contentInstaller: (AgentThreadViewContent) -> Boolean,
) {
  private var installed = false

  fun install(content: AgentThreadViewContent): Boolean {
    // After a success, calls return false without invoking contentInstaller, so false means either
    // already installed or a failed attempt.
    if (installed) {
      return false
    }
    val installedNow = contentInstaller(content)
    if (installedNow) {
      installed = true
    }
    return installedNow
  }
}
