package com.intellij.air.frontend.openui.jcef

import com.intellij.air.shared.session.openui.AgentSessionUiStatus
import kotlinx.serialization.json.JsonObject

/** Result reported by the renderer for one render request. */
data class OpenUiRenderReport(
    val key: OpenUiRenderKey,
    val status: AgentSessionUiStatus,
    val formState: JsonObject,
    val error: String?,
)
