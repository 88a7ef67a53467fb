/*
 * Implements BuildFileChecker for Gradle. A file counts only if its module is linked to Gradle and
 * the file is the Groovy or Kotlin default script lying directly in the linked project directory.
 * getRelatedModules maps that module to its main and test modules by matching external project
 * ids. isDependenciesElement compares the element against the dependencies block that the Gradle
 * DSL build model finds for the file.
 */
package com.intellij.microservices.jvm.gradle.dependencies.build

import com.android.tools.idea.gradle.dsl.api.ProjectBuildModel
import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.openapi.externalSystem.ExternalSystemModulePropertyManager
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.plugins.gradle.util.GradleConstants
import org.jetbrains.plugins.gradle.util.GradleUtil

class GradleFileChecker : BuildFileChecker {
  override fun isBuildFile(file: PsiFile): Boolean {
    val module = ModuleUtilCore.findModuleForPsiElement(file) ?: return false
    val externalSystemId = ExternalSystemModulePropertyManager.getInstance(module).getExternalSystemId() ?: return false
    if (GradleConstants.SYSTEM_ID.id != externalSystemId) return false

    val projectPath = ExternalSystemModulePropertyManager.getInstance(module).getLinkedProjectPath() ?: return false
    val virtualFile = file.virtualFile ?: return false
    val parentFilePath = virtualFile.parent?.path ?: return false
    val anchorFilePath = projectPath
    // Only the script at the linked project root qualifies. A build script in a subdirectory of
    // that path has a different parent and is rejected.
    if (parentFilePath != anchorFilePath) return false

    val fileName = virtualFile.name
    return fileName == GradleConstants.DEFAULT_SCRIPT_NAME ||
      fileName == GradleConstants.KOTLIN_DSL_SCRIPT_NAME
  }

  override fun getRelatedModules(file: PsiFile): BuildFileChecker.RelatedModules? {
    val module = ModuleUtilCore.findModuleForPsiElement(file) ?: return null

    // Falls back to the module itself when no main module matches. The test module is simply left
    // out when absent.
    val main = findRelatedModule(module, "main") ?: module
    val test = findRelatedModule(module, "test")

    return BuildFileChecker.RelatedModules(main, listOfNotNull(test))
  }

  private fun findRelatedModule(module: Module, qualifier: String):Module?  {
    val moduleData = GradleUtil.findGradleModuleData(module) ?: return null
    // The target is the Gradle module data id, a colon and the qualifier; for example, id p with
    // qualifier test gives p:test.
    val targetId = "${moduleData.data.id}:$qualifier"
    return ModuleManager.getInstance(module.project).modules.find { targetId == ExternalSystemApiUtil.getExternalProjectId(it) }
  }

  override fun isDependenciesElement(element: PsiElement): Boolean {
    val containingFile = element.containingFile?: return false
    val file = containingFile.virtualFile ?: return false
    val dependenciesModel = ProjectBuildModel.get(containingFile.project).getModuleBuildModel(file).dependencies()
    when (file.name) {
      GradleConstants.DEFAULT_SCRIPT_NAME -> { // build.gradle
        // For Groovy scripts the hint belongs on the first child of the dependencies block's
        // element.
        return element == dependenciesModel.psiElement?.firstChild
      }
      GradleConstants.KOTLIN_DSL_SCRIPT_NAME -> { // build.gradle.kts
        // For Kotlin DSL scripts the comparison uses the first child of that element's parent
        // instead.
        return element == dependenciesModel.psiElement?.parent?.firstChild

      }
      else -> return false
    }
  }
}
