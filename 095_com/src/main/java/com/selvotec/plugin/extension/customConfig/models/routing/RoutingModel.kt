/*
 * Holds a config's routing section and registers it in order: facade method models first, then
 * root file models, then the extra middleware names appended to the dynamic config.
 */
package com.selvotec.plugin.extension.customConfig.models.routing

import com.selvotec.plugin.extension.customConfig.models.DynamicConfigRegistrar
import com.selvotec.plugin.extension.customConfig.models.RegistrarContext

class RoutingModel(): DynamicConfigRegistrar {
    var routeFacadeMethods: List<RouteFacadeMethodModel> = emptyList()
    var additionalMiddleware: List<String> = emptyList()
    var rootFiles: List<RouteRootFileModel> = emptyList()

    override fun register(context: RegistrarContext) {
        register(routeFacadeMethods, context)
        register(rootFiles, context)
        context.dynamicConfig.routingAdditionalMiddleware.addAll(additionalMiddleware)
    }
}
