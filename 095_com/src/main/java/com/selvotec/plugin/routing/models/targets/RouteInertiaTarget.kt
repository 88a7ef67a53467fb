/*
 * Represents an Inertia page route target, serialised with an "i:" prefix. Navigation asks the
 * project's InertiaPackage service for the page files that match the target and returns the first
 * one that resolves to a PSI file. If the service is missing or disabled, it returns null.
 */
package com.selvotec.plugin.routing.models.targets

import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiManager
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.packages.inertia.InertiaPackage
import com.selvotec.plugin.routing.models.RouteTarget

data class RouteInertiaTarget(private val target: String) : RouteTarget {
    override fun convertToString(): String {
        return "i:$target"
    }

    override fun inlayText(): String {
        return target.substringAfterLast("\\")
    }

    override fun navigateElement(settings: LaravelIdeaSettings): NavigatablePsiElement? {
        val inertiaPackage = settings.project.getService(InertiaPackage::class.java)

        return if (inertiaPackage != null && inertiaPackage.enabled()) inertiaPackage.pages.getPageFiles(target).firstNotNullOfOrNull {
            PsiManager.getInstance(settings.project).findFile(it)
        } else null
    }

}
