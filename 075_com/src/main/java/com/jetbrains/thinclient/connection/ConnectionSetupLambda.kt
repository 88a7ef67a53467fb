/*
 * Packages a connection model and its ClientConnection as a suspending block for a coroutine
 * scope; invoking it passes both, with SessionConnector, to ConnectionScheduler.schedule.
 */
package com.jetbrains.thinclient.connection

import com.jetbrains.codeWithMe.model.CodeWithMeConnectionExtModel
import kotlinx.coroutines.CoroutineScope

internal class ConnectionSetupLambda(model: CodeWithMeConnectionExtModel, settingsHolder: ClientConnection) :
    suspend (CoroutineScope) -> Unit {

    private val model = model
    private val settingsHolder = settingsHolder

    override suspend fun invoke(currentScope: CoroutineScope) {
        ConnectionScheduler.schedule(SessionConnector, model, settingsHolder)
    }
}
