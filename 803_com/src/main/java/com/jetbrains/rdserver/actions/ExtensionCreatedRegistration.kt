/*
 * Pushes the model's action registry through the host in a suspending call, rethrowing
 * IllegalStateException.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionsModel

class ExtensionCreatedRegistration(val host: BackendActionsRegistrationHost,
                                   val model: AsyncActionsModel) {

  suspend fun run() = try {
    host.sendActionRegistry(model)
  }
  catch (e: IllegalStateException) {
    throw unwrap(e)
  }

  /**
   * Returns the same exception it receives.
   */
  private fun unwrap(it: IllegalStateException) = it
}
