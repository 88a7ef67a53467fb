/*
 * Collects the Laravel routes of a project and maps routes, route names and controller actions
 * back to the PSI elements that declare them. Route files come from a file-based index, and each
 * file's routes are gathered by a RouteNamesVisitor, cached per file and then adjusted by the
 * file's group info. Each lookup first checks which files hold a matching route and walks only
 * those files again to pair each route with its element. When several declarations match, helper
 * and stub files are filtered out. If the Spatie route attributes service reports enabled, routes
 * from attribute calls are added as well.
 */
package com.selvotec.plugin.routing

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValueProvider
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID
import com.jetbrains.php.lang.psi.PhpFile
import com.selvotec.plugin.common.cache.PsiElementCache
import com.selvotec.plugin.common.customMethods.CustomMethods
import com.selvotec.plugin.extension.referenceResolvers.HelperCodeReferenceResolver
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.packages.SpatieRouteAttributesPackage
import com.selvotec.plugin.routing.helpers.getRouteInfo
import com.selvotec.plugin.routing.models.Route
import com.selvotec.plugin.routing.models.RouteDeclaration
import com.selvotec.plugin.routing.models.RouteGroupInfo
import com.selvotec.plugin.routing.models.targets.ControllerRouteTargetFactory
import com.selvotec.plugin.routing.names.RouteNamesVisitor

