/*
 * Quick fix on a route's string literal that adds one named method to the controller. The method's
 * URL combines the enclosing route groups' URL with the call's own path argument. It then opens
 * the new method.
 */
package com.selvotec.plugin.routing.inspections

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.selvotec.plugin.common.helpers.getStringValue
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.models.RouteGroupInfo
import com.selvotec.plugin.routing.models.Url

class CreateRouteMethodFix(
    literal: StringLiteralExpression,
    controllerFqn: String,
    private val methodName: String,
) : BaseCreateControllerMethodFix(literal, controllerFqn) {

    override fun getText() = "Create method"

    override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
        val generator = createGenerator(project) ?: return
        val url = getRouteUrl(project, startElement)
        // The value returned by insertMethod goes straight to openInEditor, so the new method is
        // shown as soon as it exists.
        generator.openInEditor(generator.insertMethod(methodName, url))
    }

    /**
     * Outside any method call the URL is Url.EMPTY. With no group info, RouteGroupInfo.EMPTY is
     * used, so only the call's own path counts.
     */
    private fun getRouteUrl(project: Project, psiElement: PsiElement): Url {
        val methodCall = PsiTreeUtil.getParentOfType(psiElement, MethodReference::class.java) ?: return Url.EMPTY
        val settings = LaravelIdeaSettings.getInstance(project)
        val routeInfo = settings.dynamicConfig.routing.getFullRouteGroupInfo(methodCall, settings) ?: RouteGroupInfo.EMPTY

        // Only calls whose name is a key in routeActionMethods provide a path argument. Other
        // calls, or paths that are not string values, add an empty string.
        val notGroupedMethod = settings.dynamicConfig.routing.routeActionMethods[methodCall.name]
        val currentLevelUrl = notGroupedMethod?.getUrl(methodCall)?.getStringValue()?.value.orEmpty()

        return routeInfo.url + currentLevelUrl
    }

    override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo {
        return IntentionPreviewInfo.Html("Creates route method")
    }
}
