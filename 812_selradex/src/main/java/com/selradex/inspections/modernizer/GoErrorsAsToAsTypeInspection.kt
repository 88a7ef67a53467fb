package com.selradex.inspections.modernizer

import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoAndExpr
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoIfStatement
import com.selradex.psi.GoShortVarDeclaration
import com.selradex.psi.GoStatement
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.GoVarDeclaration
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVarSpec
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.refactor.GoNameSuggestionProvider
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.selradex.util.GoStdlibUtil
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
import com.intellij.psi.util.parentOfType
import com.intellij.psi.util.parentOfTypes
import com.intellij.util.text.UniqueNameGenerator

/**
 * Inspection that suggests replacing `errors.As` with `errors.AsType`.
 *
 * **Before:**
 * ```go
 * var target *MyError
 * if errors.As(err, &target) {
 *     handleError(target)
 * }
 * ```
 *
 * **After:**
 * ```go
 * if target, ok := errors.AsType[*MyError](err); ok {
 *     handleError(target)
 * }
 * ```
 *
 * Example:
 * ```
 * package main
 *
 * import "errors"
 *
 * func main() {
 *     var target *MyError
 *     if errors.As(err, &target) {
 *         handleError(target)
 *     }
 * }
 * ```
 */
class GoErrorsAsToAsTypeInspection : GoSyntaxUpdateInspection() {

  override fun isEnabledOnFile(file: GoFile): Boolean {
    if (!super.isEnabledOnFile(file)) return false

    // An SDK version that cannot be determined does not enable the inspection; only a definite yes
    // does.
    return GoSdkUtil.featureSupported(file, true, GoSdkVersion::hasErrorsAsType) == GoSdkUtil.FeatureSupported.YES
  }

  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor =
      object : GoVisitor() {
        override fun visitCallExpr(callExpr: GoCallExpr) {
          if (!GoStdlibUtil.isStdLibCall(callExpr, "errors", "As")) return

          // Find enclosing if statement
          val ifStatement = callExpr.parentOfType<GoIfStatement>() ?: return

          // Verify errors.As is in condition context (check left-most position in chain)
          val condition = ifStatement.condition ?: return

          // Skip if the if statement already has an init statement
          if (ifStatement.initStatement != null) return

          // Check if this is a negated call (!errors.As) or normal call (errors.As)
          val parent = callExpr.parent
          // Only a `!` applied directly to the call counts as a negation; the chain check then
          // starts from the unary expression so `!errors.As(...)` is accepted in the left-most
          // slot.
          val isNegated = parent is GoUnaryExpr && parent.not != null && parent.expression == callExpr
          val exprToCheck = if (isNegated) parent as GoExpression else callExpr

          // Verify the expression (or its negation) is in the left-most position of the chain
          traverseLeftmostChain(exprToCheck, condition) ?: return

          // Get the second argument which should be &targetVar
          val varDefinition = resolveVarDefinition(callExpr) ?: return

          // Get the type of the dereferenced variable (e.g., *MyError from **MyError)
          val dereferencedType = getDereferencedSecondArgType(callExpr) ?: return

          // Verify type implements error
          if (!GoStdlibUtil.implementsError(dereferencedType, callExpr)) return

          // Verify varDefinition type matches dereferencedType (As requires exact type match)
          val varType = varDefinition.getGoType(null) ?: return
          if (!GoTypeUtil.identical(varType, dereferencedType, callExpr)) return

          // Verify the variable definition is inside a function, method or function literal
          varDefinition.parentOfTypes(GoFunctionOrMethodDeclaration::class, GoFunctionLit::class) ?: return

          // Get the containing statement: either var x *MyError (inside GoVarSpec) or x := (directly GoVarDefinition)
          val varSpec = varDefinition.parent as? GoVarSpec
          val isValidDeclaration = varSpec?.parent is GoVarDeclaration || varDefinition.parent is GoShortVarDeclaration
          if (!isValidDeclaration) return

          // Verify uninitialized var (var x *T) or nil initialized (x := (*T)(nil))
          if (!isValidInitialization(varDefinition)) return

          // Verify no usage outside the if body and find usage inside the if body (if any)
          val (usesBefore, usageInIf) = analyseVariableUsage(ifStatement, callExpr, varDefinition)
          // The declaration is deleted by the fix, so any earlier use of the variable would be
          // left without a declaration.
          if (usesBefore) return

          // Register the problem
          holder.registerProblem(
              callExpr,
              null,
              GoInspectionBase.message("go.inspection.errors.as.to.as.type.message"),
              GoReplaceErrorsAsWithAsTypeQuickFix(callExpr, usageInIf, isNegated)
          )
        }
      }

  override fun createFixAllAction(file: GoFile): ModCommandAction = object : PsiUpdateModCommandAction<GoFile>(file) {
    override fun getFamilyName(): String = ""
    override fun invoke(context: ActionContext, element: GoFile, updater: ModPsiUpdater) = Unit
  }

