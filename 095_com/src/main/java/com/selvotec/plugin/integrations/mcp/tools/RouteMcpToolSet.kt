/*
 * Exposes an MCP tool that looks up routes by URL and/or target pattern and reports, for each
 * match, where it is declared, what it points to and that element's file. getRoutes rejects calls
 * without any pattern, then runs findRoutes inside a read action and fails if nothing matched.
 * findRoutes narrows all routes by URL search first, then by a substring test on the target text.
 * It maps each remaining route through getRouteInfo and caps the list at 50. getRouteInfo turns
 * the declaration and target elements into paths, falling back to the target text or "Closure"
 * when the target does not resolve.
 */
package com.selvotec.plugin.integrations.mcp.tools

import com.intellij.mcpserver.annotations.McpDescription
import com.intellij.mcpserver.annotations.McpTool
import com.intellij.mcpserver.mcpFail
import com.intellij.openapi.application.readAction
import com.intellij.psi.PsiFile
import com.jetbrains.php.lang.psi.elements.PhpNamedElement
import com.selvotec.plugin.common.helpers.getLineNumber
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.models.Route
import com.selvotec.plugin.routing.search.RoutesSearch
import com.lorlalin.plugin_pack.nullize
import kotlinx.serialization.Serializable

class RouteMcpToolSet : LaravelIdeaTool {

    override val toolName: String
        get() = "selvotec_get_routes"

    override val description: String
        get() = """
Returns all information for the routes by URL or target pattern: declaration, sources, controller files.
At least one of the parameters must be provided.
Routes declared with closures are returned too, with the 'Closure' route element and the declaration file as the source.
"""

    @McpTool(name = "selvotec_get_routes")
    @McpDescription(
        """
Returns all information for the routes by URL or target pattern: declaration, sources, controller files.
At least one of the parameters must be provided.
Routes declared with closures are returned too, with the 'Closure' route element and the declaration file as the source.
"""
    )
    suspend fun getRoutes(
        @McpDescription(
            "Might contain the full URL with HTTP method, like GET or POST, or just a part of it, like 'tasks/42'. " +
                "Optional, but at least one of the 'urlPattern' and 'routeTargetPattern' parameters must be provided.")
        urlPattern: String? = null,

        @McpDescription(
            "Might be controller class ('class FQN'), controller class and method('class FQN@methodName'), " +
                "view name for Route::view() calls, Inertia page name, or Livewire page name, etc. " +
                "Optional, but at least one of the 'urlPattern' and 'routeTargetPattern' parameters must be provided. " +
                "Closure routes have no target, so they are never matched by this parameter.")
        routeTargetPattern: String? = null
    ): GetRoutesResponse {
        val settings = getSettings()

        // Null and empty strings both count as absent, so a call with urlPattern = "" and no
        // target pattern fails before any route is loaded.
        if (urlPattern.isNullOrEmpty() && routeTargetPattern.isNullOrEmpty())
            mcpFail(NO_PATTERNS_MESSAGE)

        // The search walks PSI elements, so it runs under readAction; mcpFail inside the lambda
        // ends the call with an error instead of returning an empty list.
        val routes = readAction {
            findRoutes(settings, urlPattern, routeTargetPattern).also {
                if (it.isEmpty())
                    mcpFail(NOT_FOUND_MESSAGE)
            }
        }

        return GetRoutesResponse(routes)
    }

    @Serializable
    data class GetRoutesResponse(
        @McpDescription("Result is limited to 50 routes")
        val routes: List<RouteInfo>
    )

    /**
     * Every field is a non-null string; getRouteInfo substitutes "" for any value it cannot
     * determine.
     */
    @Serializable
    data class RouteInfo(
        val declarationFile: String,
        @McpDescription("Route element: controller class and method, or view file path, or another element")
        val routeElement: String,
        @McpDescription("File path of the route element: controller class file")
        val routeElementFile: String,
        val routeName: String,
        val routeHttpMethod: String
    )

