/*
 * Holds the URL and headers for a BYOK probe call.
 */
package com.intellij.air.frontend.llm.impl.byok

public class AirByokProbeRequest(
    public val url: String,
    public val headers: Map<String, String>,
) {
    /**
     * Prints only header names, so header values never appear in this text.
     */
    override fun toString(): String =
        "AirByokProbeRequest(url=$url, headerNames=${headers.keys})"
}
