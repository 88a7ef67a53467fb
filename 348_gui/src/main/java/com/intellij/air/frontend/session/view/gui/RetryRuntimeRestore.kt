/*
 * Asks the shared ThreadGuiApi to retry runtime restore for screen.ref, returning its result.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiApi

private suspend fun retryRuntimeRestore(screen: ThreadGuiThreadScreen): Boolean {
  val api = ThreadGuiApi.getInstance()
  return api.retryRuntimeRestore(screen.ref)
}
