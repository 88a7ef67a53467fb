package com.jetbrains.rdserver.actions

import com.jetbrains.rd.ide.model.AsyncActionsModel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body run when an action extension is created: sends the action registry to the model again.
 */
internal class ExtensionCreatedLambda(
   private val host: BackendActionsRegistrationHost,
   private val model: AsyncActionsModel,
) {
   suspend operator fun invoke(scope: CoroutineScope) {
      host.sendActionRegistry(model)
   }
}
