package com.intellij.air.backend.codex.threads.backend.appserver

import kotlinx.coroutines.coroutineScope

internal suspend fun SharedCodexAppServerService.archiveThreadAfterFailure(threadId: String) {
    // Archiving is best effort; failures are swallowed.
    this.runCatching {
        // coroutineScope rethrows child failures here, so runCatching absorbs them.
        coroutineScope {
            threadClient(threadId).archiveThread(threadId)
        }
    }
}
