package com.intellij.air.acp.debug.frontend

import kotlinx.coroutines.runBlocking

/**
 * Bridge op: start a .acplog recording.
 *
 * Returns whether the backend reported a started recording.
 */
internal fun AcpUiTestBridge.startRecording(threadId: String): Boolean =
    runBlocking {
        // A null backend result is reported as false.
        AcpDebugBackend.startRecording(threadId) != null
    }
