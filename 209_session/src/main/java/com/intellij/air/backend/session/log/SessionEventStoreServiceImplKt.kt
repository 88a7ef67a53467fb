/*
 * Builds a child scope on this context whose SupervisorJob is parented to this scope's job.
 */
package com.intellij.air.backend.session.log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

internal fun CoroutineScope.childScope(): CoroutineScope {
  return CoroutineScope(coroutineContext + SupervisorJob(coroutineContext[Job]))
}