    companion object {
        const val NO_PATTERNS_MESSAGE = "At least one of the 'urlPattern' or 'routeTargetPattern' parameters must be provided."
        const val NOT_FOUND_MESSAGE = "No routes found"
        const val CLOSURE_ELEMENT = "Closure"

        /**
         * Searches routes by URL pattern and/or route target pattern.
         * Has to be called inside a read action.
         */
        fun findRoutes(settings: LaravelIdeaSettings, urlPattern: String?, routeTargetPattern: String?): List<RouteInfo> {
            val routes = settings.routes.getAllRoutes()

            // An absent URL pattern keeps every route, so the two filters compose: URL matching
            // narrows first, and the target filter runs on its result.
            val routesByUrl = if (urlPattern.isNullOrEmpty())
                routes
            else
                RoutesSearch(routes).findRoutesForUrl(urlPattern)

            val routesByTargetAndUrl = if (routeTargetPattern.isNullOrEmpty())
                routesByUrl
            else
                routesByUrl.filter { it.target.convertToString().contains(routeTargetPattern) }

            // mapNotNull runs before take, so routes with neither a declaration file nor a
            // resolvable target are dropped and do not count toward the 50-route limit documented
            // on GetRoutesResponse.
            return routesByTargetAndUrl
                .mapNotNull { getRouteInfo(settings, it) }
                .take(50)
        }

        private fun getRouteInfo(settings: LaravelIdeaSettings, route: Route): RouteInfo? {
            // Only the first declaration is reported when a route has several.
            val declarationRouteElement = settings.routes.getRouteDeclarations(route).firstOrNull()

            val declarationFile = declarationRouteElement?.containingFile?.virtualFile?.path
            // The line number is shifted by one before it is appended, so 11 becomes ":12". A null
            // number, or no declaration at all, leaves no suffix.
            val declarationFileLine = if (declarationRouteElement != null)
                declarationRouteElement.getLineNumber(settings.project)?.let { ":${it + 1}" } ?: ""
            else
                ""

            val resolvedTarget = route.target.navigateElement(settings)
            // A route is skipped only when both its declaration file and its target are unknown;
            // either one alone is enough to report it.
            if (declarationFile == null && resolvedTarget == null)
                return null

            // In the null branch, target text "a:b" yields "b", and text without ':' is kept
            // whole. If that text is empty after nullize, CLOSURE_ELEMENT is used.
            val routeElement =
                when (resolvedTarget) {
                    // Target is a method or another named element
                    is PhpNamedElement -> resolvedTarget.fqn
                    // Target is a view file
                    is PsiFile         -> settings.getInProjectPath(resolvedTarget)
                    // Unresolved target: the text after ':' or a closure
                    null               -> route.target.convertToString().substringAfter(':').nullize() ?: CLOSURE_ELEMENT
                    // Other elements
                    else               -> settings.getInProjectPath(resolvedTarget.containingFile)
                }
            // For an unresolved target, such as a closure, the declaration's own file stands in as
            // the element file.
            val routeElementFile =
                when {
                    // Unresolved target: the declaration file
                    resolvedTarget == null -> declarationRouteElement?.containingFile?.let { settings.getInProjectPath(it) }
                    // Method
                    resolvedTarget is PhpNamedElement -> settings.getInProjectPath(resolvedTarget.containingFile)
                    // View file
                    resolvedTarget is PsiFile -> settings.getInProjectPath(resolvedTarget)
                    // Other elements
                    else -> settings.getInProjectPath(resolvedTarget.containingFile)
                }

            // declarationFile holds the full virtual-file path plus the line suffix, for example
            // "/proj/routes/web.php:12", while the other two paths come from getInProjectPath.
            return RouteInfo(
                declarationFile = if (declarationFile == null) "" else "$declarationFile$declarationFileLine",
                routeElement = routeElement ?: "",
                routeElementFile = routeElementFile ?: "",
                routeName = route.name,
                routeHttpMethod = route.httpMethod,
            )
        }
    }
}
