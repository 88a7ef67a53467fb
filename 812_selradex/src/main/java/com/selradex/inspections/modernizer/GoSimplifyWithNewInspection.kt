/*
 * Flags a local variable whose only reference in its enclosing function takes its address, and
 * offers to rewrite `&v` as `new(expr)` and drop the declaration. The visitor sends short
 * declarations and var specs to checkVarDeclaration, which pairs each name with its initializer.
 * checkSingleVar then filters by usage count, the shape of the address-of expression and closure
 * nesting before registering the problem. The quick fix keeps a smart pointer to the `&`
 * expression and the initializer text, replaces the usage, then deletes the definition. When the
 * whole statement goes away, it also removes one preceding newline.
 */
package com.selradex.inspections.modernizer

import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoParenthesesExpr
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoShortVarDeclaration
import com.selradex.psi.GoSimpleStatement
import com.selradex.psi.GoStatement
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.GoVarDeclaration
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVarOrConstDefinition
import com.selradex.psi.GoVarSpec
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoElementFactory
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.intellij.codeInsight.intention.FileModifier
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommandAction
import com.intellij.modcommand.ModPsiUpdater
import com.intellij.modcommand.PsiUpdateModCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentOfTypes

/**
 * Detects the pattern
 *
 * ```
 * v := expr
 * export(&v)
 * ```
 *
 * which can be simplified into the form
 *
 * ```
 * export(new(expr))
 * ```
 */
internal class GoSimplifyWithNewInspection : GoSyntaxUpdateInspection() {
  /**
   * The SDK query must return a definite YES; an unknown or unsupported result turns the
   * inspection off for the file.
   */
  override fun isEnabledOnFile(file: GoFile): Boolean =
    super.isEnabledOnFile(file) &&
    GoSdkUtil.featureSupported(file, true, GoSdkVersion::supportsNewWithExpression) == GoSdkUtil.FeatureSupported.YES

  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor =
    object : GoVisitor() {
      override fun visitShortVarDeclaration(decl: GoShortVarDeclaration) {
        checkVarDeclaration(decl, decl.varDefinitionList, decl.expressionList, holder)
      }

      override fun visitVarSpec(spec: GoVarSpec) {
        checkVarDeclaration(spec, spec.varDefinitionList, spec.expressionList, holder)
      }
    }

  private fun checkVarDeclaration(
    decl: PsiElement,
    varDefinitions: List<GoVarDefinition>,
    expressions: List<GoExpression>,
    holder: GoProblemsHolder
  ) {
    // Each name needs its own initializer, so `a, b := f()` (two definitions, one expression) is
    // skipped, as is `var v int` with no expressions.
    if (varDefinitions.size != expressions.size || expressions.isEmpty()) return

    // Definition i is paired with expression i, so in `a, b := 1, 2` each variable is checked and
    // reported separately.
    varDefinitions.forEachIndexed { index, varDef ->
      val initExpr = expressions[index]
      checkSingleVar(decl, varDef, initExpr, holder)
    }
  }

  private fun checkSingleVar(
    decl: PsiElement,
    varDef: GoVarDefinition,
    initExpr: GoExpression,
    holder: GoProblemsHolder
  ) {
    // Skip blank identifiers
    if (varDef.isBlank) return

    // Get the containing function
    val containingFunction = varDef.parentOfTypes(GoFunctionLit::class, GoFunctionOrMethodDeclaration::class) ?: return

    // Find all usages of the variable within the same function scope
    val usages = GoReferencesSearch.search(varDef, LocalSearchScope(containingFunction), true).findAll()
    // With zero uses, or with any use besides the one being rewritten, deleting the declaration
    // would leave other references dangling, so only exactly one use qualifies.
    if (usages.size != 1) return

    // Check if the single usage is an address-of operation (&v)
    val usageElement = usages.first().element
    // A single use that only reads or assigns `v` without taking its address returns null here and
    // ends the check.
    val addressOfExpr = findAddressOfExpression(usageElement, varDef) ?: return

    // Check if the & operation is directly in the same function scope
    // (reject e.g. var v = 42; func() { store(&v) }())
    if (isInsideNestedFunction(usageElement, containingFunction)) return

    // Register the problem
    val varName = varDef.name ?: "variable"
    // The highlight covers only the variable's identifier inside the declaration; the fix receives
    // the initializer so its text can move into `new(...)`.
    holder.registerProblem(
      decl,
      varDef.identifier.textRangeInParent,
      GoInspectionBase.message("go.inspection.simplify.with.new.message", varName),
      GoSimplifyWithNewQuickFix(varDef, addressOfExpr, initExpr)
    )
  }

