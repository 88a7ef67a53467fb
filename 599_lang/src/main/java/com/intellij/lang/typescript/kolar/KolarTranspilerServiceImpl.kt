/*
 * Implements the transpiler service for one project, answering each file check by asking the
 * registered transpiler extensions and building scripts, maps and linked code maps over one shared
 * script registry. It also caches the light file made for each virtual code's file-system file and
 * reuses that file's registered document while its text still matches the code snapshot.
 */
package com.intellij.lang.typescript.kolar

import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.lang.typescript.kolar.sourceMap.KolarSourceMapperWithOptimizedBinarySearchStorage
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerBase
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.intellij.util.containers.ContainerUtil

internal class KolarTranspilerServiceImpl(override val project: Project) : KolarTranspilerService {

    override val mapperFactory: KolarMapperFactory<KolarCodeInformation> = KolarMapperFactory {
        KolarSourceMapperWithOptimizedBinarySearchStorage(it)
    }

    /**
     * Weak keys let entries drop once a virtual code is no longer referenced elsewhere.
     */
    internal val virtualCodeToSourceScriptMap = ContainerUtil.createConcurrentWeakMap<KolarVirtualCode, KolarSourceScript>()

    // works as kind of a cache
    internal val virtualFileToVirtualCodeFileMap = ContainerUtil.createConcurrentWeakMap<VirtualFile, VirtualFile>()

    /**
     * Order matters: maps and linkedCodeMaps are built from scripts, so scripts must be
     * initialized first.
     */
    override val scripts: KolarScripts = KolarScriptsImpl(this)
    override val maps: KolarMaps = KolarMapsImpl(scripts)
    override val linkedCodeMaps: KolarLinkedCodeMaps = KolarLinkedCodeMapsImpl(scripts)

    fun getTranspilers(file: VirtualFile): List<KolarTranspiler> =
        KolarTranspiler.EP_NAME.getExtensions(project)
            .filter { it.isEnabled(file) }

    /**
     * Unlike isAcceptable, this asks every registered transpiler, not only the ones enabled for
     * the file.
     */
    override fun isHighlightingCandidate(file: VirtualFile): Boolean =
        KolarTranspiler.EP_NAME.getExtensions(project)
            .any { it.isHighlightingCandidate(file) }

    override fun isAcceptable(file: VirtualFile): Boolean =
        getTranspilers(file).any { it.getFileInfo(file) != null }

    /**
     * Transpilers are chosen by the host file's virtual file, but each one is given the injected
     * file itself; the result is false when there is no host or host virtual file.
     */
    override fun supportsInjectedFile(file: PsiFile): Boolean {
        val topLevelFile = InjectedLanguageManager.getInstance(project).getTopLevelFile(file) ?: return false
        val virtualFile = topLevelFile.virtualFile ?: return false
        return getTranspilers(virtualFile).any { it.supportsInjectedFile(file) }
    }

    override fun isAcceptableForHighlighting(file: PsiFile): Boolean {
        // A file without a virtual file is always allowed, and otherwise any enabled transpiler
        // can veto.
        val virtualFile = file.virtualFile ?: return true
        return getTranspilers(virtualFile).none { it.preventHighlighting(file) }
    }

    fun virtualFileFor(code: KolarVirtualCode): Pair<VirtualFile, Document> {
        // Creates the light file on the first request for this file-system file and returns the
        // cached one after that.
        val virtualFile = virtualFileToVirtualCodeFileMap.computeIfAbsent(code.fsVirtualFile) { createLightVirtualFileWithParent(it) }
        var document: Document? = virtualFile.getUserData(FileDocumentManagerBase.HARD_REF_TO_DOCUMENT_KEY)
        // The document is replaced when none is attached or its text differs from the snapshot, so
        // the returned document always holds the snapshot text.
        if (document == null || !document.charsSequence.contentEquals(code.snapshot.charSeq)) {
            document = EditorFactory.getInstance().createDocument(code.snapshot.charSeq)
            FileDocumentManagerBase.registerDocument(document, virtualFile)
        }
        return virtualFile to document
    }
}
