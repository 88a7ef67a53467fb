/*
 * Turns Spatie route attributes on PHP classes into index keys and maps those keys back to their
 * declarations. process reads one attribute and adds pairs of key and element to the caller's
 * list. The key is the inherited prefix plus the serialized Route. Resource and ApiResource
 * attributes expand into several routes. The name and URL prefixes from the class's Group/Prefix
 * attributes are prepended to each route. The lookup methods scan every key under
 * CustomMethods.INDEX_KEY and parse it back into a Route. For a match, they re-run
 * findAllCustomMethods on the containing PHP files to recover the element, and the first hit ends
 * the scan.
 */
package com.selvotec.plugin.common.customMethods

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.indexing.FileBasedIndex
import com.jetbrains.php.lang.psi.PhpFile
import com.jetbrains.php.lang.psi.elements.PhpAttribute
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.selvotec.plugin.common.helpers.getParameterByIndexOrName
import com.selvotec.plugin.common.helpers.isTrue
import com.selvotec.plugin.common.helpers.getStaticStringValue
import com.selvotec.plugin.common.stringValues.staticStringValueResolver
import com.selvotec.plugin.extension.settings.dynamic.routing.MatchRouteActionMethod
import com.selvotec.plugin.extension.settings.dynamic.routing.RouteActionMethod
import com.selvotec.plugin.extension.settings.dynamic.routing.StandardRouteActionMethod
import com.selvotec.plugin.routing.models.Route
import com.selvotec.plugin.routing.models.RouteDeclaration
import com.selvotec.plugin.routing.models.RouteTarget
import com.selvotec.plugin.routing.models.Url
import com.selvotec.plugin.routing.names.ResourceRouteNames
import com.selvotec.plugin.routing.resourceMethods.ApiResourceMethod
import com.selvotec.plugin.routing.resourceMethods.ResourceRouteMethod
import com.selvotec.plugin.routing.resourceMethods.StandardResourceMethod
import com.lorlalin.plugin_pack.nullize

/**
 * The constructor string goes to the CustomMethod base. The lookups strip the inherited prefix
 * before parsing and process prepends it, so both sides must use the same prefix.
 */
class SpatieRouteAttributeCall : CustomMethod("routeAttributeName|") {

    /**
     * Matches by full Route equality. Returns the first declaration found, or null when no key
     * matches or no containing file still yields the element.
     */
    fun getElementByRoute(project: Project, route: Route): RouteDeclaration? {
        var result: RouteDeclaration? = null

        // Keys that Route.createFromString cannot parse are skipped by returning true, which
        // continues the enumeration.
        FileBasedIndex.getInstance()
            .processAllKeys(CustomMethods.INDEX_KEY, { key ->
                val r = Route.createFromString(key.removePrefix(prefix)) ?: return@processAllKeys true

                if (r == route) {
                    FileBasedIndex.getInstance().getContainingFiles(
                        CustomMethods.INDEX_KEY,
                        key,
                        GlobalSearchScope.allScope(project)
                    ).forEach { file ->
                        val psiFile = PsiManager.getInstance(project).findFile(file) as? PhpFile ?: return@forEach
                        // The index stores only keys, so the element is found again by
                        // re-extracting this file's pairs and taking the first whose key equals
                        // the indexed key.
                        val element = CustomMethods.findAllCustomMethods(psiFile, false)
                            .firstOrNull { it.first == key }?.second

                        if (element != null) {
                            result = RouteDeclaration(r, element)
                            // forEach is inline, so this labelled return leaves the lambda given
                            // to processAllKeys. Returning false stops both the file loop and the
                            // whole key scan.
                            return@processAllKeys false
                        }
                    }
                }

                true
            }, project)

        return result
    }

    /**
     * Matches on route name alone. If several keys share a name, the result is whichever one
     * processAllKeys reaches first.
     */
    fun getElementByRouteName(project: Project, name: String): RouteDeclaration? {
        var result: RouteDeclaration? = null

        FileBasedIndex.getInstance()
            .processAllKeys(CustomMethods.INDEX_KEY, { key ->
                val route = Route.createFromString(key.removePrefix(prefix)) ?: return@processAllKeys true

                if (route.name == name) {
                    FileBasedIndex.getInstance().getContainingFiles(
                        CustomMethods.INDEX_KEY,
                        key,
                        GlobalSearchScope.allScope(project)
                    ).forEach { file ->
                        val psiFile = PsiManager.getInstance(project).findFile(file) as? PhpFile ?: return@forEach
                        val element = CustomMethods.findAllCustomMethods(psiFile, false)
                            .firstOrNull { it.first == key }?.second

                        if (element != null) {
                            result = RouteDeclaration(route, element)
                            return@processAllKeys false
                        }
                    }
                }

                true
            }, project)

        return result
    }

