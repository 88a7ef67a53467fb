package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.backend.workflows.WorkflowFile
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.files.WorkflowFiles
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.io.IOException
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import kotlin.io.path.listDirectoryEntries

/** Reads a project's workflow directory. */
object WorkflowDirectoryReader {

  /**
   * Reads the workflow directory.
   *
   * A missing directory reads as no workflows and no problems. An unreadable one is reported. A file that is
   * not a workflow as declared by [WorkflowFiles.isWorkflowFile] is ignored. Any other file that fails is
   * reported, keyed by its path, rather than failing the whole read.
   */
  @RequiresBackgroundThread
  fun read(directory: Path): AirResult<WorkflowDirectoryContents, String> {
    ThreadingAssertions.assertBackgroundThread()
    // A relative path throws IllegalArgumentException instead of returning a failure.
    require(directory.isAbsolute) { "The workflow directory must be absolute: $directory" }

    val entries = try {
      directory.listDirectoryEntries()
    }
    catch (e: NoSuchFileException) {
      // No directory means no workflows yet, so this is not reported as a problem.
      return AirResult.Success(WorkflowDirectoryContents(emptyList(), emptyMap()))
    }
    catch (error: IOException) {
      // The log keeps the path and cause, while the caller gets only a generic localized message.
      Logger.getInstance(WorkflowDirectoryReader::class.java).warn("Cannot read the workflow directory: $directory", error)
      return AirResult.Failure(AirWorkflowsBundle.message("workflow.directory.read.failed"))
    }

    val workflows = mutableListOf<WorkflowFile>()
    // Holds at most one reason per file, keyed by the path that failed.
    val problems = HashMap<Path, String>()
    for (file in entries) {
      // Files that are not workflows are neither listed nor reported as problems.
      if (!WorkflowFiles.isWorkflowFile(file)) continue
      when (val workflow = WorkflowFileReader.read(file)) {
        is AirResult.Success -> workflows += WorkflowFile(file, workflow.value)
        is AirResult.Failure -> problems[file] = workflow.error
      }
    }
    // Directory listing order is unspecified, so sorting by file name keeps results stable between
    // reads.
    workflows.sortBy { it.file.fileName.toString() }
    return AirResult.Success(WorkflowDirectoryContents(workflows, problems))
  }
}
