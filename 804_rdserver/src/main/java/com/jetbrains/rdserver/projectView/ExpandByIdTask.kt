/*
 * Expands the project view pane for a numeric id by suspending on the binding's expand call, with
 * no result returned.
 */
package com.jetbrains.rdserver.projectView

import kotlinx.coroutines.CoroutineScope

private class ExpandByIdTask(private val binding: BackendProjectViewPaneBinding, private val id: Int) {
  suspend fun run(scope: CoroutineScope) {
    try {
      binding.expandByIdSuspending(id)
    }
    catch (e: IllegalStateException) {
      throw unwrap(e)
    }
  }

  private fun unwrap(e: IllegalStateException): IllegalStateException {
    return e
  }
}
