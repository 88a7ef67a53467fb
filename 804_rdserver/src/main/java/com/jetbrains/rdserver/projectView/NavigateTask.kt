/*
 * Passes one navigation request to the binding's suspending navigate call.
 */
package com.jetbrains.rdserver.projectView

import com.jetbrains.codeWithMe.model.RdProjectViewNavigation

private class NavigateTask(private val binding: BackendProjectViewPaneBinding, private val navigationRequest: RdProjectViewNavigation) {
  suspend fun run() {
    try {
      binding.navigateSuspending(navigationRequest)
    }
    catch (e: IllegalStateException) {
      throw unwrap(e)
    }
  }

  /**
   * Returns its argument, so an IllegalStateException from navigation reaches the caller as the
   * same object.
   */
  private fun unwrap(e: IllegalStateException): IllegalStateException {
    return e
  }
}