  /**
   * Accepts `&v` and `&(v)` and returns the unary expression that will be replaced; `&((v))` or a
   * reference resolving to another definition yields null.
   */
  private fun findAddressOfExpression(usageElement: PsiElement, varDef: GoVarDefinition): GoUnaryExpr? {
    val refExpr = usageElement as? GoReferenceExpression ?: return null
    if (refExpr.resolve() != varDef) return null

    val parent = refExpr.parent
    if (parent is GoUnaryExpr &&
        parent.bitAnd != null &&
        parent.expression == refExpr
    ) {
      return parent
    }
    if (parent is GoParenthesesExpr) {
      val grandParent = parent.parent
      if (grandParent is GoUnaryExpr &&
          grandParent.bitAnd != null &&
          grandParent.expression == parent
      ) {
        return grandParent
      }
    }
    return null
  }

  /**
   * Walks up from the usage toward the declaring function; any function literal met on the way
   * means the address is taken inside a closure.
   */
  private fun isInsideNestedFunction(usageElement: PsiElement, containingFunction: PsiElement): Boolean {
    var current: PsiElement? = usageElement.parent
    while (current != null && current != containingFunction) {
      if (current is GoFunctionLit) {
        return true
      }
      current = current.parent
    }
    return false
  }

  override fun createFixAllAction(file: GoFile): ModCommandAction =
    object : PsiUpdateModCommandAction<GoFile>(file) {
      override fun getFamilyName(): String = ""

      override fun invoke(context: ActionContext, element: GoFile, updater: ModPsiUpdater) {
        // Intentionally a no-op.
      }
    }

  /**
   * The `&` expression is held through a smart pointer so it can still be found after PSI changes
   * between registration and invocation.
   */
  private class GoSimplifyWithNewQuickFix(
    varDef: GoVarDefinition,
    addressOfExpr: GoUnaryExpr,
    initExpr: GoExpression,
  ) : GoSyntaxUpdateQuickFix(varDef) {
    @FileModifier.SafeFieldForPreview
    private var addressOfExprPointer = SmartPointerManager.createPointer(addressOfExpr)
    /**
     * Copied as text when the problem is registered, so the fix inserts the initializer as it read
     * at that moment.
     */
    private val initExprText = initExpr.text

    override fun getFamilyName(): String = GoBundle.message("go.fix.simplify.with.new")

    override fun getText(): String = familyName

    /**
     * Preview runs against a copy of the file, so the cloned fix retargets its pointer to the
     * matching `&` expression in that copy; otherwise it would still point into the original file.
     */
    override fun getFileModifierForPreview(target: PsiFile): FileModifier? {
      val clone = super.getFileModifierForPreview(target) as? GoSimplifyWithNewQuickFix ?: return null
      val addressOfExpr = addressOfExprPointer.element ?: return null
      val clonedAddressOfExpr = PsiTreeUtil.findSameElementInCopy(addressOfExpr, target)
      clone.addressOfExprPointer = SmartPointerManager.createPointer(clonedAddressOfExpr)
      return clone
    }

    override fun invoke(project: Project, file: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
      // startElement is the definition passed to the base class constructor.
      val varDef = startElement as? GoVarDefinition ?: return
      if (!varDef.isValid) return
      val addressOfExpr = addressOfExprPointer.element ?: return

      // Replace &v with new(expr)
      val newExpr = GoElementFactory.createExpression(project, "new($initExprText)")
      // For `v := 42` followed by `store(&v)`, the call becomes `store(new(42))`.
      addressOfExpr.replace(newExpr)

      // Remove the variable declaration
      deleteVarDeclaration(varDef)
    }

    private fun deleteVarDeclaration(varDef: GoVarDefinition) {
      // Short declarations are themselves var specs, so both declaration forms reach
      // deleteDefinition here.
      val varSpec = varDef.parent as? GoVarSpec ?: return
      // The newline is located first, while the spec and its enclosing statement are still
      // attached to the tree.
      removePrecedingNewLine(varSpec)
      @Suppress("USELESS_CAST")
      varSpec.deleteDefinition(varDef as GoVarOrConstDefinition?)
    }

    /**
     * A newline is removed only when the statement itself disappears: a single definition, and for
     * `var` forms a single spec in the declaration.
     */
    private fun removePrecedingNewLine(varSpec: GoVarSpec) {
      // Only when the whole declaration is going to be removed.
      if (varSpec.definitionList.size == 1) {
        if (varSpec is GoShortVarDeclaration) {
          (varSpec.parent as? GoSimpleStatement)?.let { deleteNewLineBefore(it) }
        } else {
          val varDecl = varSpec.parent as? GoVarDeclaration ?: return
          if (varDecl.specList.size == 1) {
            (varDecl.parent as? GoStatement)?.let { deleteNewLineBefore(it) }
          }
        }
      }
    }

    /**
     * Scans whitespace siblings backwards to the first one containing a newline and deletes it
     * only if it is exactly one newline character; indentation or blank lines stop the scan
     * untouched.
     */
    private fun deleteNewLineBefore(element: PsiElement) {
      var sibling = element.prevSibling
      while (sibling is PsiWhiteSpace) {
        if (sibling.textContains('\n')) {
          if (sibling.textLength == 1) {  // It's just a newline. Remove it.
            sibling.delete()
          }
          break
        }
        sibling = sibling.prevSibling
      }
    }
  }
}
