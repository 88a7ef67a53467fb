/*
 * Quick fix that adds one method name to a resource route's except list. invoke tries three places
 * in order: an existing except call in the chain, an "except" array in the options passed as the
 * third argument, and else a new ->except([...]) at the end of the chain. Each run edits just one
 * of these.
 */
package com.selvotec.plugin.routing.inspections

import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.jetbrains.php.lang.psi.PhpPsiElementFactory
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.selvotec.plugin.common.helpers.callChain
import com.selvotec.plugin.common.helpers.getStaticStringValue
import com.selvotec.plugin.extension.intentions.CodeEditUtil
import com.selvotec.plugin.generation.helpers.ArrayValueInsertHelper

class ExcludeResourceMethodFix(
    resourceCall: MethodReference,
    private val methodName: String,
) : LocalQuickFixOnPsiElement(resourceCall) {

    override fun getText(): String = "Add '$methodName' to except"

    override fun getFamilyName(): String = "Exclude"

    override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
        val resourceCall = startElement as? MethodReference ?: return
        val exceptCall = resourceCall.callChain().find { it.name == "except" }
        if (exceptCall != null) {
            appendToExceptCall(project, exceptCall)
            return
        }

        val option = findExceptOption(resourceCall)
        if (option != null) {
            appendToArray(project, option)
            return
        }

        appendExceptCall(project, resourceCall)
    }

    private fun findExceptOption(resourceCall: MethodReference): ArrayCreationExpression? {
        // Index 2 is the third argument. It counts only if it is an array literal whose "except"
        // value is also an array literal.
        val options = resourceCall.getParameter(2) as? ArrayCreationExpression ?: return null
        return options.hashElements
            .firstOrNull { it.key?.getStaticStringValue() == "except" }
            ?.value as? ArrayCreationExpression
    }

    private fun appendToExceptCall(project: Project, exceptCall: MethodReference) {
        // A single array argument, as in except(['index']), is extended. Otherwise the quoted name
        // is added to the parameter list as a new argument.
        val array = exceptCall.parameters.singleOrNull() as? ArrayCreationExpression
        if (array != null) {
            appendToArray(project, array)
            return
        }

        val parameterList = exceptCall.parameterList ?: return
        val method = PhpPsiElementFactory.createStringLiteralExpression(project, methodName, true)
        CodeEditUtil.addElementToList(parameterList, method)
    }

    private fun appendToArray(project: Project, array: ArrayCreationExpression) {
        // The flag is true only when the array's text has no newline. The new literal is inserted
        // before the last child of the element the helper passes in.
        ArrayValueInsertHelper("Exclude resource method", project, array.text.contains("\n").not())
            .insertValueToArrayCreation(array, project) {
                it.addBefore(PhpPsiElementFactory.createStringLiteralExpression(project, methodName, true), it.lastChild)
            }
    }

    private fun appendExceptCall(project: Project, resourceCall: MethodReference) {
        val methodReference = resourceCall.callChain().last()
        // The template needs a receiver, so $a is replaced by a copy of the chain's last call,
        // which keeps the earlier chain. The new call then takes the original's place.
        val exceptCall = PhpPsiElementFactory.createMethodReference(project, "\$a->except(['$methodName'])")
        exceptCall.classReference?.replace(methodReference.copy())
        methodReference.replace(exceptCall)
    }
}