  private class GoReplaceErrorsAsWithAsTypeQuickFix(
      callExpr: GoCallExpr,
      private val isUsedInsideIfBody: Boolean,
      private val isNegated: Boolean
  ) : GoSyntaxUpdateQuickFix(callExpr) {
    override fun getFamilyName(): String = GoBundle.message("go.fix.replace.errors.as.with.as.type")

    override fun getText(): String = familyName

    override fun invoke(project: Project, file: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
      val callExpr = startElement as? GoCallExpr ?: return

      // Validate elements before use
      if (!callExpr.isValid) return

      val ifStatement = callExpr.parentOfType<GoIfStatement>() ?: return
      val errArg = callExpr.argumentList.expressionList.firstOrNull() ?: return
      val varDefinition = resolveVarDefinition(callExpr) ?: return

      val type = getDereferencedSecondArgType(callExpr) ?: return
      val typeText = type.presentationText ?: return

      // Go rejects an unused variable declared in an if init statement, so the blank identifier is
      // used when the body never reads the target.
      val varName = if (isUsedInsideIfBody) varDefinition.name ?: return else "_"
      // Checked against names in the if block so an existing `ok` there is not shadowed or clashed
      // with.
      val okVarName = generateUniqueOkName(ifStatement)

      // Get the import info for errors package
      val goFile = callExpr.containingFile as? GoFile
      // The call is rewritten using the same qualifier as the file's `errors` import: none for a
      // dot import, the alias if one is set, otherwise `errors`.
      val importSpec = goFile?.importedPackagesMap?.get("errors")
      val asTypeCall = when {
        importSpec?.isDot == true -> "AsType[$typeText]"
        importSpec?.alias != null -> "${importSpec.alias}.AsType[$typeText]"
        else -> "errors.AsType[$typeText]"
      }

      // Extract the "rest of condition" from the if statement for reattachment
      // Need to handle ||, &&, ! and chains of them
      val exprForChain = if (isNegated) {
        (callExpr.parent as? GoUnaryExpr) ?: callExpr
      } else {
        callExpr
      }
      // Operators that follow the call in the left-most chain are re-appended after the ok check
      // so the rest of the original condition is kept.
      val restOfCondition = extractRestOfCondition(exprForChain, ifStatement.condition)

      // Keep the negation on the ok variable
      val okCondition = if (isNegated) "!$okVarName" else okVarName
      // With target, ok, `*MyError` and rest `|| done` this gives `target, ok :=
      // errors.AsType[*MyError](err); ok || done`.
      val conditionText = "$varName, $okVarName := $asTypeCall(${errArg.text}); $okCondition ${restOfCondition ?: ""}"

      // Build the replacement if statement
      val dummyIf = GoElementFactory.createIfStatement(project, conditionText, "", null)
      val newStatement = dummyIf.statement ?: return
      val newCondition = dummyIf.condition ?: return
      val semicolon = dummyIf.semicolon ?: return

      val oldStatement = ifStatement.statement ?: return
      val replacedStatement = oldStatement.replace(newStatement)
      // Each insertion is anchored on the element added just before, which keeps the order
      // statement, semicolon, condition.
      val newSemicolon = ifStatement.addAfter(semicolon, replacedStatement)
      ifStatement.addAfter(newCondition, newSemicolon)

      // Delete the old variable definition
      deleteVarDefinition(varDefinition)
    }

    private fun generateUniqueOkName(ifStatement: GoIfStatement): String {
      val namesInContext = GoNameSuggestionProvider.getNamesInContext(ifStatement.block)
      return UniqueNameGenerator.generateUniqueName("ok", namesInContext)
    }

    private fun deleteVarDefinition(varDefinition: GoVarDefinition) {
      // Only a definition whose parent is a var spec is deleted; otherwise the declaration stays.
      val spec = varDefinition.parent as? GoVarSpec ?: return

      // Runs before the deletion because the single-definition and single-spec counts must be read
      // while the definition still exists.
      removePrecedingNewLine(spec)
      spec.deleteDefinition(varDefinition)
    }

    /**
     * Remove the newline before the declaration when the whole declaration is going away.
     */
    private fun removePrecedingNewLine(spec: GoVarSpec) {
      // Only relevant if we're deleting the last definition
      if (spec.definitionList.size == 1) {
        val decl = spec.parent

        when (decl) {
          is GoVarDeclaration -> {
            // Only relevant if there's only one spec total
            if (decl.specList.size == 1) {
              val statement = decl.parent as? GoStatement
              if (statement != null) {
                deleteNewLineBefore(statement)
              }
            }
          }
          is GoShortVarDeclaration -> {
            // Only relevant if there's only one definition total
            if (decl.definitionList.size == 1) {
              deleteNewLineBefore(decl)
            }
          }
        }
      }
    }

    /**
     * Delete a newline character immediately before the given element.
     * Only deletes if there's whitespace with a newline between the element and the previous sibling.
     */
    private fun deleteNewLineBefore(element: PsiElement) {
      var sibling = element.prevSibling
      // Walks back across whitespace siblings and stops at the first one holding a newline.
      while (sibling is PsiWhiteSpace) {
        if (sibling.textContains('\n')) {
          // Only delete if the whitespace is exactly a newline (single character)
          if (sibling.textLength == 1) {
            sibling.delete()
          }
          break
        }
        sibling = sibling.prevSibling
      }
    }

    /**
     * Extract the rest of the condition after the errors.As call.
     * For example: if errors.As(err, &v) || otherCond, returns "|| otherCond"
     */
    private fun extractRestOfCondition(expr: GoExpression, condition: GoExpression?): String? {
      if (condition == null) return null

      // Find this expression's position in the chain using left-most traversal
      val chain = traverseLeftmostChain(expr, condition)

      // Null means the expression is not in the left-most chain; empty means the condition is the
      // call alone, so there is nothing to append.
      if (chain.isNullOrEmpty()) return null

      // Build the condition text from the operators and remaining operands
      val parts = mutableListOf<String>()
      for (binaryExpr in chain) {
        // Every chain link other than `&&` is written as `||`.
        val op = if (binaryExpr is GoAndExpr) "&&" else "||"
        // A missing right operand abandons the whole suffix rather than returning part of it.
        val rightText = binaryExpr.right?.text ?: return null
        parts.add("$op $rightText")
      }
      // For `errors.As(err, &v) && a || b` the chain holds the `&&` and then the `||` node, giving
      // `&& a || b`.
      return parts.joinToString(" ")
    }

  }
}
