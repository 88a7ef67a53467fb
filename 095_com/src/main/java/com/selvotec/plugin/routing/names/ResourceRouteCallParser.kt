/*
 * Turns a PHP resource-route registration call into the route elements it declares, handling
 * either one resource (url plus controller arguments) or a collection whose array maps urls to
 * controllers. getRoutes picks the path from isCollection. The single path reads the url and
 * controller arguments, gathers name, names, except, only and shallow settings from the call chain
 * via findInfoInParents, applies the optional options array on top, and lets ResourceRouteNames
 * build the final names. The collection path builds routes straight from each array entry and the
 * method names the call allows.
 */
package com.selvotec.plugin.routing.names

import com.intellij.psi.PsiElement
import com.jetbrains.php.lang.psi.elements.ArrayCreationExpression
import com.jetbrains.php.lang.psi.elements.MethodReference
import com.jetbrains.php.lang.psi.elements.StringLiteralExpression
import com.selvotec.plugin.common.getNormalizedNamespace
import com.selvotec.plugin.common.helpers.callChain
import com.selvotec.plugin.common.helpers.getStaticStringValue
import com.selvotec.plugin.common.helpers.getStringKeyValuesWithElements
import com.selvotec.plugin.common.helpers.getStringValue
import com.selvotec.plugin.common.helpers.getStringValues
import com.selvotec.plugin.common.stringValues.getStaticStringValueResolver
import com.selvotec.plugin.routing.resourceMethods.ResourceRouteCall
import com.selvotec.plugin.routing.resourceMethods.ResourceRouteMethod

object ResourceRouteCallParser {


    fun getRoutes(
        methodReference: MethodReference,
        resourceCall: ResourceRouteCall,
    ): Collection<ResourceRouteElement> {
        return if (resourceCall.isCollection)
            getResourcesRoutes(
                methodReference,
                resourceCall.method,
            )
        else
            getResourceRoutes(
                methodReference,
                resourceCall.method,
            )
    }


    /**
     * One resolver held by the singleton object and shared by every parsing method for turning
     * argument expressions into string values.
     */
    private val stringValueResolver = getStaticStringValueResolver()

    private fun getResourceRoutes(
        methodReference: MethodReference,
        resourceRouteMethod: ResourceRouteMethod,
    ): Collection<ResourceRouteElement> {
        val parameters = methodReference.parameters
        // Both the url (index 0) and the controller (index 1) are required, so a call with fewer
        // than two arguments declares no routes.
        if (parameters.size < 2) return emptyList()

        // An unresolvable url stops parsing, while the controller at index 1 may resolve to null
        // and is passed on as is.
        val routeUrl = getStringValue(parameters[0], stringValueResolver)?.value ?: return emptyList()

        // Chained-call settings are collected first; the options array below is processed
        // afterwards, so its entries are applied on top of them.
        val resourceRouteNames = findInfoInParents(methodReference, resourceRouteMethod)

        // optional parameter
        (parameters.getOrNull(2) as? ArrayCreationExpression)?.hashElements?.forEach {
            val value = it.value ?: return@forEach
            // Entries lacking a key or a value, such as positional array items, are skipped.
            val key = it.key as? PsiElement ?: return@forEach
            when (getStaticStringValue(key)) {
                "except" -> resourceRouteNames.processExceptElement(value)
                "only" -> resourceRouteNames.processOnlyElement(value)
                "names" -> resourceRouteNames.processNamesElement(value)
                "as" -> {
                    // For 'as' => 'admin' the prefix becomes "admin."; a value that does not
                    // resolve sets an empty prefix.
                    val baseRouteNamePrefix = getStringValue(value, stringValueResolver)?.value?.let { "$it." } ?: ""
                    resourceRouteNames.baseRoutePrefix = baseRouteNamePrefix
                }
            }
        }

        return resourceRouteNames.getAllNames(
            methodReference,
            routeUrl,
            getStringValue(parameters[1], stringValueResolver)?.value,
        )
    }

    private fun getResourcesRoutes(
        methodReference: MethodReference,
        resourceRouteMethod: ResourceRouteMethod,
    ): Collection<ResourceRouteElement> {
        // Only a literal array as the first argument is understood; anything else yields no
        // routes.
        val resourcesArray = methodReference.getParameter(0) as? ArrayCreationExpression ?: return emptyList()

        val methodNames = resourceRouteMethod.getPossibleMethodNames(methodReference)

        // Each string key is a url and its value a controller; every allowed method name gives a
        // route named by the base prefix plus that method name, null routes are dropped, and each
        // kept route points at the array value element.
        return resourcesArray.getStringKeyValuesWithElements(stringValueResolver).flatMap { (routeUrl, arrayValue) ->
            val baseResourceInfo = ResourceRouteNames.getBaseResourceInfo(routeUrl)
            methodNames.mapNotNull { methodName ->
                resourceRouteMethod.getRoute(
                    methodName,
                    baseResourceInfo.routePrefix + methodName,
                    baseResourceInfo.modelParameterName,
                    baseResourceInfo.urlPrefix,
                    getNormalizedNamespace(arrayValue.value),
                )?.let { ResourceRouteElement(it, arrayValue.element) }
            }
        }
    }

    private fun findInfoInParents(
        methodReference: MethodReference,
        resourceRouteMethod: ResourceRouteMethod,
    ): ResourceRouteNames {
        val result = ResourceRouteNames(resourceRouteMethod)

        // The first element of the chain is skipped and the rest are matched by method name.
        callChain(methodReference).drop(1).forEach { ref ->
            val parameters = ref.parameters

            when (ref.name) {
                "name" -> {
                    if (parameters.size < 2) return@forEach
                    val methodName = getStaticStringValue(parameters[0])
                    val routeName = getStringValue(parameters[1], stringValueResolver)?.value

                    // Unresolved or empty names skip this call; a later name() for the same method
                    // replaces the earlier map entry.
                    if (methodName.isNullOrEmpty() || routeName.isNullOrEmpty()) return@forEach

                    result.names[methodName] = RouteNameElement(routeName, parameters[1])
                }
                "names" -> parameters.firstOrNull()?.let {
                    processNames(it, result)
                }
                "except" -> result.except = collectParameterStringValues(parameters)
                "only" -> result.only = collectParameterStringValues(parameters)
                "shallow" -> result.shallow = true
            }
        }
        return result
    }

    private fun processNames(
        namesParameter: PsiElement,
        result: ResourceRouteNames,
    ) {
        // The array form maps method names to route names; any other argument is read as one
        // string and stored as parentName.
        if (namesParameter is ArrayCreationExpression) {
            namesParameter.getStringKeyValuesWithElements(stringValueResolver)
                .forEach { (key, value) ->
                    result.names[key] = RouteNameElement(value.value, value.element)
                }
        } else {
            getStringValue(namesParameter, stringValueResolver)?.value?.let {
                result.parentName = it
            }
        }
    }


    /**
     * except('index', 'show') and except(['index', 'show']) give the same set; literal contents
     * are taken raw, array values go through the resolver, and other argument types are ignored.
     */
    private fun collectParameterStringValues(
        parameters: Array<PsiElement>,
    ) = buildSet {
        parameters.forEach { element ->
            when (element) {
                is StringLiteralExpression -> add(element.contents)
                is ArrayCreationExpression -> addAll(getStringValues(element, stringValueResolver).map { it.value })
            }
        }
    }
}
