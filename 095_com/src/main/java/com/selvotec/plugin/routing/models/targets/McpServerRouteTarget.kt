/*
 * Holds a PHP class name as a route target, serialised with an "m:" prefix. Inlay text is the part
 * after the last backslash, and navigation looks the class up in the PHP index.
 */
package com.selvotec.plugin.routing.models.targets

import com.intellij.psi.NavigatablePsiElement
import com.selvotec.plugin.common.helpers.getClassByFQNFiltered
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.models.RouteTarget

data class McpServerRouteTarget(private val serverFqn: String) : RouteTarget {
    override fun convertToString(): String {
        return "m:$serverFqn"
    }

    override fun inlayText(): String {
        return serverFqn.substringAfterLast("\\")
    }

    override fun navigateElement(settings: LaravelIdeaSettings): NavigatablePsiElement? {
        return getClassByFQNFiltered(settings.phpIndex, serverFqn)
    }
}
