/*
 * Resolves a backend project path to a local `Path`, validates proposed workflow names, and
 * creates a new Markdown workflow file in the project's workflows directory. Each public method
 * asserts a background thread and works with an absolute project directory, which
 * `projectDirectory` supplies. `validateName` returns a user-facing message for the UI, while
 * `create` repeats the same name checks as hard requirements before writing. Path-parsing and
 * write errors are logged and returned as `AirResult` failures instead of being thrown.
 */
package com.intellij.air.frontend.workflows.files

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.core.agentMachineFollowsProject
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.Workflow
import com.intellij.air.shared.workflows.files.MarkdownFilenameUtils
import com.intellij.air.shared.workflows.files.WorkflowFileTemplate
import com.intellij.air.shared.workflows.files.WorkflowFiles
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.fs.EelFiles
import com.intellij.platform.eel.fs.getPath
import com.intellij.platform.eel.path.EelPathException
import com.intellij.platform.eel.provider.asNioPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.util.concurrency.ThreadingAssertions

import java.io.IOException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.StandardOpenOption

private val LOG = logger<WorkflowFileWriter>()

/**
 * Creates workflow files in a project directory.
 */
internal object WorkflowFileWriter {
  // Parses `backendPath` through the project's Eel descriptor when the agent machine follows the
  // project, and as a plain local path otherwise. A parse failure becomes a localized `Failure`,
  // but a relative result throws through `require`.
  fun projectDirectory(project: Project, backendPath: String): AirResult<Path, String> {
    ThreadingAssertions.assertBackgroundThread()

    val projectDir = try {
      if (agentMachineFollowsProject()) {
        project.getEelDescriptor().getPath(backendPath).asNioPath()
      }
      else {
        Path.of(backendPath)
      }
    }
    catch (error: EelPathException) {
      return invalidProjectDirectory(backendPath, error)
    }
    catch (error: InvalidPathException) {
      return invalidProjectDirectory(backendPath, error)
    }
    require(projectDir.isAbsolute) { "The project directory must be absolute: $backendPath" }
    return AirResult.Success(projectDir)
  }

  /**
   * Validates a proposed workflow name; returns an error message, or null if the name is acceptable.
   */
  fun validateName(projectDirectory: Path, name: String): String? {
    ThreadingAssertions.assertBackgroundThread()
    require(projectDirectory.isAbsolute) { "The project directory must be absolute: $projectDirectory" }
    // The name must first convert to a Markdown file name, where null means it cannot be one. The
    // workflow name read back from that file name must then pass `Workflow.isValidName`.
    val fileName = MarkdownFilenameUtils.makeMarkdown(name) ?: return AirWorkflowsBundle.message("workflow.name.invalid")
    if (!Workflow.isValidName(WorkflowFileTemplate.workflowName(fileName))) {
      return AirWorkflowsBundle.message("workflow.name.letter")
    }
    val file = WorkflowFiles.getWorkflowsDirByProjectDir(projectDirectory).resolve(fileName)
    // With `NOFOLLOW_LINKS`, a dangling symlink at this location still counts as an existing file.
    // This check is only advisory: a file created later is caught by `CREATE_NEW` in `create`.
    return if (Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
      AirWorkflowsBundle.message("workflow.file.exists", fileName)
    }
    else {
      null
    }
  }

  fun create(projectDirectory: Path, name: String): AirResult<Path, WorkflowFileCreationError> {
    ThreadingAssertions.assertBackgroundThread()
    require(projectDirectory.isAbsolute) { "The project directory must be absolute: $projectDirectory" }
    // These are the same checks as in `validateName`, but a bad name here throws
    // `IllegalArgumentException`, so callers should validate first.
    val fileName = requireNotNull(MarkdownFilenameUtils.makeMarkdown(name)) {
      "The workflow name must be a valid file name: $name"
    }
    require(Workflow.isValidName(WorkflowFileTemplate.workflowName(fileName))) {
      "The workflow name must start with an ASCII letter: $name"
    }

    // Preparing the workflows directory can fail, and its error is carried into `WriteFailed`.
    val directory = when (val result = WorkflowDirectory.prepare(projectDirectory)) {
      is AirResult.Success -> result.value
      is AirResult.Failure -> return AirResult.Failure(WorkflowFileCreationError.WriteFailed(result.error))
    }
    val file = directory.resolve(fileName)
    return try {
      // `CREATE_NEW` makes the write fail if the file already exists, so an existing workflow is
      // never overwritten. The value returned by `EelFiles.writeString` is wrapped as the success
      // value.
      AirResult.Success(EelFiles.writeString(file, WorkflowFileTemplate.create(fileName).text, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE))
    }
    catch (e: FileAlreadyExistsException) {
      AirResult.Failure(WorkflowFileCreationError.FileExists(fileName))
    }
    catch (error: IOException) {
      LOG.warn("Cannot write the workflow file: $file", error)
      AirResult.Failure(WorkflowFileCreationError.WriteFailed())
    }
  }

  // Logs the cause with the raw path and returns a localized message that includes that path.
  private fun invalidProjectDirectory(backendPath: String, error: Exception): AirResult.Failure<String> {
    LOG.warn("The project directory path is not valid: $backendPath", error)
    return AirResult.Failure(AirWorkflowsBundle.message("workflow.directory.project.invalid", backendPath))
  }
}
