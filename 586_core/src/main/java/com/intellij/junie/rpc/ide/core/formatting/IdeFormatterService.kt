package com.intellij.junie.rpc.ide.core.formatting

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

/**
 * Three ways to format one PsiFile: the whole file, a character-offset range, or a line range.
 * Each one suspends and reports its outcome as a FormatResult.
 */
interface IdeFormatterService {
    /**
     * Formats an entire file and optionally optimizes imports.
     *
     * @param psiFile File to format
     * @param optimizeImports Whether to also optimize imports (default: false)
     */
    suspend fun formatFile(
        project: Project,
        psiFile: PsiFile,
        optimizeImports: Boolean = false,
    ): FormatResult

    /**
     * Reformats a specific range defined by character offsets.
     *
     * @param psiFile File to format
     * @param startOffset Start offset
     * @param endOffset End offset
     */
    suspend fun formatRange(
        project: Project,
        psiFile: PsiFile,
        startOffset: Int,
        endOffset: Int,
    ): FormatResult

    /**
     * Reformats a range of lines.
     *
     * @param psiFile File to format
     * @param startLine Start line number
     * @param endLine End line number
     */
    suspend fun formatLines(
        project: Project,
        psiFile: PsiFile,
        startLine: Int,
        endLine: Int,
    ): FormatResult
}
