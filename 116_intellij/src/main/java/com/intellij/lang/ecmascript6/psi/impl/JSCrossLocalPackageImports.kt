/*
 * Describes the imports among the JavaScript files under one root directory and uses them to find
 * the package roots those files belong to. The class feeds an import graph with its root files,
 * each file's relative imports and module resolution against the directory. The companion builds a
 * JSImportGraph from an instance, walks its nodes and collects main module roots. It caches the
 * result on the directory's PSI.
 */
package com.intellij.lang.ecmascript6.psi.impl

import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil
import com.intellij.lang.javascript.config.JSFileImports
import com.intellij.lang.javascript.config.JSImportSimpleResolveContextImpl
import com.intellij.lang.javascript.config.graph.JSImportGraph
import com.intellij.lang.javascript.frameworks.modules.resolver.JSFileImportsResolverImpl
import com.intellij.lang.javascript.index.JavaScriptIndex
import com.intellij.lang.javascript.modules.NodeModuleUtil
import com.intellij.lang.javascript.psi.JSTypeUtils
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.include.FileIncludeIndex
import com.intellij.psi.search.DelegatingGlobalSearchScope
import com.intellij.psi.search.FileTypeIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.util.CommonProcessors
import kotlin.streams.asSequence

class JSCrossLocalPackageImports(override val project: Project, private val rootDirectory: VirtualFile) : JSFileImports {
  /**
   * Module names resolve against rootDirectory, using the implicit extensions from
   * JSFileReferencesUtil.
   */
  private val resolver = JSFileImportsResolverImpl(project,
                                                   JSImportSimpleResolveContextImpl(rootDirectory),
                                                   JSFileReferencesUtil.IMPLICIT_EXTENSIONS)

  override fun getRootFiles(contextFile: VirtualFile): Set<VirtualFile> {
    val fileTypes = JavaScriptIndex.getFileTypesToIndexJS()
    val scope = GlobalSearchScope.getScopeRestrictedByFileTypes(GlobalSearchScope.projectScope(project), *fileTypes.toTypedArray())
    val processor = CommonProcessors.CollectProcessor<VirtualFile>()
    // only files located under the root directory
    val rootFilesScope = object : DelegatingGlobalSearchScope(scope) {
      override fun contains(file: VirtualFile): Boolean {
        return super.contains(file) && VfsUtil.isAncestor(rootDirectory, file, false)
      }
    }
    // Each JS-indexed file type is scanned separately, with a cancellation check between scans.
    for (fileType in fileTypes) {
      ProgressManager.checkCanceled()
      FileTypeIndex.processFiles(fileType, processor, rootFilesScope)
    }
    return processor.results.toMutableSet()
  }

  override fun getOutFiles(file: VirtualFile): List<VirtualFile> {
    // Only include paths that start with '.' are kept, such as './util'; paths that don't resolve
    // are dropped.
    return FileIncludeIndex.getIncludes(file, project).asSequence().map { it.path }.filter { it.startsWith(".") }.mapNotNull {
      resolveFile(it, file)
    }.toList()
  }

  override fun resolveFile(moduleName: String, containingFile: VirtualFile): VirtualFile? {
    return resolver.resolveFileModule(moduleName, containingFile)
  }

  companion object {
    @JvmStatic
    fun detectRelatedRoots(project: Project, rootDirectory: VirtualFile): Set<VirtualFile> {
      // A directory with no PSI yields no roots.
      val psiDirectory = PsiManager.getInstance(project).findDirectory(rootDirectory) ?: return emptySet()
      // The result is recomputed once the type invalidation dependency changes.
      return CachedValuesManager.getCachedValue(psiDirectory) {
        CachedValueProvider.Result.create(
          calculateRelatedRoots(project, psiDirectory.virtualFile),
          JSTypeUtils.getTypeInvalidationDependency())
      }
    }

    private fun calculateRelatedRoots(project: Project, rootDirectory: VirtualFile): Set<VirtualFile> {
      val graph = JSCrossLocalPackageImports(project, rootDirectory).let {
        JSImportGraph(it, rootDirectory)
      }.initialize()
      return buildSet {
        // A node strictly inside an already collected root is skipped; e.g. with /app collected,
        // /app/src/a.ts is not looked up. A root added later does not remove earlier roots nested
        // under it.
        for (rootFile: VirtualFile in graph.nodes) {
          ProgressManager.checkCanceled()
          if (any { VfsUtil.isAncestor(it, rootFile, true) }) continue
          NodeModuleUtil.findMainModuleRoot(project, rootFile)?.let {
            add(it)
          }
        }
      }
    }
  }
}
