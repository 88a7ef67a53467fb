package com.intellij.air.frontend.llm.impl.proxy

import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** Which model-listing surface a proxied provider's API shape serves. */
enum class AirLlmModelListingFormat(private val listingPath: String) {
    /**
     * The path is compared after dropping any query and trailing slashes, so "/models/?limit=5"
     * also counts as a listing.
     */
    OPENAI("/models") {
        // For ["a"] this yields {"object":"list","data":[{"id":"a","object":"model"}]}; an empty
        // list gives an empty data array, and ids keep their input order.
        override fun render(modelIds: List<String>): String = buildJsonObject {
            put("object", "list")
            putJsonArray("data") {
                modelIds.forEach { id ->
                    addJsonObject {
                        put("id", id)
                        put("object", "model")
                    }
                }
            }
        }.toString()
    },
    BEDROCK("/foundation-models") {
        override fun render(modelIds: List<String>): String = buildJsonObject {
            // No wrapper type field here: ["a"] yields {"modelSummaries":[{"modelId":"a"}]}.
            putJsonArray("modelSummaries") {
                modelIds.forEach { id ->
                    addJsonObject { put("modelId", id) }
                }
            }
        }.toString()
    };

    /** Whether [path] (ignoring query params) is this surface's model-listing endpoint. */
    fun isListing(path: String): Boolean =
        path.substringBefore('?').trimEnd('/') == listingPath

    /** Renders [modelIds] as this surface's listing body. */
    abstract fun render(modelIds: List<String>): String
}
