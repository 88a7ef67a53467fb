/*
 * Adds Laravel routes to the IDE's go-to-symbol search. getNames turns every route into its string
 * form plus a " route" suffix. getItemsByName strips the suffix, parses the route back with
 * Route.createFromString, and wraps the file of each declaration in a navigation item. Both
 * methods return an empty array while the plugin settings are disabled. Each item is labelled with
 * the route name, HTTP method and shortened URL. On navigation it queries the declarations again
 * through runSmartAndThenUi and then jumps to the first one that can be navigated.
 */
package com.selvotec.plugin.routing

import com.intellij.ide.projectView.PresentationData
import com.intellij.navigation.ChooseByNameContributor
import com.intellij.navigation.ItemPresentation
import com.intellij.navigation.NavigationItem
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.NavigatablePsiElement
import com.selvotec.plugin.common.threading.runSmartAndThenUi
import com.selvotec.plugin.common.virtualFiles.getFileLocationString
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.models.Route
import com.selvotec.plugin.twig.completions.references.wrapIfNotEmpty
import com.lorlalin.plugin_pack.strings.addIfNotEmpty
import com.lorlalin.plugin_pack.strings.cutFromCenter

import icons.LaravelIcons

class RouteNameGoToSymbolsContributor : ChooseByNameContributor {
    companion object {
        /**
         * getItemsByName rejects any name lacking this suffix, so only names produced by getNames
         * are resolved.
         */
        private const val suffix = " route"
    }

    override fun getNames(project: Project, includeNonProjectItems: Boolean): Array<String> {
        val settings = LaravelIdeaSettings.getInstance(project)
        if (settings.disabled()) {
            return arrayOf()
        }
        // getAllRoutes receives the negation of includeNonProjectItems.
        return settings.routes.getAllRoutes(!includeNonProjectItems).map {
            it.convertToString() + suffix
        }.toTypedArray()
    }

    override fun getItemsByName(
        name: String,
        pattern: String,
        project: Project,
        includeNonProjectItems: Boolean,
    ): Array<NavigationItem> {
        if (!name.endsWith(suffix)) {
            return arrayOf()
        }
        val settings = LaravelIdeaSettings.getInstance(project)
        if (settings.disabled()) {
            return arrayOf()
        }
        // Names that createFromString cannot parse yield no items instead of an error.
        val route = Route.createFromString(name.removeSuffix(suffix)) ?: return arrayOf()
        // Declarations without a containing file are dropped; one item is made per remaining
        // declaration, so two declarations in one file give two items.
        return settings.routes.getRouteDeclarations(route).mapNotNull {
            it.containingFile?.virtualFile
        }.map {
            RouteMethodReferenceWrapper(project, route, it)
        }.toTypedArray()
    }

    private class RouteMethodReferenceWrapper(private val project: Project, private val route: Route, private val virtualFile: VirtualFile) : NavigationItem {

        /**
         * Computed once per item from the route name (bracketed via wrapIfNotEmpty, then spaced
         * via addIfNotEmpty), the HTTP method and the URL passed through cutFromCenter with 70.
         */
        private val cachedName = "${route.name.wrapIfNotEmpty("[", "]").addIfNotEmpty(" ")}${route.httpMethod} \"/${route.url.cutFromCenter(70)}\""

        override fun getPresentation(): ItemPresentation = PresentationData(name, getLocationString(), LaravelIcons.route, null)

        private fun getLocationString(): String? {
            return virtualFile.getFileLocationString(project)
        }

        override fun canNavigate(): Boolean {
            return true
        }

        override fun canNavigateToSource(): Boolean {
            return true
        }

        override fun navigate(requestFocus: Boolean) {
            // Navigation does not use virtualFile; it looks the declarations up again from the
            // route, opens only the first NavigatablePsiElement, and does nothing if there is
            // none.
            runSmartAndThenUi(project, {
                LaravelIdeaSettings.getInstance(project).routes.getRouteDeclarations(route)
            }) {
                it.filterIsInstance<NavigatablePsiElement>().firstOrNull()?.navigate(requestFocus)
            }
        }

        override fun getName(): String {
            return cachedName
        }
    }
}
