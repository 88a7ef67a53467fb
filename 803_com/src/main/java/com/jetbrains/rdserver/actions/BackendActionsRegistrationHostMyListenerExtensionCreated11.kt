/*
 * Suspend body that makes the given BackendActionsRegistrationHost send its action registry to the
 * supplied AsyncActionsModel.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionsModel

private class BackendActionsRegistrationHostMyListenerExtensionCreated11(private val `$receiver`: BackendActionsRegistrationHost, private val model: AsyncActionsModel) {

  suspend fun invokeSuspend() {
    `$receiver`.sendActionRegistry(model);
  }
}
