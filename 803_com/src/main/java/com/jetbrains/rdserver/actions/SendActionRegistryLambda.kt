package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that fires the registration of the given action models.
 */
internal class SendActionRegistryLambda(
   private val actionsModel: AsyncActionsModel,
   private val models: List<ActionRegistrationModel>,
) {
   suspend operator fun invoke(scope: CoroutineScope) {
      actionsModel.registerActions.fire(models)
   }
}
