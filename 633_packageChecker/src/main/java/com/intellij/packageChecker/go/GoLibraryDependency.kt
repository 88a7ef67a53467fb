/*
 * Wraps a Go module dependency so vulnerability data can be matched against its sources.
 * Serialized Go vulnerable paths are parsed into file-and-function entries. Each entry is resolved
 * against the dependency's root into an importPath.function or importPath.receiverType.method
 * name, the same shape GoCallVisitor builds for calls. Package creation is delegated to the
 * dependency.
 */
package com.intellij.packageChecker.go

import com.selradex.psi.GoFile
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.util.GoUtil
import com.selradex.vgo.project.VgoDependency
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.project.Project
import com.intellij.packageChecker.model.LibraryDependency
import com.intellij.packageChecker.model.PackageType
import com.intellij.packageChecker.model.PreProcessedVulnerablePath
import com.intellij.packageChecker.model.VulnerablePath
import com.intellij.packageChecker.model.VulnerablePaths
import com.intellij.packageChecker.util.SerializationUtils
import com.intellij.psi.PsiManager
import tools.jackson.core.type.TypeReference

data class GoLibraryDependency(val dep: VgoDependency) : LibraryDependency {

  override fun getVulnerableElementQualifiedNames(
    project: Project,
    path: PreProcessedVulnerablePath,
  ): Set<String> {
    // Only Go entries with a non-blank JSON payload are parsed; anything else yields an empty set.
    return if (path.packageManager == PackageType.go && path.pathsHolders.isNotBlank()) {
      val vulnerablePaths =
        SerializationUtils.om.readValue<List<VulnerablePaths>>(
          path.pathsHolders,
          object : TypeReference<List<VulnerablePaths>>() {})
      // Each path is resolved inside a read action because it reads PSI. Paths that cannot be
      // resolved map to null and are dropped.
      vulnerablePaths.flatMapTo(linkedSetOf()) { it.vPath ?: emptyList() }.mapNotNull { ReadAction.compute<String?, Throwable> {
        extractVulnerablePath(it, project)
      } }.toSet()
    } else emptySet()
  }

  private fun extractVulnerablePath (vulnerablePath: VulnerablePath, project: Project): String? {
    // Returns null if the dependency has no root, the file is missing, or it is not a Go file with
    // an import path.
    val root = dep.root ?: return null
    val file = root.findFileByRelativePath(vulnerablePath.fileName) ?: return null
    val psiFile = PsiManager.getInstance(project).findFile(file)
    val goPsiFile = psiFile as? GoFile ?: return null
    val importPath = GoUtil.getImportPath(goPsiFile, goPsiFile) ?: return null
    if (vulnerablePath.functionName == "func") {
      // Methods are described by their signature; parse it to get the receiver type and method name
      val fakeMethodDeclaration =
        GoElementFactory.createFunctionOrMethodDeclaration(project, "func ${vulnerablePath.functionParams}{}", goPsiFile)
      // The parsed signature must declare a receiver. A plain function signature here yields null.
      if (fakeMethodDeclaration !is GoMethodDeclaration) return null
      val methodName = fakeMethodDeclaration.identifier?.text ?: return null
      return "$importPath.${GoPsiImplUtil.findTypeReference(fakeMethodDeclaration.receiverType)?.text}.$methodName"
    }
    return "$importPath.${vulnerablePath.functionName}"
  }

  override fun createPackage(project: Project) = dep.toPackage(project)
}
