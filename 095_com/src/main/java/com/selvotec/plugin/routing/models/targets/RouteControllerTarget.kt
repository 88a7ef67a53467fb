/*
 * Models a controller route target kept as "Class@action" text and serialised with a "c:" prefix.
 * Navigation finds the class part through the PHP index and then the action method, falling back
 * to __invoke. plus and minus add or strip a route group's controller or namespace prefix, so a
 * target can move between its short form inside a group and its full form.
 */
package com.selvotec.plugin.routing.models.targets

import com.intellij.psi.NavigatablePsiElement
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.selvotec.plugin.common.getNormalizedNamespace
import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.helpers.getClassByFQNFiltered
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.models.RouteGroupInfo
import com.selvotec.plugin.routing.models.RouteTarget
import com.lorlalin.plugin_pack.nullize

data class RouteControllerTarget(private val target: String) : RouteTarget {
    override fun convertToString(): String {
        return "c:$target"
    }

    override fun inlayText(): String {
        return target.substringAfterLast("\\")
    }

    /**
     * Everything before the first "@", or the whole target when there is none.
     */
    val controllerFqn: String
        get() = target.substringBefore("@")

    val action: String?
        get() = nullize(target.substringAfter("@", ""))

    override fun navigateElement(settings: LaravelIdeaSettings): NavigatablePsiElement? =
        findControllerClass(settings)?.findMethodByName(action ?: "__invoke")

    fun findControllerClass(settings: LaravelIdeaSettings): PhpClass? {
        return getClassByFQNFiltered(settings.phpIndex, controllerFqn)
    }


    override fun plus(routeGroupInfo: RouteGroupInfo): RouteTarget {
        val prefix = routeGroupInfo.fullControllerAndNamespacePrefix

        if (prefix.isEmpty) return this

        // With a group controller the target is only the action name
        return if (routeGroupInfo.controller != null) {
            RouteControllerTarget(
                prefix.value + "@" + Fqn(getNormalizedNamespace(this.target.replace('/', '\\'))).presentableFqn
            )
        } else {
            // A target that already starts with the prefix is kept as it is, so applying the same
            // group twice does not double the prefix.
            if (this.target.startsWith(prefix.value)) this
            else RouteControllerTarget(prefix + this.target)
        }
    }

    override fun minus(routeGroupInfo: RouteGroupInfo): RouteTarget? {
        val prefix = routeGroupInfo.fullControllerAndNamespacePrefix

        if (prefix.isEmpty) return this

        // A target outside the group's prefix cannot be written relative to that group, so null is
        // returned.
        if (!this.target.startsWith(prefix.value)) return null

        return if (routeGroupInfo.controller != null) {
            // Strips "prefix@", leaving only the text after the group controller.
            RouteControllerTarget(this.target.removePrefix(prefix.value + "@"))
        } else {
            RouteControllerTarget(this.target.removePrefix(prefix.value))
        }
    }

}
