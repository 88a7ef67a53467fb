/*
 * Opens the extensions dialog for a build file. It resolves the file's main and related modules
 * and the main module's Quarkus version, and stops if any lookup returns null.
 */
@file:JvmName("QsExtensionsInlayActionHandlerKt")

package com.intellij.quarkus.run.extensions

import com.intellij.microservices.jvm.dependencies.build.BuildFileChecker
import com.intellij.psi.PsiFile
import com.intellij.quarkus.QuarkusUtils

internal fun showEditExtensionsDialog(psiFile: PsiFile) {
  val dependenciesManager = BuildFileChecker.getInstance(psiFile) ?: return
  val relatedModules = dependenciesManager.getRelatedModules(psiFile) ?: return
  val module = relatedModules.main
  val qsVersion = QuarkusUtils.getQuarkusVersion(module) ?: return
  val allModules = relatedModules.related
  // The dialog receives every related module, not just the main one.
  QsEditExtensionsDialog(module, qsVersion, allModules).show()
}
