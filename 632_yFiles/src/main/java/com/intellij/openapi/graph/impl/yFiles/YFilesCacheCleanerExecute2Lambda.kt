package com.intellij.openapi.graph.impl.yFiles

import j.j.jv
import kotlinx.coroutines.CoroutineScope

/**
 * Cleanup step called from a coroutine; returns once removal completes.
 */
internal suspend fun CoroutineScope.yFilesCacheCleanerExecute2Lambda() {
        // Drop the cached yFiles state
        jv.j().remove()
      }
