package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/** Debug-only GUI helper: set a live elicitation field value through its rendered field-group callback. */
internal fun AcpUiTestBridge.updateMountedElicitation(
    threadId: String,
    requestId: String,
    fieldId: String,
    value: String,
): Boolean =
    runBlocking {
        // The rendered field-group callback runs on the EDT, and the caller blocks until it
        // returns the registry's result.
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry
                .getInstance(project)
                .updateMountedElicitation(threadId, requestId, fieldId, value)
        }
    }
