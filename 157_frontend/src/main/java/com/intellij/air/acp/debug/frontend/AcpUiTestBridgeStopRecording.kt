package com.intellij.air.acp.debug.frontend

import kotlinx.coroutines.runBlocking

/**
 * Bridge op: stop the current .acplog recording.
 *
 * Returns whether the backend reported a stopped recording.
 */
internal fun AcpUiTestBridge.stopRecording(): Boolean =
    runBlocking {
        // A null backend result is reported as false.
        AcpDebugBackend.stopRecording() != null
    }
