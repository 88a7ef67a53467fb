/*
 * Registers one route root file. register resolves the configured path through the context and
 * stores a RouteGroupInfo holding the namespace, name prefix and URL prefix under that resolved
 * path.
 */
package com.selvotec.plugin.extension.customConfig.models.routing

import com.selvotec.plugin.common.classNames.Fqn
import com.selvotec.plugin.common.normalizedNamespace
import com.selvotec.plugin.extension.customConfig.models.DynamicConfigRegistrar
import com.selvotec.plugin.extension.customConfig.models.RegistrarContext
import com.selvotec.plugin.routing.models.RouteGroupInfo
import com.selvotec.plugin.routing.models.Url

class RouteRootFileModel:DynamicConfigRegistrar {
    var path: String = ""
    var namespace: String = ""
    var urlPrefix: String = ""
    var namePrefix: String = ""

    override fun register(context: RegistrarContext) {
        // A path the context cannot resolve registers nothing.
        val path = context.calculatePath(path) ?: return
        // Slashes become backslashes before normalising, so "App/Http/Controllers" is read as
        // "App\Http\Controllers".
        context.dynamicConfig.routing.rootFiles[path] = RouteGroupInfo(
            Fqn(namespace.replace('/', '\\').normalizedNamespace),
            namePrefix,
            Url.create(urlPrefix)
        )
    }
}
