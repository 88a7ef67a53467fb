package com.jetbrains.thinclient.gatewayLink

import com.intellij.openapi.application.impl.LaterInvocator
import com.intellij.util.application
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.askClientRestart() {
    // Close any open modal dialogs, then exit the application on the EDT
    LaterInvocator.forceLeaveAllModals();
    application.invokeLater { application.exit(true, true, true) }
}
