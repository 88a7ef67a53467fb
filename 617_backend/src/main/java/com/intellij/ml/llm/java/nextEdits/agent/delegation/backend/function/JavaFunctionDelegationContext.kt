/*
 * Supplies the Java variant of the function delegation context, reusing the base class's
 * anchor-declaration lookup to find the declaration around the caret.
 */
package com.intellij.ml.llm.java.nextEdits.agent.delegation.backend.function

import com.intellij.ml.llm.nextEdits.agent.delegation.backend.provider.function.FunctionDelegationContextBase
import com.intellij.ml.llm.nextEdits.backend.provider.request.BackendNextEditRequest
import com.intellij.psi.PsiElement
import com.intellij.refactoring.suggested.SuggestedRefactoringSupport

internal class JavaFunctionDelegationContext : FunctionDelegationContextBase() {
  /**
   * Passes all three arguments unchanged to findEnclosingAnchorDeclaration and returns its result
   * as is, including null.
   */
  override fun findEnclosingDeclaration(
    request: BackendNextEditRequest,
    support: SuggestedRefactoringSupport,
    caretOffset: Int,
  ): PsiElement? = findEnclosingAnchorDeclaration(request, support, caretOffset)
}
