/*
 * Expands the project view pane for a file id through the binding's suspending call and returns
 * that call's Int result.
 */
package com.jetbrains.rdserver.projectView

import com.jetbrains.rd.ide.model.RdFileId

private class ExpandByFileIdTask(private val binding: BackendProjectViewPaneBinding, private val path: RdFileId) {
  suspend fun run(): Int {
    return try {
      binding.expandByIdSuspending(path)
    }
    catch (e: IllegalStateException) {
      throw unwrap(e)
    }
  }

  /**
   * Returns its argument, so run rethrows the original exception object.
   */
  private fun unwrap(e: IllegalStateException): IllegalStateException {
    return e
  }
}
