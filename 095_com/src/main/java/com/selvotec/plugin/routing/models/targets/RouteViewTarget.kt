/*
 * Holds a view name as a route target, serialised with a "v:" prefix and shown unchanged as inlay
 * text. Navigation looks the name up in the module system's project views and returns its PSI
 * file, or null.
 */
package com.selvotec.plugin.routing.models.targets

import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiManager
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.models.RouteTarget

data class RouteViewTarget(private val viewName: String) : RouteTarget {
    override fun convertToString(): String {
        return "v:$viewName"
    }

    override fun inlayText(): String {
        return viewName
    }

    override fun navigateElement(settings: LaravelIdeaSettings): NavigatablePsiElement? {
        return settings.moduleSystem.projectViews.getViewFile(viewName)?.let {
            PsiManager.getInstance(settings.project).findFile(it)
        }
    }
}
