/*
 * Formats a PSI file, a character range of it, or a span of lines with the IDE's code style
 * engine, and reports the outcome as a FormatResult instead of throwing. Each method checks that
 * the file is still valid and takes a snapshot of its text under a read action. It then makes the
 * edit in a write command inside a write action and reads the text again to decide whether
 * anything changed. formatLines turns 1-based lines into document offsets and hands them to
 * formatRange, so both share one edit path.
 */
package com.intellij.junie.rpc.ide.core.formatting

import com.intellij.codeInsight.actions.OptimizeImportsProcessor
import com.intellij.junie.rpc.ide.core.JunieCoreBundle
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.writeAction
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleManager
import kotlin.coroutines.cancellation.CancellationException

/**
 * IntelliJ-specific implementation of IdeFormatterService.
 * Uses IntelliJ formatter APIs to format code.
 *
 * NOTE: All PSI operations run inside readAction { } or writeAction { } from coroutine context.
 */
internal class IntelliJFormatterService : IdeFormatterService {

    /**
     * Reformats the whole file and, if optimizeImports is true, also optimizes imports inside the
     * same command; formattedContent is the full file text after the edit.
     */
    override suspend fun formatFile(
        project: Project,
        psiFile: PsiFile,
        optimizeImports: Boolean
    ): FormatResult {
        // Any exception other than cancellation, including one thrown inside the write command, becomes a failed
        // FormatResult rather than reaching the caller.
        return try {
            // This early return leaves formatFile directly, so neither catch branch is involved.
            if (!psiFile.isValid) {
                return FormatResult(
                    success = false,
                    formattedContent = null,
                    hasChanges = false,
                    errorMessage = "PSI file is no longer valid"
                )
            }

            // The text from before the edit is kept only so it can be compared with the text
            // afterwards.
            val originalContent = readAction { psiFile.text }

            writeAction {
                // Running the edit as a write command gives it one undo entry, named by the bundle
                // message, that covers both steps.
                WriteCommandAction.runWriteCommandAction(project, JunieCoreBundle.message("command.format.code"), null, {
                    val codeStyleManager = CodeStyleManager.getInstance(project)

                    // Step 1: Reformat the file (applies code style, indentation, spacing, etc.)
                    codeStyleManager.reformat(psiFile)

                    // Step 2: Optionally optimize imports
                    if (optimizeImports) {
                        // This runs after the reformat, so import optimization works on the
                        // reformatted file.
                        OptimizeImportsProcessor(project, psiFile).run()
                    }
                })
            }

            val newContent = readAction { psiFile.text }
            // The whole texts are compared, so a reformat that leaves every character in place
            // reports hasChanges as false.
            val hasChanges = originalContent != newContent

            FormatResult(
                success = true,
                formattedContent = newContent,
                hasChanges = hasChanges
            )
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so this branch must come first or
            // cancellation would become a failed result and stop propagating.
            throw e
        } catch (e: Exception) {
            FormatResult(
                success = false,
                formattedContent = null,
                hasChanges = false,
                errorMessage = "Failed to format file: ${e.message}"
            )
        }
    }

    override suspend fun formatRange(
        project: Project,
        psiFile: PsiFile,
        startOffset: Int,
        endOffset: Int
    ): FormatResult {
        return try {
            // Validate PSI file
            if (!psiFile.isValid) {
                return FormatResult(
                    success = false,
                    formattedContent = null,
                    hasChanges = false,
                    errorMessage = "PSI file is no longer valid"
                )
            }

            val originalContent = readAction { psiFile.text }
            val fileLength = originalContent.length

            // Offsets index into the text read above, and endOffset may equal the length. With 120
            // characters, 0..120 covers the whole file, while 0..121 and 50..40 are rejected.
            if (startOffset < 0 || endOffset > fileLength || startOffset > endOffset) {
                return FormatResult(
                    success = false,
                    formattedContent = null,
                    hasChanges = false,
                    errorMessage = "Invalid range: startOffset=$startOffset, endOffset=$endOffset, fileLength=$fileLength"
                )
            }

            writeAction {
                WriteCommandAction.runWriteCommandAction(project, JunieCoreBundle.message("command.format.selection"), null, {
                    val codeStyleManager = CodeStyleManager.getInstance(project)
                    // Only the given range is reformatted, but the result still carries the whole
                    // file's text.
                    codeStyleManager.reformatRange(psiFile, startOffset, endOffset)
                })
            }

            val newContent = readAction { psiFile.text }
            val hasChanges = originalContent != newContent

            FormatResult(
                success = true,
                formattedContent = newContent,
                hasChanges = hasChanges
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FormatResult(
                success = false,
                formattedContent = null,
                hasChanges = false,
                errorMessage = "Failed to format range: ${e.message}"
            )
        }
    }

    override suspend fun formatLines(
        project: Project,
        psiFile: PsiFile,
        startLine: Int,
        endLine: Int
    ): FormatResult {
        return try {
            if (!psiFile.isValid) {
                return FormatResult(
                    success = false,
                    formattedContent = null,
                    hasChanges = false,
                    errorMessage = "PSI file is no longer valid"
                )
            }

            // If no document is found, the elvis below returns a failed result without any edit.
            val document = readAction {
                val virtualFile = psiFile.virtualFile
                FileDocumentManager.getInstance().getDocument(virtualFile)
            } ?: return FormatResult(
                success = false,
                formattedContent = null,
                hasChanges = false,
                errorMessage = "Cannot get document for file"
            )

            val lineCount = readAction { document.lineCount }

            // Lines are inclusive. In a 10-line document, 1..10 is accepted, while 0..3 and 4..11
            // are rejected.
            if (startLine < 1 || endLine > lineCount || startLine > endLine) {
                return FormatResult(
                    success = false,
                    formattedContent = null,
                    hasChanges = false,
                    errorMessage = "Invalid line range: startLine=$startLine, endLine=$endLine, totalLines=$lineCount"
                )
            }

            // Lines are 1-based here, the document API is 0-based
            val startOffset = readAction { document.getLineStartOffset(startLine - 1) }
            val endOffset = readAction { document.getLineEndOffset(endLine - 1) }

            // formatRange repeats the validity and range checks and returns its own FormatResult.
            // That means its failures carry the "format range" message, not the "format lines"
            // one.
            formatRange(project, psiFile, startOffset, endOffset)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            FormatResult(
                success = false,
                formattedContent = null,
                hasChanges = false,
                errorMessage = "Failed to format lines: ${e.message}"
            )
        }
    }
}
