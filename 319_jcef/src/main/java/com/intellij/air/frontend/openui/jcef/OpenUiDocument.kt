package com.intellij.air.frontend.openui.jcef

import com.intellij.air.shared.session.openui.AgentSessionUiView

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * One view, in the shape the OpenUI renderer consumes.
 *
 * [key] identifies a rendering by view id and revision.
 */
internal data class OpenUiDocument(
  val viewId: String,
  val revision: Long,
  val source: String,
  val state: JsonObject,
) {
  /**
   * Computed on each access from the current viewId and revision.
   */
  val key: OpenUiRenderKey get() = OpenUiRenderKey(viewId, revision)

  /**
   * These field names are what the renderer receives, so renaming one changes the JSON it reads.
   */
  fun toJson(): JsonObject = buildJsonObject {
    put("viewId", viewId)
    put("revision", revision)
    put("source", source)
    put("state", state)
  }

  companion object {
    fun of(view: AgentSessionUiView): OpenUiDocument =
      OpenUiDocument(view.viewId, view.revision, view.source, view.state)
  }
}
