/*
 * Turns the UI MCP tool's argument object into one of three request kinds, chosen by its "action"
 * string. Present may omit viewId but reads title and source. State and Close each read only a
 * viewId.
 */
package com.intellij.air.backend.session.ui

import com.intellij.air.backend.session.mcp.api.airMcpFail
import com.intellij.air.backend.session.mcp.api.airMcpOptionalString
import com.intellij.air.backend.session.mcp.api.airMcpString
import kotlinx.serialization.json.JsonObject
import kotlin.jvm.JvmField

/** Request shapes parsed from the UI MCP tool arguments. */
private sealed interface UiRequest {
  class Present(@JvmField val viewId: String?, @JvmField val title: String, @JvmField val source: String) : UiRequest

  class State(@JvmField val viewId: String) : UiRequest

  class Close(@JvmField val viewId: String) : UiRequest

  companion object {
    fun parse(arguments: JsonObject): UiRequest {
      // Any action value other than "present", "state" or "close" goes to airMcpFail, with that
      // value placed in a localized message.
      return when (val action = airMcpString(arguments, "action")) {
        "present" -> Present(
          viewId = airMcpOptionalString(arguments, "viewId"),
          title = airMcpString(arguments, "title"),
          source = airMcpString(arguments, "source"),
        )
        "state" -> State(viewId = airMcpString(arguments, "viewId"))
        "close" -> Close(viewId = airMcpString(arguments, "viewId"))
        else -> airMcpFail(AirSessionUiBundle.message("action.unknown", action))
      }
    }
  }
}
