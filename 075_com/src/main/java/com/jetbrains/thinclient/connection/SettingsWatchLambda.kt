/*
 * Packages a settings StateFlow, a settings value and an outer scope as a suspending block that
 * runs a SettingsFlowCollector when invoked.
 */
package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class SettingsWatchLambda(settingsFlow: StateFlow<ConnectionSettings?>, settings: ConnectionSettings?, scope: CoroutineScope) :
        suspend (CoroutineScope) -> Unit {
    private val settingsFlow = settingsFlow
    private val settings = settings
    private val scope = scope
    override suspend fun invoke(currentScope: CoroutineScope) {
        // coroutineScope suspends until the SettingsFlowCollector block and every coroutine it
        // launches have finished.
        coroutineScope(SettingsFlowCollector(settingsFlow, settings, scope))
    }
}
