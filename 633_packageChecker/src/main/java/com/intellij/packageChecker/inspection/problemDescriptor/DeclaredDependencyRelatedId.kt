/*
 * Builds an identifier for one declared dependency by hashing the package coordinates together
 * with the declaring file's path and the element's start and end offsets, so the same package
 * declared at another place gets another id.
 */
package com.intellij.packageChecker.inspection.problemDescriptor

import com.intellij.packageChecker.model.Package
import com.intellij.packageChecker.model.utils.StringUtils
import com.intellij.psi.PsiElement
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset

fun calculateDeclaredDependencyRelatedId(pkg: Package, declaredDependencyPsi: PsiElement): String {
  // A missing file or virtual file becomes the text "null" in the key; for example, coordinates
  // g:a:1, path /p/pom.xml and range 10 to 25 give g:a:1:/p/pom.xml:10:25.
  val declaredDependencyCoordinates =
    pkg.coordinates + ":" + declaredDependencyPsi.containingFile?.virtualFile?.path + ":" + declaredDependencyPsi.startOffset + ":" + declaredDependencyPsi.endOffset
  return StringUtils.calculateContentsHashSha256(declaredDependencyCoordinates)
}
