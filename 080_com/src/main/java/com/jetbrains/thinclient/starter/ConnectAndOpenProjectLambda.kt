package com.jetbrains.thinclient.starter

import com.intellij.ui.ExperimentalUI
import kotlinx.coroutines.CoroutineScope

// Saves the current new-UI setting, reapplies the default look and feel and clears the pending flag on the starter.
internal class ConnectAndOpenProjectLambda(
    private val starter: ThinClientStarterBase,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ExperimentalUI.getInstance().saveCurrentValueAndReapplyDefaultLaf()
        starter.needsToStoreNewUiInStart = false
    }
}