    /**
     * Same scan as the public lookups, with the match test supplied by the caller as a predicate.
     */
    private fun getElementByRoute(project: Project, filter: (Route) -> Boolean): RouteDeclaration? {
        var result: RouteDeclaration? = null

        FileBasedIndex.getInstance()
            .processAllKeys(CustomMethods.INDEX_KEY, { key ->
                val route = Route.createFromString(key.removePrefix(prefix)) ?: return@processAllKeys true

                if (filter(route)) {
                    FileBasedIndex.getInstance().getContainingFiles(
                        CustomMethods.INDEX_KEY,
                        key,
                        GlobalSearchScope.allScope(project)
                    ).forEach { file ->
                        val psiFile = PsiManager.getInstance(project).findFile(file) as? PhpFile ?: return@forEach
                        val element = CustomMethods.findAllCustomMethods(psiFile, false)
                            .firstOrNull { it.first == key }?.second

                        if (element != null) {
                            result = RouteDeclaration(route, element)
                            return@processAllKeys false
                        }
                    }
                }

                true
            }, project)

        return result
    }

    /**
     * Collects the route name prefix and URL prefix declared by Group/Prefix attributes on the enclosing class.
     */
    private fun getRoutePrefix(phpAttribute: PhpAttribute): Pair<String, Url> {
        // An attribute outside any class gets an empty name prefix and Url.EMPTY.
        val parentClass = PsiTreeUtil.getParentOfType(phpAttribute, PhpClass::class.java)
            ?: return Pair("", Url.EMPTY)
        var namePrefix = ""
        var urlPrefix = Url.EMPTY

        // Every class attribute is visited, and each later Group or Prefix overwrites the values
        // set earlier. For example, Group(prefix: 'admin', as: 'admin.') yields the name prefix
        // "admin." and the URL prefix Url.create("admin").
        parentClass.attributes.forEach { classAttribute ->
            if (classAttribute.fqn == "\\Spatie\\RouteAttributes\\Attributes\\Group") {
                // Group reads "as" at position 2 and "prefix" at position 0. Values that are not
                // static strings leave the previous prefix unchanged.
                getParameterByIndexOrName(classAttribute, 2, "as")
                    ?.let { parameter -> getStaticStringValue(parameter) }
                    ?.let { value -> namePrefix = value }

                val urlPrefixOwner = getParameterByIndexOrName(classAttribute, 0, "prefix")

                if (urlPrefixOwner != null) {
                    getStaticStringValue(urlPrefixOwner)
                        ?.let { value -> urlPrefix = Url.create(value) }
                }
            } else if (classAttribute.fqn == "\\Spatie\\RouteAttributes\\Attributes\\Prefix") {
                // Prefix changes only the URL prefix, never the name prefix.
                val urlPrefixOwner = getParameterByIndexOrName(classAttribute, 0, "prefix")

                if (urlPrefixOwner != null) {
                    getStaticStringValue(urlPrefixOwner)
                        ?.let { value -> urlPrefix = Url.create(value) }
                }
            }
        }

        return Pair(namePrefix, urlPrefix)
    }

    fun process(
        fqn: String,
        phpAttribute: PhpAttribute,
        calls: MutableList<Pair<String, PsiElement>>
    ) {
        // For example, "\\Spatie\\RouteAttributes\\Attributes\\Get" becomes "Get", which is then
        // used to pick the handler.
        val methodName = fqn.removePrefix(fqnPrefix)

        // Resource kinds are handled before the HTTP method lookup because they are not in
        // httpRouteMethods.
        if (methodName == "Resource") {
            processResource(phpAttribute, calls)
            return
        } else if (methodName == "ApiResource") {
            processResource(phpAttribute, calls, true)
            return
        }

        // Attribute names not in the map add nothing.
        val routeMethod = httpRouteMethods[methodName] ?: return
        // Only routes with a static name are indexed. A missing name, a non-static name, or one
        // that nullize maps to null makes the method return early.
        val name = routeMethod.getTargetElement(phpAttribute)
            ?.let { element -> getStaticStringValue(element) }
            ?.let { value -> value.nullize() }
            ?: return

        // A missing or non-static URL argument becomes an empty string rather than skipping the
        // route.
        val url = routeMethod.getUrl(phpAttribute)
            ?.let { element -> getStaticStringValue(element) }
            .orEmpty()

        val prefix = getRoutePrefix(phpAttribute)

        // With the Group example above, #[Get('users', name: 'users.index')] yields the name
        // "admin.users.index" and the URL "admin" plus "users". The target is always
        // RouteTarget.EMPTY here.
        val route = Route(
            name = prefix.first + name,
            url = prefix.second.plus(Url.create(url)),
            httpMethod = routeMethod.getHttpMethod(phpAttribute, staticStringValueResolver),
            target = RouteTarget.EMPTY,
        )

        // Route.createFromString must be able to parse this string back after the prefix is
        // removed, or the lookups will never find it.
        calls.add(Pair(this.prefix + route.convertToString(), phpAttribute))
    }

