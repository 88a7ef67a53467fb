/*
 * Declares the project-level transpiler service, which exposes the mapper factory, the script
 * registry and the map views over it, plus checks on whether a file is handled or highlighted.
 */
package com.intellij.lang.typescript.kolar

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile

interface KolarTranspilerService {
    val project: Project

    val mapperFactory: KolarMapperFactory<KolarCodeInformation>

    val scripts: KolarScripts

    val maps: KolarMaps

    val linkedCodeMaps: KolarLinkedCodeMaps

    fun isHighlightingCandidate(file: VirtualFile): Boolean

    fun isAcceptable(file: VirtualFile): Boolean

    fun supportsInjectedFile(file: PsiFile): Boolean

    fun isAcceptableForHighlighting(file: PsiFile): Boolean
}
