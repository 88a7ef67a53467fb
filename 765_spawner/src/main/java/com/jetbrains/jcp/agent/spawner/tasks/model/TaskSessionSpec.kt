/*
 * Holds a serializable task-session specification: two required fields (agentId, launchConfig) and
 * seven optional ones that default to null and so may be absent from the serialized form, with
 * envConfigId (a UUID) resolved through a contextual serializer. Equality, hashing and toString
 * are written by hand over all nine fields in declaration order, giving value semantics to a plain
 * class. The nested Builder collects the same fields as mutable properties and turns them into an
 * instance through build().
 */
package com.jetbrains.jcp.agent.spawner.tasks.model

import java.util.UUID
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Session specification.
 *
 * @property agentId Agent ID.
 * @property launchConfig Launch configuration.
 * @property envConfigId Environment config ID.
 * @property environmentConfigFallbackMode Fallback mode for the environment config.
 * @property workspaceImageUrl URL of the workspace image.
 * @property additionalEnvironmentVariables Additional environment variables.
 * @property additionalSystemPrompt Additional system prompt content.
 * @property mcpServers MCP servers.
 * @property vcsSettings Version control system settings.
 */
@Serializable
class TaskSessionSpec(
    @SerialName("agentId") val agentId: String,
    @SerialName("launchConfig") val launchConfig: TaskSessionSpecLaunchConfig,
    @SerialName("envConfigId") @Contextual val envConfigId: UUID? = null,
    @SerialName("environmentConfigFallbackMode") val environmentConfigFallbackMode: TaskSessionSpecEnvironmentConfigFallbackMode? = null,
    @SerialName("workspaceImageUrl") val workspaceImageUrl: String? = null,
    @SerialName("additionalEnvironmentVariables") val additionalEnvironmentVariables: Map<String, String>? = null,
    @SerialName("additionalSystemPrompt") val additionalSystemPrompt: String? = null,
    @SerialName("mcpServers") val mcpServers: Map<String, JsonElement>? = null,
    @SerialName("vcsSettings") val vcsSettings: TaskSessionSpecVcsSettings? = null,
) {
    /**
     * Prints every field in declaration order, including unset optionals as "null", so two specs
     * that differ only by an absent versus empty map still print differently ("null" versus "{}");
     * map and prompt contents appear in full.
     */
    override fun toString(): String = buildString {
        append("TaskSessionSpec(")
        append("agentId=$agentId, ")
        append("launchConfig=$launchConfig, ")
        append("envConfigId=$envConfigId, ")
        append("environmentConfigFallbackMode=$environmentConfigFallbackMode, ")
        append("workspaceImageUrl=$workspaceImageUrl, ")
        append("additionalEnvironmentVariables=$additionalEnvironmentVariables, ")
        append("additionalSystemPrompt=$additionalSystemPrompt, ")
        append("mcpServers=$mcpServers, ")
        append("vcsSettings=$vcsSettings")
        append(")")
    }

    /**
     * Compares all nine fields with ==, so maps and JsonElement values compare by content, and a
     * null optional equals only another null; a null map and an empty map are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TaskSessionSpec) return false
        if (agentId != other.agentId) return false
        if (launchConfig != other.launchConfig) return false
        if (envConfigId != other.envConfigId) return false
        if (environmentConfigFallbackMode != other.environmentConfigFallbackMode) return false
        if (workspaceImageUrl != other.workspaceImageUrl) return false
        if (additionalEnvironmentVariables != other.additionalEnvironmentVariables) return false
        if (additionalSystemPrompt != other.additionalSystemPrompt) return false
        if (mcpServers != other.mcpServers) return false
        if (vcsSettings != other.vcsSettings) return false
        return true
    }

    /**
     * Folds the fields in the same order equals checks them, with null contributing 0 and Int
     * overflow wrapping, so equal specs always hash alike; with every optional null this reduces
     * to (agentId.hashCode() * 31 + launchConfig.hashCode()) * 31^7.
     */
    override fun hashCode(): Int {
        var result = agentId.hashCode()
        result = 31 * result + launchConfig.hashCode()
        result = 31 * result + (envConfigId?.hashCode() ?: 0)
        result = 31 * result + (environmentConfigFallbackMode?.hashCode() ?: 0)
        result = 31 * result + (workspaceImageUrl?.hashCode() ?: 0)
        result = 31 * result + (additionalEnvironmentVariables?.hashCode() ?: 0)
        result = 31 * result + (additionalSystemPrompt?.hashCode() ?: 0)
        result = 31 * result + (mcpServers?.hashCode() ?: 0)
        result = 31 * result + (vcsSettings?.hashCode() ?: 0)
        return result
    }

    @Suppress("unused")
    class Builder {
        /**
         * Both lateinit properties must be assigned before build(), which reads them; reading one
         * unset throws UninitializedPropertyAccessException instead of producing a spec.
         */
        lateinit var agentId: String
        lateinit var launchConfig: TaskSessionSpecLaunchConfig
        var envConfigId: UUID? = null
        var environmentConfigFallbackMode: TaskSessionSpecEnvironmentConfigFallbackMode? = null
        var workspaceImageUrl: String? = null
        var additionalEnvironmentVariables: Map<String, String>? = null
        var additionalSystemPrompt: String? = null
        var mcpServers: Map<String, JsonElement>? = null
        var vcsSettings: TaskSessionSpecVcsSettings? = null

        /**
         * Visible only inside this module; copies the builder's current values into a new spec,
         * leaving any optional that was never assigned as null.
         */
        internal fun build() = TaskSessionSpec(
            agentId = agentId,
            launchConfig = launchConfig,
            envConfigId = envConfigId,
            environmentConfigFallbackMode = environmentConfigFallbackMode,
            workspaceImageUrl = workspaceImageUrl,
            additionalEnvironmentVariables = additionalEnvironmentVariables,
            additionalSystemPrompt = additionalSystemPrompt,
            mcpServers = mcpServers,
            vcsSettings = vcsSettings,
        )
    }
}
