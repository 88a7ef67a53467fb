/*
 * Answers whether the session's debug snapshot lists the requested thread; matching is exact, and
 * an empty snapshot gives false.
 */
package com.intellij.air.acp.debug.server

import com.intellij.air.acp.debug.acpSessionDebugSnapshot
import com.intellij.air.backend.session.api.SessionLogPathKey

class ThreadPresenceCheck : (SessionLogPathKey, String) -> Boolean {
    override fun invoke(pathKey: SessionLogPathKey, threadId: String): Boolean =
        acpSessionDebugSnapshot(pathKey).any { it.threadId == threadId }
}
