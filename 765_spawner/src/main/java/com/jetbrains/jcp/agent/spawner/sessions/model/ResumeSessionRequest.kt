/*
 * Holds the optional body for resuming a session as a serializable class that compares by value.
 * Each field serializes under its own name and defaults to null, so an empty body decodes to an
 * instance with all three fields null. The Builder gathers field values before build turns them
 * into a request.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Optional request body for resuming a session.
 * All fields are optional and default to null.
 */
@Serializable
class ResumeSessionRequest(
    /** Launch configuration for the resumed session. */
    @SerialName("launchConfig")
    val launchConfig: LaunchRequestConfig? = null,
    /** AI platform token for the resumed session. */
    @SerialName("aiPlatformToken")
    val aiPlatformToken: String? = null,
    /** MCP server registrations for the resumed session. */
    @SerialName("mcpServers")
    val mcpServers: Map<String, kotlinx.serialization.json.JsonElement>? = null,
) {
    override fun toString(): String = buildString {
        append("ResumeSessionRequest(")
        append("launchConfig=$launchConfig, ")
        append("aiPlatformToken=$aiPlatformToken, ")
        append("mcpServers=$mcpServers")
        append(")")
    }

    /**
     * Two requests are equal when all three fields match, and a null field equals only null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResumeSessionRequest) return false
        if (launchConfig != other.launchConfig) return false
        if (aiPlatformToken != other.aiPlatformToken) return false
        if (mcpServers != other.mcpServers) return false
        return true
    }

    /**
     * Folds the field hashes together with multiplier 31 and counts a null field as 0, so equal
     * requests get equal hashes.
     */
    override fun hashCode(): Int {
        var result = launchConfig?.hashCode() ?: 0
        result = 31 * result + (aiPlatformToken?.hashCode() ?: 0)
        result = 31 * result + (mcpServers?.hashCode() ?: 0)
        return result
    }

    class Builder {
        var launchConfig: LaunchRequestConfig? = null
        var aiPlatformToken: String? = null
        var mcpServers: Map<String, JsonElement>? = null

        /**
         * Internal, so code outside this module builds through the constructor or the block
         * function.
         */
        internal fun build(): ResumeSessionRequest =
            ResumeSessionRequest(launchConfig, aiPlatformToken, mcpServers)
    }
}
