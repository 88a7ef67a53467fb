/*
 * Builds the template variable values for one workflow run and substitutes them into prompts. The
 * constructor checks the paths and snapshots the changed files, then fills `environment` from
 * project, workflow, trigger, changed-file and git data. `interpolate` walks the variable
 * occurrences in a prompt and asks `value` for each one, which consults `environment` or the
 * caller's reference resolver. Any failure stops interpolation and returns that error.
 */
package com.intellij.air.backend.workflows.variables

import com.intellij.air.backend.workflows.triggers.git.WorkflowGitEvent
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.Workflow
import com.intellij.air.shared.workflows.WorkflowTrigger
import java.nio.file.Path

/**
 * Resolves the values of the workflow template variables for one run.
 *
 * Changed-file values are only present when the trigger reports changed files, and git values only for git triggers.
 * Reference variables are not stored; they are resolved through a resolver during interpolation.
 */
public class WorkflowVariableValues(
    workflow: Workflow,
    projectName: String,
    projectDirectory: Path,
    workflowFile: Path?,
    changedFiles: List<String>,
    git: WorkflowGitEvent? = null,
) {
    public val triggerKind: String = workflow.trigger.kind
    /**
     * A git event passed for a non-git trigger is dropped, so `git` is non-null only when the
     * trigger is `WorkflowTrigger.Git`.
     */
    public val git: WorkflowGitEvent? = if (workflow.trigger is WorkflowTrigger.Git) git else null
    public val changedFiles: List<String>

    /**
     * This block must stay above `environment`, because property initializers and init blocks run
     * in declaration order and `environment` reads `changedFiles`.
     */
    init {
        // A failed check throws `IllegalArgumentException` from the constructor.
        require(projectDirectory.isAbsolute) { "The workflow requires an absolute project directory" }
        require(workflowFile == null || workflowFile.isAbsolute) { "The workflow file path must be absolute" }
        require(
            workflowFile == null || (workflowFile.fileName != null && workflowFile.parent != null),
        ) { "The workflow file path must name a file inside a directory" }
        this.changedFiles = changedFiles.toList()
    }

    /** The resolved values by variable name, excluding reference variables. */
    public val environment: Map<String, String> = buildMap {
        put("PROJECT_PATH", projectDirectory.toString())
        put("PROJECT_NAME", projectName)
        put("WORKFLOW_DISPLAY_NAME", workflow.name)
        if (workflowFile != null) {
            // For `/p/flows/build.yaml`, the id is `build.yaml` with its extension and the
            // directory is `/p/flows`.
            put("WORKFLOW_ID", workflowFile.fileName.toString())
            put("WORKFLOW_FILE_PATH", workflowFile.toString())
            put("WORKFLOW_DIR", workflowFile.parent.toString())
        }
        put("WORKFLOW_TRIGGER", triggerKind)
        if (workflow.trigger.reportsChangedFiles) {
            // For `["a.kt", "b.kt"]`, the value is `a.kt\nb.kt` and the count is `2`.
            put("CHANGED_FILES", this@WorkflowVariableValues.changedFiles.joinToString("\n"))
            put("CHANGED_FILES_COUNT", this@WorkflowVariableValues.changedFiles.size.toString())
        }
        if (workflow.trigger is WorkflowTrigger.Git) {
            // Each non-reference descriptor available to the trigger gets a value unless
            // `gitValue` returns null for its name. Missing event fields become empty strings, so
            // the keys exist even when `git` is null.
            WorkflowVariables.descriptors
                .filter { !it.reference && it.isAvailable(triggerKind) }
                .forEach { descriptor -> gitValue(descriptor.name, git)?.let { put(descriptor.name, it) } }
        }
    }

    /** Substitutes all variable occurrences in a prompt, failing on the first unknown or unavailable variable. */
    public fun interpolate(
        prompt: String,
        referenceResolver: ((String) -> String)? = null,
    ): AirResult<String, String> {
        // `copied` marks the end of the text already copied. For an occurrence spanning offsets 5
        // to 12 in a 20-character prompt, this appends characters 0 to 5, then the value, then 12
        // to 20. This relies on occurrences arriving in ascending, non-overlapping order.
        val result = StringBuilder()
        var copied = 0
        WorkflowVariables.occurrences(prompt).forEach { occurrence ->
            result.append(prompt, copied, occurrence.startOffset)
            when (val value = this@WorkflowVariableValues.value(occurrence.name, referenceResolver)) {
                is AirResult.Success -> result.append(value.value)
                is AirResult.Failure -> return AirResult.Failure(value.error)
            }
            copied = occurrence.endOffset
        }
        result.append(prompt, copied, prompt.length)
        return AirResult.Success(result.toString())
    }

    private fun value(name: String, referenceResolver: ((String) -> String)?): AirResult<String, String> {
        // The checks run in this order: unknown name, then trigger availability, then reference
        // resolution, then lookup in `environment`.
        val descriptor = WorkflowVariables.find(name)
            ?: return AirResult.Failure(AirWorkflowsBundle.message("workflow.variable.unknown", name))
        if (!descriptor.isAvailable(triggerKind)) {
            return AirResult.Failure(
                AirWorkflowsBundle.message("workflow.variable.requires.trigger", name, descriptor.triggerList),
            )
        }
        if (descriptor.reference) {
            if (referenceResolver == null) {
                return AirResult.Failure(AirWorkflowsBundle.message("workflow.variable.reference.requires.prompt", name))
            }
            return AirResult.Success(referenceResolver(name))
        }
        // A known, available variable can still be missing here, for example changed files when
        // the trigger does not report them.
        val value = environment[name]
            ?: return AirResult.Failure(AirWorkflowsBundle.message("workflow.variable.unavailable", name))
        return AirResult.Success(value)
    }

    /**
     * `COMMIT` yields the same value as `GIT_REVISION`.
     */
    private fun gitValue(name: String, git: WorkflowGitEvent?): String? = when (name) {
        "GIT_PREVIOUS_REVISION" -> git?.previousRevision.orEmpty()
        "GIT_REVISION" -> git?.revision.orEmpty()
        "GIT_COMMIT_MESSAGE" -> git?.commitMessage.orEmpty()
        "GIT_REPOSITORY_PATH" -> git?.repositoryPath?.toString().orEmpty()
        "GIT_BRANCH" -> git?.branch.orEmpty()
        "GIT_REMOTE" -> git?.remote.orEmpty()
        "GIT_REMOTE_BRANCH" -> git?.remoteBranch.orEmpty()
        "COMMIT" -> git?.revision.orEmpty()
        else -> null
    }
}
