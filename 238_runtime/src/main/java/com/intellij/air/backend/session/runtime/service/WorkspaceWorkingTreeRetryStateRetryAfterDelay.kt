/*
 * Delayed retry step that invalidates pending directory bindings once their directories exist.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidation
import com.intellij.air.backend.session.working.tree.api.WorkingTreeInvalidationReason
import kotlinx.coroutines.delay

internal suspend fun WorkspaceWorkingTreeRetryState.retryAfterDelay(delayDuration: Long) {
    // After the delay, invalidate every pending binding whose directory exists again; the
    // generation advances only if at least one did.
    delay(delayDuration)
    val hasExistingDirectory = synchronized(lifecycleLock) {
        // Clearing retryJob under the lock marks this retry as finished before the bindings are
        // examined.
        retryJob = null
        var changed = false
        bindingsByPhysicalDirectory.forEach { (directory, binding) ->
            if (containsDirectory(directory)) {
                changed = true
                publishInvalidation(
                    directory,
                    WorkingTreeInvalidation(
                        workingDirectory = binding.projectDirectory,
                        version = null,
                        reason = WorkingTreeInvalidationReason.FILE_SYSTEM,
                    ),
                )
            }
        }
        // Every pending binding is dropped, including ones whose directory is still missing, so
        // this pass does not retry them again.
        bindingsByPhysicalDirectory.clear()
        changed
    }
    // The generation advances outside the lock, after all invalidations for this pass are
    // published.
    if (hasExistingDirectory) {
        advanceGeneration()
    }
}
