/*
 * Decides which files a TypeScript ES6 import may resolve to, building on the config-based scope
 * of its superclass. The superclass config and service are set before these properties run. If the
 * config is composite or has references, the referenced projects are collected once at
 * construction and their include patterns kept. Project files pass when the base scope accepts
 * them, when they are declaration files or when those include patterns match. Files under
 * node_modules pass only as TypeScript files or as files the config itself lists or includes.
 */
package com.intellij.lang.ecmascript6.psi.impl

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil
import com.intellij.lang.javascript.modules.JSNodeModuleStructure
import com.intellij.lang.javascript.psi.JSModuleStatusOwner
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope

class TypeScriptImportScope(
  project: Project,
  contextFile: VirtualFile,
  baseScope: GlobalSearchScope,
) : JSConfigHandlerScope(project, contextFile, baseScope, JSModuleStatusOwner.ModuleStatus.ES6) {
  private val myCheckProjectReferences = myConfig != null && (myConfig.isComposite() || myConfig.hasReferences())
  private val myReferencesFiles = if (myCheckProjectReferences && myConfig != null) getReferencedProjectsRecursive(myConfig, myService) else setOf()
  /**
   * Referenced configs that fail to parse or carry no include are dropped by mapNotNull.
   */
  private val myReferencesIncludes = myReferencesFiles.mapNotNull { myService.parseConfigFile(it)?.include }

  override fun isAcceptableProjectFile(toCheck: VirtualFile): Boolean {
    if (super.isAcceptableProjectFile(toCheck) || TypeScriptUtil.isDefinitionFile(toCheck)) {
      return true
    }

    return when {
      // With no config there is nothing to narrow by, so every remaining project file is accepted.
      myConfig == null -> true
      myReferencesIncludes.any { it.accept(toCheck) } -> true
      else -> isSymlinkedNodeModule(toCheck, myConfig)
    }
  }

  override fun isAcceptableNodeModulesFile(toCheck: VirtualFile, structure: JSNodeModuleStructure): Boolean {
    // A node_modules file the base scope rejects can still pass, but only through the config's own
    // include or file list.
    if (!super.isAcceptableNodeModulesFile(toCheck, structure)) {
      return if (myConfig != null) checkConfigDirectInclude(toCheck) else false
    }
    return TypeScriptUtil.isTypeScriptFile(toCheck) || checkConfigDirectInclude(toCheck)
  }

  private fun checkConfigDirectInclude(toCheck: VirtualFile): Boolean {
    if (myConfig == null) {
      return false
    }
    return myConfig.isIncludedFile(toCheck, false) || myConfig.isFromFileList(toCheck)
  }
}
