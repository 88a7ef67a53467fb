package com.intellij.junie.rpc.ide.server.services.utils

import com.intellij.junie.rpc.ide.server.rpc.utils.Result
import com.intellij.junie.rpc.ide.server.rpc.utils.errorResult
import com.intellij.junie.rpc.ide.server.rpc.utils.successResult
import com.intellij.openapi.application.readAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import java.nio.file.Path

/**
 * Unified validation utilities for Toolset services.
 * Provides consistent error messages and validation logic for Toolset operations.
 *
 * All validation functions return Result<T, String>,
 * with user-friendly error messages that help users understand and fix issues.
 */
object ToolsetValidation {
  /**
   * Validates that a file path is not blank and the file exists in VFS.
   *
   * Error messages:
   * - Blank path: "File path cannot be empty."
   * - File not found: "File not found: {path}. Please verify the path is correct and the file exists."
   *
   * @param filePath The file path to validate
   * @return A success result with the VirtualFile if valid, an error result with a user-friendly message otherwise
   */
  fun requireFile(filePath: String): Result<VirtualFile, String> {
    if (filePath.isBlank()) {
      return errorResult("File path cannot be empty.")
    }

    // The second argument refreshes the VFS when the path is not yet known, so a file written to
    // disk outside the IDE can still be found.
    val virtualFile = VfsUtil.findFile(Path.of(filePath), true)
    // A file can be found but already invalid, for example after deletion; both cases get the same
    // message.
    if (virtualFile == null || !virtualFile.isValid) {
      return errorResult("File not found: $filePath. Please verify the path is correct and the file exists.")
    }

    return successResult(virtualFile)
  }

  /**
   * Validates that a VirtualFile can be parsed to a PsiFile.
   * The lookup runs inside a read action.
   *
   * Error message: "Cannot parse file: {path}. The file type may not be supported."
   *
   * @param project The project context
   * @param virtualFile The virtual file to parse
   * @return A success result with the PsiFile if parsing succeeds, an error result otherwise
   */
  suspend fun requirePsiFile(project: Project, virtualFile: VirtualFile): Result<PsiFile, String> {
    // PSI lookup needs read access, so it runs inside a read action.
    val psiFile = readAction {
      PsiManager.getInstance(project).findFile(virtualFile)
    }

    // PsiManager gives no PsiFile for some inputs, such as a directory.
    if (psiFile == null) {
      return errorResult("Cannot parse file: ${virtualFile.path}. The file type may not be supported.")
    }

    return successResult(psiFile)
  }

  /**
   * Validates that a line number is within the valid range for the given file.
   *
   * Error message: "Line number {line} is out of range. File has {total} lines (valid range: 1-{total})."
   *
   * @param lineNumber 1-based line number to validate
   * @param maxLines Total number of lines in the file
   * @return A success result with Unit if valid, an error result with a user-friendly message otherwise
   */
  fun validateLineNumber(lineNumber: Int, maxLines: Int): Result<Unit, String> =
    if (lineNumber !in 1..maxLines) {
      // Bounds are inclusive and 1-based: with maxLines 10, lines 1 through 10 pass and 0 or 11
      // fail. A maxLines of 0 rejects every line.
      errorResult("Line number $lineNumber is out of range. File has $maxLines lines (valid range: 1-$maxLines).")
    }
    else {
      successResult(Unit)
    }

  /**
   * Validates that a string parameter is not blank.
   *
   * Error message: "{parameterName} cannot be empty."
   *
   * @param value The string to validate
   * @param parameterName Name of the parameter for error message context
   * @return A success result with the trimmed string if valid, an error result with a user-friendly message otherwise
   */
  fun requireNotBlank(value: String, parameterName: String): Result<String, String> =
    if (value.isBlank()) {
      errorResult("$parameterName cannot be empty.")
    }
    else {
      // The blank check has passed, so the trimmed value is never empty: "  a  " becomes "a".
      successResult(value.trim())
    }

  /**
   * Gets the line count for a VirtualFile using the Document.
   * Returns null if the Document cannot be obtained.
   *
   * @param virtualFile The virtual file to get line count for
   * @return Line count if Document is available, null otherwise
   */
  fun getLineCount(virtualFile: VirtualFile): Int? {
    // A Document may not be available, for example for a binary file; then the result is null
    // rather than 0.
    val document = FileDocumentManager.getInstance().getDocument(virtualFile)
    return document?.lineCount
  }
}
