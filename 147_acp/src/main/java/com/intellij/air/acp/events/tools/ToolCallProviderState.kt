/*
 * Accumulates provider-specific markers for one tool call from successive ACP meta and raw-input
 * updates, so that later updates can be interpreted. updateMeta and updateRawInput merge each new
 * payload into the existing state. The subagent, launch, selector, collaboration and backgrounded
 * flags are sticky: once true, they stay true. Skill name and path keep their first non-null
 * value, while title, parent id, the MCP flag and compaction metadata follow the latest payload
 * that carries them. The last meta element is kept so that usesDirectMcpArguments is recomputed
 * from it on demand.
 */
package com.intellij.air.acp.events.tools

import com.intellij.air.acp.AcpProviderMetadataSupport
import com.intellij.air.acp.models.AcpContextCompactionMetadata
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Provider-derived tool call markers that are needed to interpret later
 * ACP updates.
 */
internal class ToolCallProviderState(
    private val id: String,
    private val providerMetadataSupport: AcpProviderMetadataSupport,
) {
    var contextCompactionMetadata: AcpContextCompactionMetadata? = null
        private set
    var providerTitle: String? = null
        private set
    var isSubagentTool: Boolean = false
        private set
    var isAsyncSubagentLaunch: Boolean = false
        private set
    /**
     * Only read through isInternalSubagentControlCall, and set only from raw input.
     */
    private var isCollaborationControlTool: Boolean = false
    var isBackgrounded: Boolean = false
        private set
    var isDeferredToolSelector: Boolean = false
        private set
    var skillToolName: String? = null
        private set
    var skillToolPath: String? = null
        private set
    var parentToolCallId: String? = null
        private set
    var isMcpToolCall: Boolean = false
        private set
    private var meta: JsonElement? = null

    /**
     * Whether the provider metadata of the last meta update marks the tool as using direct MCP arguments.
     */
    val usesDirectMcpArguments: Boolean
        get() = providerMetadataSupport.tool(meta = meta).usesDirectMcpArguments

    /**
     * A collaboration control call that carries no subagent-specific metadata.
     */
    val isInternalSubagentControlCall: Boolean
        get() = isCollaborationControlTool && !isSubagentTool

    /**
     * True as soon as any one of the three subagent signals is present.
     */
    val isLegacySubagentActivity: Boolean
        get() = isSubagentTool || isInternalSubagentControlCall || parentToolCallId != null

    /**
     * The copy shares the same meta element reference. Later updates to this instance reassign
     * fields and leave the snapshot unchanged.
     */
    fun getSnapshot(): ToolCallProviderState {
        return ToolCallProviderState(id, providerMetadataSupport).also { copy ->
            copy.contextCompactionMetadata = contextCompactionMetadata
            copy.providerTitle = providerTitle
            copy.isSubagentTool = isSubagentTool
            copy.isAsyncSubagentLaunch = isAsyncSubagentLaunch
            copy.isCollaborationControlTool = isCollaborationControlTool
            copy.isBackgrounded = isBackgrounded
            copy.isDeferredToolSelector = isDeferredToolSelector
            copy.skillToolName = skillToolName
            copy.skillToolPath = skillToolPath
            copy.parentToolCallId = parentToolCallId
            copy.isMcpToolCall = isMcpToolCall
            copy.meta = meta
        }
    }

    fun updateMeta(meta: JsonElement) {
        updateContextCompactionMetadata(meta)
        val metadata = providerMetadataSupport.tool(meta = meta)
        metadata.title?.let { providerTitle = it }
        // A parent id equal to this call's own id clears the field. For example, id "t1" with
        // parent "t1" yields null rather than a self-reference.
        metadata.parentToolCallId?.let { parentId ->
            parentToolCallId = parentId.takeIf { it != id }
        }
        isSubagentTool = isSubagentTool || metadata.isSubagent
        isAsyncSubagentLaunch = isAsyncSubagentLaunch || metadata.isAsyncSubagentLaunch
        isDeferredToolSelector = isDeferredToolSelector || metadata.isDeferredToolSelector
        // The first non-null skill name or path wins, and later metadata cannot replace it.
        skillToolName = skillToolName ?: metadata.skillName
        skillToolPath = skillToolPath ?: metadata.skillPath
        val metadataObject = meta as? JsonObject
        // Unlike the sticky flags, this can switch from true back to false. A missing key or a
        // non-boolean value leaves it unchanged.
        metadataObject?.get("is_mcp_tool_call")?.let { value ->
            val flag = (value as? JsonPrimitive)?.booleanOrNull
            if (flag != null) isMcpToolCall = flag
        }

        updateBackgroundedMarker(meta)
        // Stored last so that usesDirectMcpArguments reads the newest meta.
        this.meta = meta
    }

    private fun updateBackgroundedMarker(meta: JsonElement) {
        // Follows jetbrains.air.asyncTasks.backgrounded. A missing or non-object level at any step
        // leaves the flag as it was.
        val jetbrains = (meta as? JsonObject)?.get("jetbrains") as? JsonObject ?: return
        val air = jetbrains["air"] as? JsonObject ?: return
        val asyncTasks = air["asyncTasks"] as? JsonObject ?: return
        val marker = (asyncTasks["backgrounded"] as? JsonPrimitive)?.booleanOrNull
        isBackgrounded = isBackgrounded || marker == true
    }

    private fun updateContextCompactionMetadata(meta: JsonElement) {
        val metaObject = meta as? JsonObject ?: return
        // A missing key keeps any previously parsed compaction metadata.
        val metadataValue = metaObject["contextCompaction"] ?: return

        (metadataValue as? JsonPrimitive)?.booleanOrNull?.let { isContextCompactionTool ->
            if (isContextCompactionTool) {
                // A boolean true yields default metadata. False falls through to the object check,
                // which fails for a primitive, so nothing changes.
                contextCompactionMetadata = AcpContextCompactionMetadata()
                return
            }
        }

        val details = metadataValue as? JsonObject ?: return
        // Only version 1 details are parsed, and any other version is ignored entirely.
        if ((details["version"] as? JsonPrimitive)?.intOrNull != 1) return
        // A trigger other than "manual" or "automatic" becomes null, but the metadata is still
        // built.
        val trigger = (details["trigger"] as? JsonPrimitive)?.contentOrNull
            ?.takeIf { it == "manual" || it == "automatic" }
        contextCompactionMetadata = AcpContextCompactionMetadata(
            trigger = trigger,
            preTokens = nonNegativeLong(details, "preTokens"),
            postTokens = nonNegativeLong(details, "postTokens"),
            durationMs = nonNegativeLong(details, "durationMs"),
            error = (details["error"] as? JsonPrimitive)?.contentOrNull?.takeIf(String::isNotBlank),
        )
    }

    /**
     * Raw input only contributes the collaboration and subagent flags, both OR-ed so they never
     * reset.
     */
    fun updateRawInput(rawInput: JsonElement, title: String?) {
        val metadata = providerMetadataSupport.tool(rawInput = rawInput, title = title)
        isCollaborationControlTool = isCollaborationControlTool || metadata.isCollaborationControl
        isSubagentTool = isSubagentTool || metadata.isSubagent
    }

    /**
     * Negative or non-numeric values become null. For example, -5 and "abc" both give null, while
     * 0 is kept.
     */
    private fun nonNegativeLong(details: JsonObject, key: String): Long? =
        (details[key] as? JsonPrimitive)?.longOrNull?.takeIf { it >= 0L }
}
