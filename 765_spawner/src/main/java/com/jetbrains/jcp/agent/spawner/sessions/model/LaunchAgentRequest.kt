/*
 * Carries the parameters of a request to launch an agent on a repository, as a serializable value
 * with four required fields and optional nullable extras. The class hand-writes value semantics:
 * toString, equals and hashCode all walk the same fifteen properties in declaration order. A
 * nested mutable Builder collects the fields and turns them into an instance.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class LaunchAgentRequest(
    @SerialName("repositoryUrl") val repositoryUrl: String,
    @SerialName("agentId") val agentId: String,
    @SerialName("launchConfig") val launchConfig: LaunchRequestConfig,
    @SerialName("clientInfo") val clientInfo: ClientInfo,
    @SerialName("ref") val ref: String? = null,
    @SerialName("commitHash") val commitHash: String? = null,
    @SerialName("envConfigId") @Contextual val envConfigId: UUID? = null,
    @SerialName("environmentConfigFallbackMode") val environmentConfigFallbackMode: EnvironmentConfigFallbackMode? = null,
    @SerialName("aiPlatformToken") val aiPlatformToken: String? = null,
    @SerialName("workspaceImageUrl") val workspaceImageUrl: String? = null,
    @SerialName("additionalEnvironmentVariables") val additionalEnvironmentVariables: Map<String, String>? = null,
    @SerialName("additionalSystemPrompt") val additionalSystemPrompt: String? = null,
    @SerialName("mcpServers") val mcpServers: Map<String, JsonElement>? = null,
    @SerialName("vcsSettings") val vcsSettings: VcsSettings? = null,
    @SerialName("orgProjectId") @Contextual val orgProjectId: UUID? = null,
) {
    /**
     * Prints every property in declaration order, including nulls as "null" and the token value as
     * given.
     */
    override fun toString(): String = buildString {
        append("LaunchAgentRequest(")
        append("repositoryUrl=$repositoryUrl, ")
        append("agentId=$agentId, ")
        append("launchConfig=$launchConfig, ")
        append("clientInfo=$clientInfo, ")
        append("ref=$ref, ")
        append("commitHash=$commitHash, ")
        append("envConfigId=$envConfigId, ")
        append("environmentConfigFallbackMode=$environmentConfigFallbackMode, ")
        append("aiPlatformToken=$aiPlatformToken, ")
        append("workspaceImageUrl=$workspaceImageUrl, ")
        append("additionalEnvironmentVariables=$additionalEnvironmentVariables, ")
        append("additionalSystemPrompt=$additionalSystemPrompt, ")
        append("mcpServers=$mcpServers, ")
        append("vcsSettings=$vcsSettings, ")
        append("orgProjectId=$orgProjectId")
        append(")")
    }

    /**
     * Two requests are equal only when all fifteen properties match by ==. Maps are compared by
     * content and JsonElement by value, so requests built separately with the same data compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LaunchAgentRequest) return false
        if (repositoryUrl != other.repositoryUrl) return false
        if (agentId != other.agentId) return false
        if (launchConfig != other.launchConfig) return false
        if (clientInfo != other.clientInfo) return false
        if (ref != other.ref) return false
        if (commitHash != other.commitHash) return false
        if (envConfigId != other.envConfigId) return false
        if (environmentConfigFallbackMode != other.environmentConfigFallbackMode) return false
        if (aiPlatformToken != other.aiPlatformToken) return false
        if (workspaceImageUrl != other.workspaceImageUrl) return false
        if (additionalEnvironmentVariables != other.additionalEnvironmentVariables) return false
        if (additionalSystemPrompt != other.additionalSystemPrompt) return false
        if (mcpServers != other.mcpServers) return false
        if (vcsSettings != other.vcsSettings) return false
        if (orgProjectId != other.orgProjectId) return false
        return true
    }

    /**
     * Uses the same fifteen properties as equals, so equal requests always hash alike. Each step
     * multiplies the running value by 31 and adds the next hash, with null counting as 0. For
     * example, with only the four required fields set, each of the eleven optional steps just
     * multiplies by 31. Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = repositoryUrl.hashCode()
        result = 31 * result + agentId.hashCode()
        result = 31 * result + launchConfig.hashCode()
        result = 31 * result + clientInfo.hashCode()
        result = 31 * result + (ref?.hashCode() ?: 0)
        result = 31 * result + (commitHash?.hashCode() ?: 0)
        result = 31 * result + (envConfigId?.hashCode() ?: 0)
        result = 31 * result + (environmentConfigFallbackMode?.hashCode() ?: 0)
        result = 31 * result + (aiPlatformToken?.hashCode() ?: 0)
        result = 31 * result + (workspaceImageUrl?.hashCode() ?: 0)
        result = 31 * result + (additionalEnvironmentVariables?.hashCode() ?: 0)
        result = 31 * result + (additionalSystemPrompt?.hashCode() ?: 0)
        result = 31 * result + (mcpServers?.hashCode() ?: 0)
        result = 31 * result + (vcsSettings?.hashCode() ?: 0)
        result = 31 * result + (orgProjectId?.hashCode() ?: 0)
        return result
    }

    /**
     * Mutable staging object; the required fields stay unset until assigned, and the optional ones
     * start as null.
     */
    class Builder {
        /**
         * Reading any of these four lateinit fields before assignment throws
         * UninitializedPropertyAccessException, so build() fails unless all four are set.
         */
        lateinit var repositoryUrl: String
        lateinit var agentId: String
        lateinit var launchConfig: LaunchRequestConfig
        lateinit var clientInfo: ClientInfo
        var ref: String? = null
        var commitHash: String? = null
        var envConfigId: UUID? = null
        var environmentConfigFallbackMode: EnvironmentConfigFallbackMode? = null
        var aiPlatformToken: String? = null
        var workspaceImageUrl: String? = null
        var additionalEnvironmentVariables: Map<String, String>? = null
        var additionalSystemPrompt: String? = null
        var mcpServers: Map<String, JsonElement>? = null
        var vcsSettings: VcsSettings? = null
        var orgProjectId: UUID? = null

        /**
         * Only code in the same module can call build(). It passes arguments by position, so their
         * order must match the constructor. Neighbours of the same type, such as ref and
         * commitHash or the two UUIDs, would silently swap values if reordered.
         */
        internal fun build() = LaunchAgentRequest(
            repositoryUrl,
            agentId,
            launchConfig,
            clientInfo,
            ref,
            commitHash,
            envConfigId,
            environmentConfigFallbackMode,
            aiPlatformToken,
            workspaceImageUrl,
            additionalEnvironmentVariables,
            additionalSystemPrompt,
            mcpServers,
            vcsSettings,
            orgProjectId
        )
    }
}
