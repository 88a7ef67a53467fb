/*
 * Narrows a node_modules-aware search scope to the project files that the preferable
 * tsconfig/jsconfig for the context file can reach. At construction the scope resolves that
 * config, precomputes the directories targeted by its path mappings, and builds and initializes
 * its import graph. These values stay fixed for the scope's lifetime and are open to subclasses. A
 * file is accepted when the graph contains it, or otherwise when it lies under one of the mapping
 * directories.
 */
package com.intellij.lang.ecmascript6.psi.impl

import com.intellij.lang.javascript.config.graph.JSConfigGraphCache
import com.intellij.lang.javascript.config.graph.JSImportGraph
import com.intellij.lang.javascript.frameworks.modules.JSPathMappingsUtil
import com.intellij.lang.javascript.psi.JSModuleStatusOwner
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtilCore
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope

/**
 * Accepts project files reachable from the preferable tsconfig.json/jsconfig.json,
 * either through its import graph or through its path mappings.
 */
abstract class JSConfigHandlerScope(
  project: Project,
  contextFile: VirtualFile,
  baseScope: GlobalSearchScope,
  moduleStatus: JSModuleStatusOwner.ModuleStatus? = null,
) : JSNodeModulesHandlerScope(project, contextFile, baseScope, moduleStatus) {

  protected val myService: TypeScriptConfigService = TypeScriptConfigService.Provider.get(project)
  /**
   * When no config is found, the mapping set is empty and the graph is null, so
   * isAcceptableProjectFile rejects every file.
   */
  protected val myConfig: TypeScriptConfig? = myService.getPreferableJSConfig(contextFile)

  protected val myPathMappingDirectories: Set<VirtualFile> = myConfig?.let(::computePathMappingDirectories) ?: emptySet()

  /**
   * The graph is initialized eagerly, so the cost is paid when the scope is built rather than on
   * the first check.
   */
  protected val myGraph: JSImportGraph? = myConfig?.let { JSConfigGraphCache.getService(project).getGraph(it).initialize() }

  override fun isAcceptableProjectFile(toCheck: VirtualFile): Boolean {
    if (myGraph?.containsFile(toCheck) == true) return true

    // Files outside the import graph may still be reachable via path mappings
    if (isReachableViaPathMappings(toCheck)) return true

    return false
  }


  private fun isReachableViaPathMappings(toCheck: VirtualFile): Boolean {
    if (myPathMappingDirectories.isEmpty()) return false
    for (baseDir in myPathMappingDirectories) {
      // With strict set to false, a mapping directory itself also counts as reachable.
      if (VfsUtilCore.isAncestor(baseDir, toCheck, false)) {
        return true
      }
    }

    return false
  }

}

/**
 * Each mapping has its star removed and is resolved against mappingRoot, unless it is absolute. A
 * resolved directory is kept as it is, a resolved file contributes its parent, and unresolved
 * mappings are dropped. For example, a mapping that resolves to lib/index.ts adds lib.
 */
private fun computePathMappingDirectories(config: TypeScriptConfig): Set<VirtualFile> {
  val patterns = config.pathMappings
  if (patterns.isEmpty) return emptySet()

  val baseDir = config.mappingRoot
  return patterns.substitutions.asSequence()
    .flatMap { it.mappings }
    .mapNotNull { mapping ->
      val mappingDir = JSPathMappingsUtil.getPatternOrMappingWithoutStar(mapping.mapping)
      val baseDirMapped = JSPathMappingsUtil.getPathRelativeBaseUrlOrSelfIfAbsolute(baseDir, mappingDir)
      if (baseDirMapped == null) return@mapNotNull null
      else if (baseDirMapped.isDirectory) baseDirMapped
      else baseDirMapped.parent
    }.toSet()
}
