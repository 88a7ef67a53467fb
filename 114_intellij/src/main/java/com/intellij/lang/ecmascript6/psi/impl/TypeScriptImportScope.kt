package com.intellij.lang.ecmascript6.psi.impl

import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil
import com.intellij.lang.javascript.modules.JSNodeModuleStructure
import com.intellij.lang.javascript.psi.JSModuleStatusOwner
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.search.GlobalSearchScope
import java.util.ArrayDeque

/**
 * Typescript-specific import scope.
 * Extends [JSConfigHandlerScope] to handle tsconfig.json-specific references and compositions.
 */
class TypeScriptImportScope(
  project: Project,
  contextFile: VirtualFile,
  baseScope: GlobalSearchScope,
) : JSConfigHandlerScope(project, contextFile, baseScope, JSModuleStatusOwner.ModuleStatus.ES6) {
  // 'references' config entry imports all items from all related configs,
  // and we must account it
  private val myCheckProjectReferences = myConfig?.let { (it.isComposite || it.hasReferences()) } ?: false

  // Config files reachable through project references, including the current one.
  private val myReferences: Set<VirtualFile> = if (myCheckProjectReferences) myConfig?.let { config -> getReferencedProjectsRecursive(config, myService) } ?: emptySet() else emptySet()
  // Avoids reparsing of related config files.
  private val myConfigs = mutableMapOf<VirtualFile, TypeScriptConfig>()

  override fun isAcceptableProjectFile(toCheck: VirtualFile): Boolean {
    // Broader checks run first. Each later step only narrows the files that are still undecided.
    if (super.isAcceptableProjectFile(toCheck)) return true
    if (TypeScriptUtil.isDefinitionFile(toCheck)) return true // <--relax checks for .d.ts files

    // If there is no config, or no tsconfig.json above the file, the file is accepted.
    val config = myConfig?.configFile ?: return true
    val file = TypeScriptConfigUtil.getParentConfigWithName(toCheck, "tsconfig.json") ?: return true
    if (config == file) return true

    // Each config is parsed once per scope. An unparsable config accepts the file and is not
    // cached.
    val other = myConfigs.getOrPut(file) {
      myService.parseConfigFile(file) ?: return true
    }
    // The file must be included by its own config, and that config must be reachable through
    // project references.
    if (other.include.accept(toCheck)) {
      if (myReferences.contains(file)) return true
    }

    // symbolic links are checked against the other configuration file
    if (isSymlinkedNodeModule(toCheck, other)) {
      return true
    }
    return false
  }

  override fun isAcceptableNodeModulesFile(toCheck: VirtualFile, structure: JSNodeModuleStructure): Boolean {
    if (!super.isAcceptableNodeModulesFile(toCheck, structure)) {
      // Files that the base scope rejects are accepted only when the config includes them
      // directly.
      return if (myConfig != null) {
        // accept node_modules files that the config includes directly
        checkConfigDirectInclude(toCheck)
      } else false
    }

    // Files that the base scope accepts are kept if they are TypeScript or are directly included.
    return TypeScriptUtil.isTypeScriptFile(toCheck) || checkConfigDirectInclude(toCheck)
  }

  private fun checkConfigDirectInclude(toCheck: VirtualFile): Boolean {
    val config = myConfig ?: return false
    return config.isIncludedFile(toCheck, false) || config.isFromFileList(toCheck)
  }
}

private fun getReferencedProjectsRecursive(
  config: TypeScriptConfig,
  service: TypeScriptConfigService,
): Set<VirtualFile> {
  // Depth-first traverse of config references, we don't care about the order here.
  val refs = config.references
  val result = HashSet<VirtualFile>(refs.size + 1)
  // The root is added first, so a reference cycle that leads back to it stops there.
  result.add(config.configFile)

  val stack = refs.toCollection(ArrayDeque()) // Collect only direct dependencies
  while (stack.isNotEmpty()) {
    val el = stack.pop()
    // Configs already visited are skipped, which ends cycles and avoids repeated work on shared
    // references.
    if (!result.add(el)) continue

    // An unparsable reference stays in the result, but its own references are not followed.
    val config = service.parseConfigFile(el) ?: continue
    stack.addAll(config.references) // Collect only direct dependencies
  }

  return result
}
