/*
 * Shared base for quick fixes that add a method to a controller class given by its fully qualified
 * name. Subclasses call createGenerator before making any edit and must stop if it returns null.
 */
package com.selvotec.plugin.routing.inspections

import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.selvotec.plugin.common.helpers.getClassByFQNFiltered
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.extension.notifications.showNotificationWarning
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings

abstract class BaseCreateControllerMethodFix(
    element: PsiElement,
    protected val controllerFqn: String,
) : LocalQuickFixOnPsiElement(element) {

    override fun getFamilyName() = "Create"

    /**
     * Looks the controller up in the project's PHP index. If no class is found, the user gets a
     * warning naming controllerFqn and null is returned, so no edit happens.
     */
    protected fun createGenerator(project: Project): RouteMethodGenerator? {
        val clazz = getClassByFQNFiltered(LaravelIdeaSettings.getInstance(project).phpIndex, controllerFqn)
        if (clazz == null) {
            val title = LaravelBundle.get("notification.routing.noClass.title")
            val content = LaravelBundle.get("notification.routing.noClass.content", controllerFqn)
            showNotificationWarning(project, title, content)
            return null
        }
        return RouteMethodGenerator(project, clazz)
    }
}
