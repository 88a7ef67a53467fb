/*
 * Expands the project view pane along a string path through the binding's suspending call and
 * returns its Int result.
 */
package com.jetbrains.rdserver.projectView

private class ExpandByPathTask(private val binding: BackendProjectViewPaneBinding, private val path: String) {
  suspend fun run(): Int {
    return try {
      binding.expandByPathSuspending(path)
    }
    catch (e: IllegalStateException) {
      throw unwrap(e)
    }
  }

  private fun unwrap(e: IllegalStateException): IllegalStateException {
    return e
  }
}
