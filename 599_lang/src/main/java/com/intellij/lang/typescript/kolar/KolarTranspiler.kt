/*
 * Defines the per-file contract that registered transpiler extensions implement to claim files,
 * supply file info and optionally block highlighting of PSI files.
 */
package com.intellij.lang.typescript.kolar

import com.intellij.openapi.extensions.ProjectExtensionPointName
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

interface KolarTranspiler {

    fun isEnabled(file: VirtualFile): Boolean

    fun isHighlightingCandidate(file: VirtualFile): Boolean

    fun getFileInfo(file: VirtualFile): KolarFileInfo?

    fun supportsInjectedFile(file: PsiFile): Boolean = false

    /**
     * Defaults to false, so highlighting stays allowed unless a transpiler opts out.
     */
    fun preventHighlighting(file: PsiFile): Boolean = false

    companion object {
        /**
         * Project-level extension point, so implementations are looked up per project.
         */
        val EP_NAME: ProjectExtensionPointName<KolarTranspiler> = ProjectExtensionPointName("com.intellij.typescript.kolar.transpiler")
    }
}
