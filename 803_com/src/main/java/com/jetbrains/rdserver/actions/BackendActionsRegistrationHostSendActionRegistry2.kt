/*
 * Body that fires the registerActions signal of an AsyncActionsModel with a prepared list of
 * ActionRegistrationModel entries, all in one call.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel

private class BackendActionsRegistrationHostSendActionRegistry2(private val actionsModel: AsyncActionsModel, private val models: List<ActionRegistrationModel>) {
  fun invokeSuspend() {
    actionsModel.registerActions.fire(models);
  }
}
