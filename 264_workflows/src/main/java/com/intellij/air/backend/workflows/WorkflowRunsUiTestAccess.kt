/*
 * Lets tests read the project's workflow invocation log and run the schedule check on demand,
 * fetching each project service asynchronously rather than blocking.
 */
package com.intellij.air.backend.workflows

import com.intellij.air.backend.workflows.invocationLog.WorkflowInvocationLogStore
import com.intellij.air.backend.workflows.triggers.scheduled.WorkflowScheduleService
import com.intellij.air.shared.workflows.invocationLog.WorkflowInvocation
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly

@ApiStatus.Internal
object WorkflowRunsUiTestAccess {
    @TestOnly
    suspend fun invocations(project: Project): List<WorkflowInvocation> {
        // The cast throws ClassCastException if the project does not implement ComponentManagerEx.
        return (project as ComponentManagerEx)
            .getServiceAsync(WorkflowInvocationLogStore::class.java)
            .snapshot()
    }

    /**
     * Suspends until the schedule service's check returns.
     */
    @TestOnly
    suspend fun checkSchedules(project: Project) {
        (project as ComponentManagerEx)
            .getServiceAsync(WorkflowScheduleService::class.java)
            .check()
    }
}
