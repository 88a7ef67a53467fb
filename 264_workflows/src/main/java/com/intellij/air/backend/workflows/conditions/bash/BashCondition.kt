/*
 * Implements a workflow run condition by passing the workflow's bash script to the injected
 * WorkflowBashRunner and turning the outcome into a condition entry for the invocation log.
 * evaluate hands the runner the script, the project directory and the context's environment
 * variables. Success gives a Passed entry. Each failure kind is mapped twice: to a rejection
 * reason and to a localized detail message. A workflow without a bash script passes without the
 * runner being called.
 */
package com.intellij.air.backend.workflows.conditions.bash

import com.intellij.air.backend.workflows.conditions.WorkflowConditionKind
import com.intellij.air.backend.workflows.conditions.WorkflowRunCondition
import com.intellij.air.backend.workflows.runner.WorkflowRunContext
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.Workflow
import com.intellij.air.shared.workflows.invocationLog.WorkflowConditionRejection
import com.intellij.air.shared.workflows.invocationLog.WorkflowConditionStatus
import com.intellij.air.shared.workflows.invocationLog.WorkflowInvocationCondition

internal class BashCondition(private val runner: WorkflowBashRunner) : WorkflowRunCondition {
    override val name: String get() = AirWorkflowsBundle.message("workflow.log.condition.bash")
    override val kind: WorkflowConditionKind get() = WorkflowConditionKind.BASH
    /**
     * A workflow counts as configured only when its condition has a bash script; this check does
     * not run the script.
     */
    override fun isConfigured(workflow: Workflow): Boolean = workflow.condition?.bash != null
    override val allowsManualOverride: Boolean get() = true

    override suspend fun evaluate(
        workflow: Workflow,
        context: WorkflowRunContext,
    ): WorkflowInvocationCondition {
        // A missing script still returns Passed, with no details, so calling evaluate on an
        // unconfigured workflow never rejects it.
        val script = workflow.condition?.bash ?: return WorkflowInvocationCondition(name, WorkflowConditionStatus.Passed)
        return when (val result = runner.evaluate(script, context.projectDirectory, context.variables.environment)) {
            is AirResult.Success -> WorkflowInvocationCondition(name, WorkflowConditionStatus.Passed, AirWorkflowsBundle.message("workflow.log.condition.bash.passed"))
            is AirResult.Failure -> WorkflowInvocationCondition(
                name,
                WorkflowConditionStatus.Rejected(rejection(result.error)),
                failureDetails(result.error),
            )
        }
    }

    /**
     * Both when expressions here are used as values without an else branch, so the compiler forces
     * a new WorkflowBashFailure kind to be handled in rejection and in failureDetails.
     */
    private fun rejection(failure: WorkflowBashFailure): WorkflowConditionRejection = when (failure) {
        is WorkflowBashFailure.Rejected -> WorkflowConditionRejection.BASH_REJECTED
        WorkflowBashFailure.TimedOut -> WorkflowConditionRejection.BASH_TIMED_OUT
        WorkflowBashFailure.MissingExecutable -> WorkflowConditionRejection.BASH_MISSING_EXECUTABLE
        WorkflowBashFailure.ProcessFailed -> WorkflowConditionRejection.BASH_PROCESS_FAILED
    }

    /**
     * A Rejected failure with an exit code, for example 2, puts that code into the exit-code
     * message; with a null code it falls back to the generic rejected message.
     */
    private fun failureDetails(failure: WorkflowBashFailure): String = when (failure) {
        is WorkflowBashFailure.Rejected -> failure.exitCode?.let { AirWorkflowsBundle.message("workflow.log.condition.bash.exit.code", it) }
            ?: AirWorkflowsBundle.message("workflow.log.condition.bash.rejected")
        WorkflowBashFailure.TimedOut -> AirWorkflowsBundle.message("workflow.log.condition.bash.timeout")
        WorkflowBashFailure.MissingExecutable -> AirWorkflowsBundle.message("workflow.log.condition.bash.missing")
        WorkflowBashFailure.ProcessFailed -> AirWorkflowsBundle.message("workflow.log.condition.bash.failed")
    }
}
