/*
 * Reports JavaScript calls that resolve to functions inside node_modules which the module's
 * vulnerable API service flags. A visitor is supplied only when the module has known vulnerable
 * paths. For each call, the visitor resolves the callee and filters it by suspicious name. It then
 * builds a key from the package-relative file path and the function's qualified name, and passes
 * that key to the service to register a problem.
 */
package com.intellij.packageChecker.javascript

import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.lang.javascript.inspections.JSInspection
import com.intellij.lang.javascript.navigation.JSDeclarationEvaluator
import com.intellij.lang.javascript.psi.JSCallExpression
import com.intellij.lang.javascript.psi.JSElementVisitor
import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.JSReferenceExpression
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.packageChecker.service.VulnerableApiService
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiNamedElement

@Suppress("DEPRECATION")
internal class NpmVulnerableApiCodeInspection: JSInspection() {

  override fun createVisitor(holder: ProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
    val module: Module = ModuleUtilCore.findModuleForPsiElement(holder.file) ?: return PsiElementVisitor.EMPTY_VISITOR
    if (!VulnerableApiService.getInstance(module).vulnerablePathsExisted()) {
      return PsiElementVisitor.EMPTY_VISITOR
    }

    return Visitor(holder, module)
  }

  private class Visitor(private val holder: ProblemsHolder, private val module: Module) : JSElementVisitor() {
    override fun visitJSCallExpression(node: JSCallExpression) {
      super.visitJSCallExpression(node)

      val referenceExpression = (node.methodExpression as? JSReferenceExpression) ?: return
      val resolveResult = referenceExpression.multiResolve(false)
      // Takes the first valid resolve target; calls that resolve to nothing are ignored.
      val original = resolveResult.filter { it.isValidResult }.map { it.element }.firstOrNull() ?: return
      // The name filter only applies to named targets; other targets go straight to declaration
      // adjustment, and a named target with a null name is dropped.
      if (original is PsiNamedElement) {
        val name = original.name ?: return
        val service = VulnerableApiService.getInstance(module)
        if (!service.isSuspiciousMethodName(name)) return
      }

      val resolved = JSDeclarationEvaluator.adjustDeclaration(original, referenceExpression) as? JSFunction ?: return
      val functionName = resolved.qualifiedName ?: return
      val filePath = retrievePath(resolved.containingFile) ?: return

      // For a callee merge in /p/node_modules/lodash/index.js the key is lodash/index.js.merge.
      VulnerableApiService.getInstance(module).registerProblemIfVulnerable("$filePath.$functionName", holder, node)
    }

    private fun retrievePath(file: PsiFile): String? {
      val virtualFile = file.virtualFile ?: return null
      // quick check for detecting node_modules
      if (virtualFile.path.contains("/node_modules/")) {
        return virtualFile.path.substringAfter("/node_modules/")
      }

      return null
    }
  }
}
