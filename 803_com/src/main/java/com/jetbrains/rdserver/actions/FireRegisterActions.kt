/*
 * Fires the model's registerActions signal once, passing the whole list of registration models as
 * one value.
 */
package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel

class FireRegisterActions(internal val actionsModel: AsyncActionsModel, internal val models: List<ActionRegistrationModel>) {
  fun run() = actionsModel.registerActions.fire(models)
}
