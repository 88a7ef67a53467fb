/*
 * File-based index that records which files are route files under the LaravelRoutes key, storing
 * presence only, not route names or values.
 */
package com.selvotec.plugin.extension.indices

import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.FileContent
import com.selvotec.plugin.extension.settings.LaravelIdeaSettings
import com.selvotec.plugin.routing.LaravelRoutes
import com.selvotec.plugin.routing.helpers.isRouteFile

class RouteNamesIndex : BaseStringFileBasedIndex() {

    override val name
        get() = LaravelRoutes.INDEX_KEY

    override val version
        get() = 16

    override val indexer
        get() = DataIndexer<String, Unit, FileContent>{
            val settings = LaravelIdeaSettings.getInstance(it.project)
            val file = it.file

            // Disabled indexing or a non-route file yields an empty map. A route file yields
            // exactly one fixed key with a null value, so a lookup only tells whether the file
            // qualifies.
            when {
                settings.indexDisabled() -> mapOf()
                (!file.isRouteFile()) -> mapOf()
                else -> mapOf(Pair("", null))
            }
        }
}
