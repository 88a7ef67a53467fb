/*
 * Maps a route-registration method name to a ResourceRouteCall that pairs a ResourceRouteMethod
 * with whether the call registers a collection. getByMethodName builds a new instance for each of
 * six recognised names and returns null for any other name, including null.
 */
package com.selvotec.plugin.routing.resourceMethods

class ResourceRouteCall(val method: ResourceRouteMethod, val isCollection: Boolean) {
    companion object {
        fun getByMethodName(name: String?): ResourceRouteCall? {
            // Plural names set isCollection to true; singular and singleton names set it to false.
            // For example, "apiResources" gives ApiResourceMethod with true.
            return when (name) {
                "resources" -> ResourceRouteCall(
                    StandardResourceMethod,
                    true
                )

                "singleton" -> ResourceRouteCall(
                    SingletonResourceMethod,
                    false
                )

                "resource" -> ResourceRouteCall(
                    StandardResourceMethod,
                    false
                )

                "apiResource" -> ResourceRouteCall(
                    ApiResourceMethod,
                    false
                )

                "apiResources" -> ResourceRouteCall(
                    ApiResourceMethod,
                    true
                )

                "apiSingleton" -> ResourceRouteCall(
                    ApiSingletonResourceMethod,
                    false
                )

                else -> null
            }
        }
    }
}
