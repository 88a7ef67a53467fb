package com.intellij.air.acp.debug.frontend

import com.intellij.air.frontend.session.view.gui.ThreadGuiDebugRegistry
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/** Debug-only GUI helper: reveal and focus a rendered follow-up queue item for editing. */
internal fun AcpUiTestBridge.revealFollowUpQueue(threadId: String): Boolean =
    runBlocking {
        // Swing state is touched on the EDT, and the caller blocks until the registry returns its
        // Boolean.
        withContext(Dispatchers.EDT) {
            ThreadGuiDebugRegistry
                .getInstance(project)
                .revealFollowUpQueue(threadId)
        }
    }