    private fun processResource(
        phpAttribute: PhpAttribute,
        calls: MutableList<Pair<String, PsiElement>>,
        isApi: Boolean = false
    ) {
        // ApiResource always uses API resource rules. Resource switches to them only when argument
        // 1, "apiResource", is true.
        val resourceMethod: ResourceRouteMethod = if (isApi) {
            ApiResourceMethod
        } else {
            val isApiResource = getParameterByIndexOrName(phpAttribute, 1, "apiResource")
            if (isTrue(isApiResource)) {
                ApiResourceMethod
            } else {
                StandardResourceMethod
            }
        }

        val parameters = phpAttribute.parameters
        if (parameters.isEmpty()) return

        // Without a static resource URI, no routes are produced.
        val uriExpression = getParameterByIndexOrName(phpAttribute, 0, "resource") ?: return
        val uri = getStaticStringValue(uriExpression) ?: return

        val resourceNames = ResourceRouteNames(resourceMethod)
        // Positions 2, 3 and 4 hold except, only and names, and each is passed on only when
        // present. Position 5 is not read.
        getParameterByIndexOrName(phpAttribute, 2, "except")?.let { resourceNames.processExceptElement(it) }
        getParameterByIndexOrName(phpAttribute, 3, "only")?.let { resourceNames.processOnlyElement(it) }
        getParameterByIndexOrName(phpAttribute, 4, "names")?.let { resourceNames.processNamesElement(it) }

        // Shallow is enabled only when the argument evaluates as true. Otherwise it is left at
        // ResourceRouteNames' default.
        getParameterByIndexOrName(phpAttribute, 6, "shallow")?.let { parameter ->
            if (isTrue(parameter)) {
                resourceNames.setShallow(true)
            }
        }

        val prefix = getRoutePrefix(phpAttribute)

        // Each generated route keeps the element that ResourceRouteNames supplies, which is then
        // paired with its own key.
        resourceNames.getAllNames(phpAttribute, uri, null).forEach { routeElement ->
            val route = Route(
                name = prefix.first + routeElement.route.name,
                url = prefix.second.plus(routeElement.route.url),
                httpMethod = routeElement.route.httpMethod,
                target = routeElement.route.target
            )

            // The class name and URL prefixes are prepended here just as in process, so resource
            // routes and single routes are keyed the same way.
            calls.add(Pair(this.prefix + route.convertToString(), routeElement.element))
        }
    }

    companion object {
        /**
         * Removed from each attribute FQN in process to get the short name.
         */
        const val fqnPrefix = "\\Spatie\\RouteAttributes\\Attributes\\"

        /**
         * Every plain HTTP attribute reads its route name from the "name" argument only, with no
         * positional index.
         */
        private fun createRouteMethod(httpMethod: String): StandardRouteActionMethod {
            return StandardRouteActionMethod.standard(
                httpMethod = httpMethod,
                methodName = "name",
                nameIndex = null
            )
        }

        /**
         * Keys are short attribute names. "Any" maps to the "*" method, and "Route" uses
         * MatchRouteActionMethod with the same "name" argument.
         */
        private val httpRouteMethods: Map<String, RouteActionMethod> = mapOf(
            "Get" to createRouteMethod("GET"),
            "Post" to createRouteMethod("POST"),
            "Delete" to createRouteMethod("DELETE"),
            "Options" to createRouteMethod("OPTIONS"),
            "Patch" to createRouteMethod("PATCH"),
            "Any" to createRouteMethod("*"),
            "Put" to createRouteMethod("PUT"),
            "Route" to MatchRouteActionMethod("name")
        )
    }
}
