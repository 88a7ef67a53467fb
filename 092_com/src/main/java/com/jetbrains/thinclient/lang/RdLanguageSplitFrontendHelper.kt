/*
 * Merges module and missing-extension data reported by a backend plugin over RPC with the same
 * data collected locally from a frontend plugin descriptor, producing one ModulesInfo. Modules are
 * matched by name and typed by which side reports them, and each extension is re-checked against
 * that type. Missing mandatory extensions are matched by extension point name and filtered by
 * where they run.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {

  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String)
    : RdLanguageSplitHelper.Companion.ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()

    // Suspends while the backend answers for the given plugin id; the frontend side is collected
    // locally with an FE-typed helper.
    val backendModulesInfo = rpc.getModulesInfo(backendPluginId)
    val frontendModulesInfo =
            RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val modulesInfo = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()

    val backendModulesByName = backendModulesInfo.modules.associateBy { it.moduleName }
    val frontendModulesByName = frontendModulesInfo.modules.associateBy { it.moduleName }
    // The union holds each module name once, so a module reported by both sides yields a single
    // merged entry.
    val mergedModulesNames = backendModulesByName.keys.union(frontendModulesByName.keys)

    for (moduleName in mergedModulesNames) {
      // For example, a name present in both maps becomes COMMON, one present only in the backend
      // map becomes BE.
      val moduleType = when {
        backendModulesByName.containsKey(moduleName) && frontendModulesByName.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
        backendModulesByName.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
        frontendModulesByName.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
        else -> error("Module '" + moduleName + "' is not found")
      }
      // The backend entry wins when both exist, so a COMMON module keeps only the backend's
      // extension list.
      val moduleInfo = backendModulesByName[moduleName] ?: frontendModulesByName[moduleName]!!
      val extensions = moduleInfo.extensions
        .map { extInfo -> RdLanguageSplitHelper.Companion.ExtensionInfo(
          extInfo.epName,
          extInfo.whereItRuns,
          extInfo.whereItRuns.allowedTypes.contains(moduleType),
          extInfo.severity,
          extInfo.implementationList)}

      modulesInfo.add(
        RdLanguageSplitHelper.Companion.ModuleInfo(
      moduleInfo.moduleName,
      moduleType,
      extensions
    ))
    }

    val missingMandatoryExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
    val backendMissingMandatoryExtensionsByName = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMissingMandatoryExtensionsByName = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
    val mergedMissingMandatoryExtensionsNames = backendMissingMandatoryExtensionsByName.keys.union(
      frontendMissingMandatoryExtensionsByName.keys)
    for (missingMandatoryExtension in mergedMissingMandatoryExtensionsNames) {
      // As with modules, the backend entry is preferred when both sides report the same extension
      // point.
      val ext = backendMissingMandatoryExtensionsByName[missingMandatoryExtension]
        ?: frontendMissingMandatoryExtensionsByName[missingMandatoryExtension]!!
      // A common extension counts as missing only when both sides report it
      val scopeExists = when (ext.whereItRuns) {
        RdLanguageSplitHelper.Companion.WhereItRuns.COMMON -> backendMissingMandatoryExtensionsByName.containsKey(missingMandatoryExtension) &&
                                                              frontendMissingMandatoryExtensionsByName.containsKey(missingMandatoryExtension)
        else -> true
      }
      if (scopeExists) {
        missingMandatoryExtensions.add(ext)
      }
    }

    return RdLanguageSplitHelper.Companion.ModulesInfo(modulesInfo, missingMandatoryExtensions)
  }

}
