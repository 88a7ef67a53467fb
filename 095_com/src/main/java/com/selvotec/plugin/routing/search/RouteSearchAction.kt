/*
 * Opens the route search dialog. It fetches every route in a modal job titled from the bundle,
 * then shows RouteSearchDialog with that list in the UI step. The action is available for any
 * settings, and toString supplies its label.
 */
package com.selvotec.plugin.routing.search

import com.intellij.openapi.vfs.VirtualFile
import com.selvotec.plugin.common.localization.LaravelBundle
import com.selvotec.plugin.common.threading.runInModalAndThenUi
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.generation.models.settings.GenerationAction
import com.selvotec.plugin.routing.LaravelRoutes
import com.selvotec.plugin.routing.models.Route

class RouteSearchAction : GenerationAction() {
    override fun run(settings: LaravelIdeaSettings, file: VirtualFile?) {
        // The route list is built inside run and handed to then, so the dialog is created only
        // after fetching has finished.
        settings.runInModalAndThenUi<List<Route>>(
            jobTitle = LaravelBundle.get("job.fetchingRoutes"),
            run = {
                LaravelRoutes(settings).getAllRoutes()
            },
            then = { allRoutes ->
                RouteSearchDialog(settings, allRoutes).show()
            }
        )
    }

    override fun isAvailable(settings: LaravelIdeaSettings): Boolean = true

    override fun toString(): String = "Route Search"
}
