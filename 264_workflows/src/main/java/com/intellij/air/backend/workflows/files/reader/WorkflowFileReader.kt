package com.intellij.air.backend.workflows.files.reader

import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.workflows.AirWorkflowsBundle
import com.intellij.air.shared.workflows.Workflow
import com.intellij.air.shared.workflows.files.WorkflowFrontMatter
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.fs.EelFiles
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import java.io.IOException
import java.nio.file.Path

/** Reads and parses a single workflow file. */
object WorkflowFileReader {

  /**
   * Reads and parses [file]. A file that cannot be read is logged and reported as a failure; a missing or
   * truncated front matter is an error rather than a defaulted workflow.
   */
  @RequiresBackgroundThread
  fun read(file: Path): AirResult<Workflow, String> {
    val content = try {
      EelFiles.readString(file)
    }
    catch (error: IOException) {
      // The log keeps the path and cause, while the returned message is generic and localized.
      Logger.getInstance(WorkflowFileReader::class.java).warn("Cannot read the workflow file: $file", error)
      return AirResult.Failure(AirWorkflowsBundle.message("workflow.file.read.failed"))
    }
    return parse(content)
  }

  /** Parses [content] as a workflow file. */
  @RequiresBackgroundThread
  fun parse(content: String): AirResult<Workflow, String> {
    // Without front matter there is no header to read, so no default workflow is built.
    val frontMatter = WorkflowFrontMatter.find(content)
                      ?: return AirResult.Failure(missingFrontMatterReason(content))
    // The header and the prompt after it are validated together by WorkflowYaml.
    return WorkflowYaml.read(frontMatter.header, frontMatter.prompt)
  }

  /** Why content has no front matter: an unclosed one, or none at all. */
  fun missingFrontMatterReason(content: CharSequence): String = if (WorkflowFrontMatter.hasOpeningDelimiter(content)) {
    AirWorkflowsBundle.message("the.workflow.front.matter.must.have.a.closing.delimiter")
  } else {
    AirWorkflowsBundle.message("the.workflow.must.start.with.yaml.front.matter")
  }
}
