package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

public object RdLanguageSplitFrontendHelper {
  /**
   *  Collects module information from the frontend and backend plugins.
   *  This function gathers information about modules from both the frontend and backend plugins,
   *  including the modules they declare, extensions, and their respective types.
   *  @param frontendPluginDescriptor The frontend plugin descriptor.
   *  @param backendPluginId The backend plugin ID.
   *  @return The collected [ModulesInfo] containing module information from both the frontend and backend.
   */
  public suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): ModulesInfo {
    //get modules from BE
    val rpc: RdLanguageSplitRpc = RdLanguageSplitRpc.getInstance()
    val backendModulesList: ModulesInfo = rpc.getModulesInfo(backendPluginId)

    // get modules from FE
    val rdModuleHelper = RdLanguageSplitHelper(ModuleType.FE)
    val frontModulesList = rdModuleHelper.collectModulesInfo(frontendPluginDescriptor)

    // get all modules separated by ModuleType
    val modulesInfoByType = run {
      val redmModules = backendModulesList.modules.associateBy { it.moduleName }
      val clientModules = frontModulesList.modules.associateBy { it.moduleName }

      val allModulesNamesInfo = (redmModules.keys + clientModules.keys).map { moduleName ->
        val moduleType = when {
          moduleName in redmModules && moduleName in clientModules -> ModuleType.COMMON
          moduleName in redmModules -> ModuleType.BE
          moduleName in clientModules -> ModuleType.FE
          else -> error(moduleName)
        }

        moduleName to moduleType
      }

      allModulesNamesInfo.map { (moduleName, type) ->
        val module = redmModules[moduleName] ?: clientModules[moduleName]!!

        ModuleInfo(
          module.moduleName,
          type,
          module.extensions.map { ex ->
            ExtensionInfo(
              ex.epName,
              ex.whereItRuns,
              type in ex.whereItRuns.allowedTypes,
              ex.severity,
              ex.implementationList
            )
          }
        )
      }
    }
    // get all missing extensions from front and back
    val missingExtensions = run {
      val redmExtensions = backendModulesList.missingMandatoryExtensions.associateBy { it.epName }
      val clientExtensions = frontModulesList.missingMandatoryExtensions.associateBy { it.epName }

      //keep common extensions only where they are missing in both FE and BE
      (redmExtensions.keys + clientExtensions.keys).mapNotNull { moduleName ->
        val extension = redmExtensions[moduleName] ?: clientExtensions[moduleName]!!
        if (extension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON ||
            (moduleName in redmExtensions && moduleName in clientExtensions)) {
          extension
        }
        else null
      }
    }
    return ModulesInfo(modulesInfoByType, missingExtensions)
  }
}
