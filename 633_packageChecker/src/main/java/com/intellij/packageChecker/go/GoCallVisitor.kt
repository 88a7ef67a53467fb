/*
 * Walks Go call expressions in a module and builds a qualified name for each resolved function or
 * method call. VulnerableApiService then reports a problem if that name is vulnerable.
 */
package com.intellij.packageChecker.go

import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.inspections.core.GoFunctionDescriptor
import com.selradex.inspections.core.GoMethodDescriptor
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoVisitor
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.module.Module
import com.intellij.packageChecker.service.VulnerableApiService

class GoCallVisitor(
  private val module: Module,
  private val isOnTheFly: Boolean,
  private val holder: ProblemsHolder,
) : GoVisitor() {

  override fun visitCallExpr(o: GoCallExpr) {
    super.visitCallExpr(o)
    // Skips all work when the service has no vulnerable paths for this mode.
    if (!VulnerableApiService.getInstance(module).vulnerablePathsExisted(isOnTheFly)) return
    val descriptor = GoCallableDescriptor.of(o, false)
    // Methods put the receiver between the import path and the name. Any other kind of callable is
    // ignored.
    val fqn = when (descriptor) {
      is GoFunctionDescriptor -> "${descriptor.importPath}.${descriptor.name}"
      is GoMethodDescriptor -> "${descriptor.importPath}.${descriptor.receiver}.${descriptor.name}"
      else -> return
    }
    VulnerableApiService.getInstance(module).registerProblemIfVulnerable(fqn, holder, o)
  }
}
