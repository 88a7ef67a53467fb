/*
 * Decides whether a file is a Quarkus build file by following the same lookup chain the dialog
 * uses. The editor action is therefore offered only where that chain yields a Quarkus version.
 */
@file:JvmName("QsExtensionsInlayHintsProviderBaseKt")

package com.intellij.quarkus.run.extensions

import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.psi.PsiFile
import com.intellij.quarkus.QuarkusUtils

internal fun isQuarkusBuildFile(psiFile: PsiFile?): Boolean {
  if (psiFile == null) return false
  val dependenciesManager = BuildFileChecker.getInstance(psiFile) ?: return false
  val relatedModules = dependenciesManager.getRelatedModules(psiFile) ?: return false
  val module = relatedModules.main ?: return false
  return QuarkusUtils.getQuarkusVersion(module) != null
}
