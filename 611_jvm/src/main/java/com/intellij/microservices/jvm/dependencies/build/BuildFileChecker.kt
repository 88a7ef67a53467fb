/*
 * Declares how a build system recognises its build files, finds the dependencies element and lists
 * related modules. getInstance returns the first registered extension whose isBuildFile accepts
 * the file, or null, so registration order decides when several accept it.
 */
package com.intellij.microservices.jvm.dependencies.build

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.module.Module
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

interface BuildFileChecker {
  fun isBuildFile(file: PsiFile): Boolean
  fun isDependenciesElement(element: PsiElement): Boolean
  fun getRelatedModules(file: PsiFile): RelatedModules?

  data class RelatedModules(val main: Module, val related: List<Module>)

  companion object {
    private val EP_NAME: ExtensionPointName<BuildFileChecker>
      get() = ExtensionPointName.create("com.intellij.microservices.jvm.buildFileChecker")

    fun getInstance(file: PsiFile) = EP_NAME.extensionList.firstOrNull { it.isBuildFile(file) }
  }
}