class LaravelRoutes(
    private val settings: LaravelIdeaSettings,
) {

    private val project: Project = settings.project

    /**
     * Drops routes with an empty name and keeps only the first route for each name, in the order
     * the files are read.
     */
    fun getAllNames(): List<Route> =
        getAllRoutes().filter { it.name.isNotEmpty() }.distinctBy { it.name }

    /**
     * onlyProjectRoutes limits the index search to project scope. Attribute routes are added
     * either way, and any string that Route.createFromString turns into null is skipped.
     */
    fun getAllRoutes(onlyProjectRoutes: Boolean = false): List<Route> =
        mutableListOf<Route>().apply {
            getAllRouteFiles(onlyProjectRoutes)
                .forEach {
                    addAll(getAllFileRoutes(it))
                }
            if (project.getService(SpatieRouteAttributesPackage::class.java)?.enabled() == true) {
                addAll(
                    CustomMethods.spatieRouteAttributeCall.getAllValues(project).mapNotNull { Route.createFromString(it) }
                )
            }
        }

    /**
     * Matches by Route equality. Declarations in route files take priority, and the attribute
     * element is used only when no route file matches.
     */
    fun getRouteDeclarations(route: Route): List<PsiElement> {
        getRouteDeclarations { it == route }?.let {
            return it.map { routeDeclaration -> routeDeclaration.declaration }
        }
        if (project.getService(SpatieRouteAttributesPackage::class.java)?.enabled() == true) {
            CustomMethods.spatieRouteAttributeCall.getElementByRoute(project, route)?.let {
                return listOf(it.declaration)
            }
        }
        return emptyList()
    }

    fun getRouteNameDeclarations(name: String): List<RouteDeclaration> {
        getRouteDeclarations { it.name == name }?.let {
            return it
        }
        if (project.getService(SpatieRouteAttributesPackage::class.java)?.enabled() == true) {
            CustomMethods.spatieRouteAttributeCall.getElementByRouteName(project, name)?.let {
                return listOf(it)
            }
        }
        return emptyList()
    }

    fun getRouteControllerDeclarations(classFqn: String, methodName: String): List<RouteDeclaration> {
        val fqn = buildString {
            append(classFqn)
            // An __invoke action is addressed by the class name alone. For example,
            // ("App\\FooController", "__invoke") yields "App\\FooController", while "show" yields
            // "App\\FooController@show".
            if (methodName != "__invoke") {
                append("@")
                append(methodName)
            }
        }
        val fullTarget = ControllerRouteTargetFactory.controller(fqn)
        return getRouteDeclarations { it.target == fullTarget } ?: emptyList()
    }

    /**
     * Returns null rather than an empty list when nothing matches, so the public lookups can fall
     * back to attribute routes through ?.let.
     */
    private fun getRouteDeclarations(
        filter: (Route) -> Boolean,
    ): List<RouteDeclaration>? {
        val candidates = getAllRouteFiles()
            // Check only files where we have this route
            .flatMap { routeFile ->
                if (getAllFileRoutes(routeFile).any { filter(it) }) {
                    getRouteDeclarationsInFile(routeFile, filter)
                } else {
                    emptyList()
                }
            }
        if (candidates.isEmpty()) {
            return null
        }
        // A single match needs no narrowing.
        if (candidates.size <= 1) {
            return candidates
        }
        // Narrow several matches down to a single one, skipping helper code and ide-helper macro files
        val resolver = HelperCodeReferenceResolver
        // Filters are tried in this order: both resolver checks, underscore check alone, stub
        // check alone, then excluding files named _ide_helper_macro*. The first filter that leaves
        // exactly one candidate wins. If none does, all candidates are returned. For example, with
        // three matches where only one passes both checks, that one is returned.
        return (candidates
            .filter {
                resolver.fileDoesntContainsUnderscore(it.declaration) &&
                    resolver.fileDoesntContainsStubs(it.declaration)
            }
            .takeIf { it.size == 1 }
            ?: candidates
                .filter { resolver.fileDoesntContainsUnderscore(it.declaration) }
                .takeIf { it.size == 1 }
            ?: candidates
                .filter { resolver.fileDoesntContainsStubs(it.declaration) }
                .takeIf { it.size == 1 }
            ?: candidates
                .filter { it.declaration.containingFile?.name?.startsWith("_ide_helper_macro") != true }
                .takeIf { it.size == 1 }
            ?: candidates).toList()
    }

    /** Retrieve route declarations in the specified routes file. */
    private fun getRoutes(
        routesFile: PhpFile,
        filter: (route: Route) -> Boolean,
    ): List<RouteDeclaration> {
        return when {
            getAllFileRoutes(routesFile).any(filter) -> getRouteDeclarationsInFile(routesFile, filter)
            else -> emptyList()
        }
    }

    private fun getRouteDeclarationsInFile(
        routesFile: PhpFile,
        filter: (route: Route) -> Boolean,
    ): List<RouteDeclaration> {
        val elementsMap = mutableMapOf<Route, PsiElement>()
        // Unlike the cached scan in getAllFileRoutes, this visitor receives the file's group info.
        // Its result is not cached, so every lookup walks the file again.
        routesFile.acceptChildren(RouteNamesVisitor(elementsMap, settings, routesFile.getRouteInfo().info))
        return elementsMap
            .filter { filter(it.key) }
            .map {
                RouteDeclaration(it.key, it.value)
            }
    }

    /** Determine the routes defined in the specified routes file. */
    private fun getAllFileRoutes(file: PhpFile): List<Route> {

        val fileInfo = file.getRouteInfo()

        // Result.create ties the cached list to the file, so it is rebuilt when the file changes.
        // The group info is applied after the cache, on every call.
        val internalFileRoutes = routeFileCache.getCachedValue(file) {
            val elementsMap = mutableMapOf<Route, PsiElement>()
            file.acceptChildren(RouteNamesVisitor(elementsMap, settings))

            return@getCachedValue CachedValueProvider.Result.create(
                elementsMap.keys.toList(),
                file,
            )
        }

        val info = fileInfo.info
        // Null or EMPTY group info means no group settings apply, so the cached routes are
        // returned unchanged.
        return if(info == null || info == RouteGroupInfo.EMPTY){
            internalFileRoutes
        } else {
            // Each raw route is passed through the group info, for example to add a group prefix
            // or name, before it is compared or returned.
            internalFileRoutes.map {
                info.getRoute(it)
            }
        }
    }

    private fun getAllRouteFiles(onlyProjectRoutes: Boolean = false): List<PhpFile> {

        val psiManager = PsiManager.getInstance(project)
        val scope = when {
            onlyProjectRoutes -> GlobalSearchScope.projectScope(project)
            else -> GlobalSearchScope.allScope(project)
        }

        // Takes the files stored under one fixed key of the route index. Entries that do not
        // resolve to a PhpFile are dropped by mapNotNull.
        return FileBasedIndex.getInstance()
            .getContainingFiles(
                INDEX_KEY,
                "",
                scope
            ).mapNotNull {
                psiManager.findFile(it) as? PhpFile
            }
    }

    companion object {
        /**
         * The index ID that getAllRouteFiles queries to find route files.
         */
        val INDEX_KEY: ID<String, Unit> = ID.create("selvotec.routes")

        /**
         * Lives in the companion object, so all LaravelRoutes instances share one per-file cache
         * of raw, ungrouped routes.
         */
        private val routeFileCache = PsiElementCache<List<Route>>("selvotec.routes_in_file")
    }
}
