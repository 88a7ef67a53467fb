/*
 * Supplies per-file hooks that post-process language-service results. By default, hints and hovers
 * pass through unchanged, while errors are filtered.
 */
package com.intellij.lang.typescript.kolar

import com.intellij.lang.typescript.compiler.languageService.TypeScriptAnnotationErrorFilter
import com.intellij.lang.typescript.compiler.languageService.TypeScriptAnnotationRangeError
import com.intellij.lang.typescript.lsp.LspAnnotationError
import com.intellij.psi.PsiFile
import com.intellij.util.concurrency.annotations.RequiresReadLock

interface KolarFileInfo {
  /**
   * Overriding this changes which errors postProcessErrors keeps.
   */
  fun createAnnotationErrorFilter(): TypeScriptAnnotationErrorFilter = TypeScriptAnnotationErrorFilter()

  @RequiresReadLock
  fun postProcessErrors(file: PsiFile, errors: List<LspAnnotationError>): List<LspAnnotationError> {
    val filter = createAnnotationErrorFilter()
    return errors.filter {
      // Each error must be a TypeScriptAnnotationRangeError or the cast throws; a new filter is
      // created on every call.
      filter.accept(file, it as TypeScriptAnnotationRangeError)
    }
  }

  fun postProcessInlayHints(hints: List<TypeScriptInlayHint>): List<TypeScriptInlayHint> {
    return hints
  }

  /**
   * The nullable return type lets an override return no hover at all.
   */
  fun postProcessHover(hover: TypeScriptHover): TypeScriptHover? {
    return hover
  }
}
