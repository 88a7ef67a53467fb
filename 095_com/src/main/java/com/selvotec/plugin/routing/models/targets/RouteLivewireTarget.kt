/*
 * Represents a Livewire component route target, serialised with an "l:" prefix. Navigation first
 * tries the target as a class name in the PHP index, then falls back to the component sources from
 * the project's Livewire settings.
 */
package com.selvotec.plugin.routing.models.targets

import com.intellij.psi.NavigatablePsiElement
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.selvotec.plugin.blade.livewire.LivewireSettings
import com.selvotec.plugin.common.looksLikeARealClassFqn
import com.selvotec.plugin.common.helpers.getClassByFQNFiltered
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.models.RouteTarget

data class RouteLivewireTarget(private val target: String) : RouteTarget {
    override fun convertToString(): String {
        return "l:$target"
    }

    override fun inlayText(): String {
        return target.substringAfterLast("\\")
    }

    override fun navigateElement(settings: LaravelIdeaSettings): NavigatablePsiElement? {
        // Only strings that pass the class-name check are looked up in the index, and a miss still
        // falls through to the component lookup.
        if (looksLikeARealClassFqn(target)) {
            val livewireComponent = getClassByFQNFiltered(settings.phpIndex, target)
            if (livewireComponent != null) return livewireComponent
        }

        val sources = LivewireSettings.getInstance(settings.project)?.components?.getComponentSources(target)
            ?: return null

        // A PHP class among the sources is preferred; otherwise the first source is returned only
        // if it is navigatable, else null.
        return sources.filterIsInstance<PhpClass>().firstOrNull() ?: sources.firstOrNull() as? NavigatablePsiElement
    }

}
