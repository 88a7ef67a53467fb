/*
 * Reports PHP function and method calls, constructor calls and throw expressions whose exceptions
 * are not caught. The visitor sends each such element to analyze, which gets the uncaught
 * exception types from the companion's getExceptionClasses. It compares them with the doc tags of
 * the enclosing function and of any functions the closures sit in, then registers a problem with
 * quick fixes. Closures are treated as transparent: both the scope lookup and the doc-tag lookup
 * climb out to the outer non-closure function.
 */
package com.jetbrains.php.lang.inspections.probablyBug

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.codeInspection.options.OptPane
import com.intellij.lang.injection.InjectedLanguageManager
import com.intellij.psi.PsiElement
import com.jetbrains.php.PhpBundle
import com.jetbrains.php.codeInsight.PhpScopeHolder
import com.jetbrains.php.lang.documentation.phpdoc.PhpDocUtil
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment
import com.jetbrains.php.lang.inspections.PhpInspection
import com.jetbrains.php.lang.inspections.PhpThrownExceptionsAnalyzer
import com.jetbrains.php.lang.inspections.exception.PhpExceptionAnalysisService
import com.jetbrains.php.lang.inspections.phpdoc.PhpDocMissingThrowsInspection
import com.jetbrains.php.lang.inspections.quickfix.PhpAddCatchClauseQuickFix
import com.jetbrains.php.lang.inspections.quickfix.PhpAddThrowsTagQuickFix
import com.jetbrains.php.lang.inspections.quickfix.PhpSurroundWithTryCatchQuickFix
import com.jetbrains.php.lang.psi.PhpPsiUtil
import com.jetbrains.php.lang.psi.elements.Function
import com.jetbrains.php.lang.psi.elements.FunctionReference
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.NewExpression
import com.jetbrains.php.lang.psi.elements.PhpExpression
import com.jetbrains.php.lang.psi.elements.PhpThrowExpression
import com.jetbrains.php.lang.psi.elements.Try
import com.jetbrains.php.lang.psi.resolve.types.PhpType
import com.jetbrains.php.lang.psi.visitors.PhpElementVisitor
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.Nls

@ApiStatus.Internal
class PhpUnhandledExceptionInspection : PhpInspection() {
    override fun buildVisitor(holder: ProblemsHolder, isOnTheFly: Boolean): PhpElementVisitor {
        // Injected PHP fragments get the empty visitor, so nothing is reported inside them.
        if (InjectedLanguageManager.getInstance(holder.project).isInjectedFragment(holder.file)) {
            return PhpElementVisitor.EMPTY
        }

        return object : PhpElementVisitor() {
            override fun visitPhpMethodReference(reference: MethodReference) {
                analyze(reference)
            }

            override fun visitPhpFunctionCall(reference: FunctionReference) {
                analyze(reference)
            }

            override fun visitPhpNewExpression(expression: NewExpression) {
                // Constructor calls that PhpExceptionAnalysisService says to skip for their
                // constant arguments are not analyzed at all.
                if (PhpExceptionAnalysisService.shouldSkipConstructorWithConstantArguments(expression)) return
                analyze(expression)
            }

            override fun visitPhpThrowExpression(throwExpression: PhpThrowExpression) {
                analyze(throwExpression)
            }

            /**
             * An element with no uncaught exceptions produces nothing. When every uncaught type is
             * documented, the problem is only an INFORMATION hint and only on the fly. Otherwise
             * it is registered with the default highlight type.
             */
            private fun analyze(e: PsiElement) {
                val containingFunction = PhpPsiUtil.getParentOfClass(e, Function::class.java)
                val uncaughtExceptions = e.getExceptionClasses()
                if (uncaughtExceptions.isNotEmpty()) {
                    // When the element has no name node, the whole element is highlighted instead.
                    val nameNode = extractNameNode(e) ?: e
                    val message = getMessage(uncaughtExceptions, containingFunction, isOnTheFly)
                    val undocumentedExceptions = getUndocumentedExceptions(uncaughtExceptions, containingFunction)
                    if (undocumentedExceptions.isEmpty()) {
                        if (isOnTheFly) {
                            // Passing an empty set here means no add-throws-tag fix is offered,
                            // because nothing is left undocumented.
                            val fixes = getFixes(e, setOf(), containingFunction)
                            holder.registerProblem(nameNode, message, ProblemHighlightType.INFORMATION, *fixes)
                        }
                    } else {
                        val fixes = getFixes(e, undocumentedExceptions, containingFunction)
                        holder.registerProblem(nameNode, message, *fixes)
                    }
                }
            }

            /**
             * For a throw expression the highlight goes on its first child. Any element type not
             * listed throws, so this must only receive elements that come from the visitor methods
             * above.
             */
            private fun extractNameNode(element: PsiElement): PsiElement? = when (element) {
                is FunctionReference -> element.nameNode?.getPsi()
                is NewExpression -> element.getClassReference()?.nameNode?.getPsi()
                is PhpThrowExpression -> element.getFirstChild()
                else -> throw IllegalArgumentException("Unexpected element of type ${element::class.java.getName()}")
            }

            private fun getUndocumentedExceptions(
                uncaughtExceptions: Set<PhpType>,
                containingFunction: Function?,
            ): Collection<PhpType> {
                // Code outside any function has no doc comment to check, so every uncaught type
                // counts as undocumented and is always reported with the default highlight type.
                return if (containingFunction != null) {
                    val docExceptions = getDocExceptions(containingFunction)
                    val undocumentedExceptions = PhpDocMissingThrowsInspection.getUndocumentedExceptions(
                        uncaughtExceptions,
                        containingFunction,
                        docExceptions,
                    ).toList()
                    undocumentedExceptions
                } else {
                    uncaughtExceptions
                }
            }

            private fun getDocExceptions(containingFunction: Function): List<PhpType> {
                val docExceptions = ArrayList<PhpType>()
                PhpDocUtil.collectTagsConsideringInheritance(containingFunction, "@throws").forEach {
                    docExceptions += it.type
                }
                containingFunction.getDocComment()?.getTagElementsByName("@expectedException")?.forEach {
                    docExceptions += it.type
                }
                return containingFunction.getClosureOuterFunction()
                    ?.let { docExceptions + getDocExceptions(it) }
                    ?: docExceptions
            }

            @Nls
            private fun getMessage(
                uncaughtExceptions: Set<PhpType>,
                containingFunction: Function?,
                onTheFly: Boolean
            ): String {
                // The message names the exception only when there is exactly one and the check
                // runs on the fly. Two exceptions, or a batch run, give the generic message.
                return if (uncaughtExceptions.size == 1 && onTheFly) {
                    val exception = uncaughtExceptions.single()
                    // The type is written relative to the namespace of the containing function, if
                    // there is one.
                    PhpBundle.message("unhandled.0", exception.toStringRelativized(containingFunction?.getNamespaceName()))
                } else {
                    PhpBundle.message("unhandled.exceptions")
                }
            }

            private fun getFixes(
                e: PsiElement,
                undocumentedExceptions: Collection<PhpType>,
                containingFunction: Function?
            ): Array<LocalQuickFix> {
                val fixes = ArrayList<LocalQuickFix>()
                // Try/catch fixes are not offered for throw expressions. Add-catch is offered only
                // when there is a Try ancestor, while surround-with-try is always offered.
                if (e !is PhpThrowExpression) {
                    val enclosingTry: PsiElement? = PhpPsiUtil.getParentByCondition(e) { it is Try }
                    if (enclosingTry != null) {
                        val fix = LocalQuickFix.from(PhpAddCatchClauseQuickFix(e))!!
                        fixes.add(fix)
                    }
                    fixes.add(PhpSurroundWithTryCatchQuickFix(e))
                }
                val docComment = containingFunction?.getDocCommentToAddException()
                // The add-throws-tag fix is offered only for exactly one undocumented type, and
                // only when a doc comment exists on the function or on a function enclosing the
                // closure.
                if (undocumentedExceptions.size == 1 && containingFunction != null && docComment != null) {
                    fixes.add(PhpAddThrowsTagQuickFix(undocumentedExceptions.single()))
                }
                // When no doc comment exists anywhere up the closure chain, a fix to create one is
                // offered instead.
                if (docComment == null && containingFunction != null) {
                    fixes.add(PhpAddDocCommentWithThrowsQuickFix(containingFunction))
                }
                return fixes.toTypedArray<LocalQuickFix>()
            }
        }
    }

