/*
 * Builds the per-file visitor for Go vulnerable code usages. It returns an empty visitor unless
 * the file has a module, that module's service reports vulnerable paths, and the file is a Go file
 * that may be processed.
 */
package com.intellij.packageChecker.go

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.psi.GoFile
import com.selradex.util.GoUtil
import com.intellij.codeInspection.LocalInspectionTool
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.packageChecker.service.VulnerableApiService
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiElementVisitor.EMPTY_VISITOR
import com.intellij.util.asSafely

class GoVulnerableCodeUsagesInspection : LocalInspectionTool() {
  override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PsiElementVisitor {
    val module = GoUtil.module(holder.file) ?: return EMPTY_VISITOR
    // The cheap module-level check runs before any Go type test, so projects without vulnerable
    // paths skip the per-file work.
    if (!VulnerableApiService.getInstance(module).vulnerablePathsExisted()) {
      return EMPTY_VISITOR
    }

    // the Go plugin classes may be absent, so the type check only runs once they are loaded
    val file = holder.file.takeIf { ifClassesLoaded { it is GoFile } }.asSafely<GoFile>()
    if (file == null || !GoInspectionBase.shouldProcessFile(file)) {
      return EMPTY_VISITOR
    }
    return GoVulnerableCodeUsagesVisitor(module, holder)
  }
}
