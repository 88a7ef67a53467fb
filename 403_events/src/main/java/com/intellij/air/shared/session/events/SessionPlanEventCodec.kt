/*
 * Translates the three plan event types in TYPES between typed bodies and JSON payloads. decode
 * dispatches on the event type and builds a SessionReportedPlan through decodePlan and
 * decodeEntries. encode writes the plan back through putPlan and itemObject and leaves out every
 * null field. Entries are written only under "entries", never the legacy "items" key. An entry id
 * made up during decode is then encoded as an explicit id.
 */
package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
object SessionPlanEventCodec {
  val TYPES: Set<SessionEventType> = setOf(
    SessionEventType.PlanCreated,
    SessionEventType.PlanUpdated,
    SessionEventType.PlanRemoved,
  )

  const val PLAN_ID_KEY: String = "planId"

  /**
   * Holds every top-level payload key that decodePlan reads.
   */
  val KEYS: Set<String> = setOf(
    PLAN_ID_KEY,
    "toolCallId",
    "title",
    "entries",
    "items",
    "markdown",
    "markdownDelta",
    "uri",
    "complete",
  )

  const val ENTRIES_KEY: String = "entries"

  const val LEGACY_ITEMS_KEY: String = "items"

  const val MARKDOWN_KEY: String = "markdown"

  const val MARKDOWN_DELTA_KEY: String = "markdownDelta"

  const val URI_KEY: String = "uri"

  const val COMPLETE_KEY: String = "complete"

  private const val ITEM_ID_KEY = "id"
  private const val ITEM_PRIORITY_KEY = "priority"
  private const val LEGACY_ITEM_CONTENT_KEY = "content"

  /**
   * Prefixes made-up entry ids when the payload has no planId.
   */
  const val DEFAULT_PLAN_ID: String = "plan"

  fun decode(
    type: SessionEventType,
    payload: SessionEventPayload,
  ): SessionEventBody.Tool.Plan? = when (type) {
    SessionEventType.PlanCreated -> SessionPlanCreated(decodePlan(payload))
    SessionEventType.PlanUpdated -> SessionPlanUpdated(decodePlan(payload))
    // A removal without a string planId decodes to null instead of throwing, while a type outside
    // TYPES raises an error.
    SessionEventType.PlanRemoved -> payload.string(PLAN_ID_KEY)?.let(::SessionPlanRemoved) ?: return null
    else -> error("Unsupported SessionPlanEventCodec event: $type")
  }

  fun encode(body: SessionEventBody.Tool.Plan): JsonObject {
    return buildJsonObject {
      when (body) {
        is SessionPlanCreated -> putPlan(this, body.plan)
        is SessionPlanUpdated -> putPlan(this, body.plan)
        is SessionPlanRemoved -> put(PLAN_ID_KEY, body.planId)
      }
    }
  }

  private fun decodePlan(payload: SessionEventPayload): SessionReportedPlan {
    val planId = payload.string(PLAN_ID_KEY)
    val toolCallId = payload.string("toolCallId")
    val title = payload.string("title")
    // fallbackId only seeds made-up entry ids, and the plan's own planId stays null when it is
    // missing.
    val fallbackId = planId ?: DEFAULT_PLAN_ID
    return SessionReportedPlan(
      planId = planId,
      toolCallId = toolCallId,
      title = title,
      entries = decodeEntries(payload, fallbackId),
      markdown = payload.string(MARKDOWN_KEY),
      markdownDelta = payload.string(MARKDOWN_DELTA_KEY),
      uri = payload.string(URI_KEY),
      complete = payload.boolean(COMPLETE_KEY),
    )
  }

  private fun decodeEntries(
    payload: SessionEventPayload,
    planId: String,
  ): List<SessionPlanItem>? {
    // The legacy "items" key takes precedence over "entries".
    val values = payload.values(LEGACY_ITEMS_KEY) ?: payload.values(ENTRIES_KEY) ?: return null
    // Non-object elements and items with neither title nor content are dropped, but the index
    // still counts them. With planId "p", a third element lacking an id gets "p:2" even if the
    // first element was skipped.
    return values.mapIndexedNotNull { index, value ->
      val item = (value as? SessionEventValue.Object)?.payload ?: return@mapIndexedNotNull null
      val id = item.string(ITEM_ID_KEY) ?: "$planId:$index"
      // Title falls back to the legacy "content" key.
      val title = item.string("title") ?: item.string(LEGACY_ITEM_CONTENT_KEY) ?: return@mapIndexedNotNull null
      SessionPlanItem(
        id = id,
        title = title,
        status = item.string("status"),
        priority = item.string(ITEM_PRIORITY_KEY),
      )
    }
  }

  private fun putPlan(builder: JsonObjectBuilder, plan: SessionReportedPlan) {
    plan.planId?.let { builder.put(PLAN_ID_KEY, it) }
    plan.toolCallId?.let { builder.put("toolCallId", it) }
    plan.title?.let { builder.put("title", it) }
    // An empty list still writes "entries": [], which keeps it distinct from null entries, which
    // write nothing.
    plan.entries?.let { entries ->
      builder.put(ENTRIES_KEY, JsonArray(entries.map(::itemObject)))
    }
    plan.markdown?.let { builder.put(MARKDOWN_KEY, it) }
    plan.markdownDelta?.let { builder.put(MARKDOWN_DELTA_KEY, it) }
    plan.uri?.let { builder.put(URI_KEY, it) }
    plan.complete?.let { builder.put(COMPLETE_KEY, it) }
  }

  private fun itemObject(item: SessionPlanItem): JsonObject = buildJsonObject {
    put(ITEM_ID_KEY, item.id)
    put("title", item.title)
    item.status?.let { put("status", it) }
    item.priority?.let { put(ITEM_PRIORITY_KEY, it) }
  }
}