    companion object {
        /**
         * A throw inside a callback that isInSetErrorHandlerCallback accepts yields no exceptions.
         * For the other supported elements, the analyzer looks only within this expression's text
         * range in the nearest non-closure scope. PHPUnit expected types are then filtered out,
         * and only the exception types are kept. A missing scope gives an empty set.
         */
        fun PsiElement.getExceptionClasses(): Set<PhpType> {
            if (this is PhpThrowExpression && isInSetErrorHandlerCallback(this)) {
                return emptySet()
            }
            return when (this) {
                is FunctionReference,
                is NewExpression,
                is PhpThrowExpression -> {
                    val scope = getScopeHolderSkippingClosures(this)
                    scope
                        ?.let {
                            filterOutPhpUnitExpectedTypes(
                                it,
                                PhpThrownExceptionsAnalyzer.getExceptionClasses(it, (this as PhpExpression).getTextRange(), null, true, true)
                            )
                        }
                        ?.map { it.exception }
                        ?.toSet()
                        ?: emptySet()
                }

                else -> emptySet()
            }
        }

        /**
         * Recurses from each closure scope upward until it reaches a scope holder that is not a
         * closure, or null.
         */
        private fun getScopeHolderSkippingClosures(element: PsiElement): PhpScopeHolder? {
            val scopeHolder = PhpPsiUtil.getScopeHolder(element)
            return if (scopeHolder is Function && scopeHolder.isClosure) {
                getScopeHolderSkippingClosures(scopeHolder)
            } else {
                scopeHolder
            }
        }

        /**
         * Uses the function's own doc comment. Otherwise it uses the first one found in the
         * functions enclosing the closure, or null.
         */
        fun Function.getDocCommentToAddException(): PhpDocComment? =
            getDocComment()
                ?: getClosureOuterFunction()?.getDocCommentToAddException()

        /**
         * For a closure this is the nearest enclosing Function. For a non-closure it is null,
         * which ends the recursion in the helpers above.
         */
        fun Function.getClosureOuterFunction(): Function? =
            if (isClosure) PhpPsiUtil.getParentOfClass(this, Function::class.java) else null
    }

    /**
     * The options pane holds no toggles, only a link to the project's PHP analysis settings page.
     */
    override fun getOptionsPane(): OptPane =
        OptPane.pane(
            OptPane.settingLink(
                PhpBundle.message("exception.analysis.settings.path"),
                "reference.webide.settings.project.settings.php",
                PhpBundle.message("PhpProjectConfigurable.analysis")
            )
        )
}
