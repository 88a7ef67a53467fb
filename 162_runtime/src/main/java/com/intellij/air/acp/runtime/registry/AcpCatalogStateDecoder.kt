/*
 * Computes the next AcpCatalogState from a mirror read, a pending read or the loss of the channel,
 * reusing earlier decoded values where it can. next picks the path for the input. A Read mirror
 * goes to decode, which builds each field from one top-level JSON key. Earlier state is reused
 * only when it came from the channel under the same binding instance. On channel loss,
 * withoutChannel keeps the last known catalog data but clears the runtime flag and the in-flight
 * refresh. Top-level helpers map refresh wire strings to enums and back.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeMirrorState
import com.intellij.openapi.diagnostic.Logger
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.longOrNull

internal object AcpCatalogStateDecoder {

  /**
   * Mirror states other than Read, and Pending inputs, keep the earlier channel state for this
   * binding, or fall back to NOT_READ if there is none.
   */
  fun next(previous: AcpCatalogState, input: AcpCatalogInput): AcpCatalogState =
    when (input) {
      is AcpCatalogInput.Mirror -> when (val mirror = input.state) {
        is AirIdeMirrorState.Read -> decode(previous.ofBinding(input.binding), mirror.state, input.binding, input.bind)
        else -> previous.ofBinding(input.binding) ?: AcpCatalogState.NOT_READ
      }
      is AcpCatalogInput.Pending -> previous.ofBinding(input.binding) ?: AcpCatalogState.NOT_READ
      AcpCatalogInput.WithoutChannel -> withoutChannel(previous)
    }

  private fun withoutChannel(previous: AcpCatalogState): AcpCatalogState {
    // Only channel-decoded state carries data worth keeping, so NOT_READ or an already detached
    // state resets to the empty constant.
    if (previous.source != AcpCatalogStateSource.CHANNEL) return AcpCatalogState.WITHOUT_CHANNEL
    val empty = AcpCatalogState.WITHOUT_CHANNEL
    // A registry load still in progress is shown as unavailable once the channel is gone.
    val registryView = if (previous.registryView.status is AcpRegistryStatus.InProgress) {
      previous.registryView.copy(status = AcpRegistryStatus.Unavailable)
    }
    else {
      previous.registryView
    }
    // The json field is replaced with the empty constant's JSON, so the next decode finds no
    // identical element and decodes every part afresh.
    return AcpCatalogState(
      source = AcpCatalogStateSource.WITHOUT_CHANNEL,
      isRuntimeStarted = false,
      registryView = registryView,
      registryRefresh = previous.registryRefresh.copy(inFlight = null),
      localAgents = previous.localAgents ?: empty.localAgents,
      localError = previous.localError,
      overlay = previous.overlay,
      entries = previous.entries,
      json = empty.json
    )
  }

  private fun AcpCatalogState.ofBinding(binding: AcpCatalogBindingKey): AcpCatalogState? =
    when (source) {
      // Reference equality: a new binding key object discards reuse even if it compares equal.
      AcpCatalogStateSource.CHANNEL -> takeIf { it.binding === binding }
      AcpCatalogStateSource.NOT_READ, AcpCatalogStateSource.WITHOUT_CHANNEL -> null
    }

  private fun decode(before: AcpCatalogState?, json: JsonObject, binding: AcpCatalogBindingKey, bind: AcpCatalogBind): AcpCatalogState {
    // Reuses the previous value when the part's JSON element is the same instance as before.
    fun <T> part(key: String, value: AcpCatalogState.() -> T, decode: (JsonElement?) -> T): T {
      val part = json[key]
      // For example, if the "local" element is the same object as last time, both localAgents and
      // localError are copied instead of being decoded again.
      return if (before != null && part === before.json[key]) before.value() else decode(part)
    }
    return AcpCatalogState(
      source = AcpCatalogStateSource.CHANNEL,
      isRuntimeStarted = ((json["runtime"] as? JsonObject)?.get("started") as? JsonPrimitive)?.booleanOrNull ?: false,
      registryView = part("registry", { registryView }, this::registryView),
      registryRefresh = part("registryRefresh", { registryRefresh }, this::registryRefresh),
      localAgents = part("local", { localAgents }, ::localAgents),
      localError = part("local", { localError }, ::localError),
      overlay = part("overlay", { overlay }, ::catalogOverlay),
      entries = part("entries", { entries }, ::catalogEntries),
      json = json,
      binding = binding,
      bind = bind,
    )
  }

  private fun registryView(part: JsonElement?): AcpRegistryView {
    // A missing or non-object registry part yields the NOT_READ registry view.
    val registry = part as? JsonObject ?: return AcpCatalogState.NOT_READ.registryView
    val status = when (val text = registry.stringField("status")) {
      "inProgress" -> AcpRegistryStatus.InProgress
      "unavailable" -> AcpRegistryStatus.Unavailable
      "ready" -> (registry["catalog"] as? JsonObject)?.let { AcpRegistryStatus.Ready(AcpRegistryCatalog.of(it)) }
                 ?: AcpRegistryStatus.Unavailable
      else -> {
        logger.warn("The registry part has the status $text, which this IDE does not know")
        AcpRegistryStatus.Unavailable
      }
    }
    // Unlike status, an unknown or missing origin falls back to DEFAULT without a warning.
    val origin = when (registry.stringField("origin")) {
      "localFile" -> AcpRegistryOrigin.LOCAL_FILE
      "organization" -> AcpRegistryOrigin.ORGANIZATION
      "customUrl" -> AcpRegistryOrigin.CUSTOM_URL
      "nightly" -> AcpRegistryOrigin.NIGHTLY
      else -> AcpRegistryOrigin.DEFAULT
    }
    return AcpRegistryView(status, origin, registry.stringField("organizationName"))
  }

  fun registryRefresh(part: JsonElement?): AcpRegistryRefreshState {
    val refresh = part as? JsonObject ?: return AcpRegistryRefreshState.NONE
    // A missing or non-numeric generation counts as 0.
    val generation = (refresh["generation"] as? JsonPrimitive)?.longOrNull ?: 0L
    // inFlight is non-null only when the JSON has an inFlight object; its trigger is parsed the
    // same way as the last refresh's trigger.
    val inFlight = (refresh["inFlight"] as? JsonObject)?.let { refreshTrigger(it.stringField("trigger")) }
    val last = (refresh["last"] as? JsonObject)?.let {
      val result = refreshResult(it.stringField("result"), it.stringField("reason"))
      AcpRegistryRefreshEnd(
        trigger = refreshTrigger(it.stringField("trigger")),
        result = result,
      )
    }
    return AcpRegistryRefreshState(generation, inFlight, last)
  }
}

private val logger = Logger.getInstance(AcpCatalogStateDecoder::class.java)

internal fun refreshTrigger(text: String?): AcpRegistryRefreshTrigger =
  when (text) {
    "startup" -> AcpRegistryRefreshTrigger.STARTUP
    "management" -> AcpRegistryRefreshTrigger.MANAGEMENT
    "forced" -> AcpRegistryRefreshTrigger.FORCED
    "scheduled" -> AcpRegistryRefreshTrigger.SCHEDULED
    else -> AcpRegistryRefreshTrigger.OTHER
  }

/**
 * Inverse of refreshTrigger. "other" hits refreshTrigger's else branch, so all five values survive
 * a round trip.
 */
internal fun AcpRegistryRefreshTrigger.toWire(): String =
  when (this) {
    AcpRegistryRefreshTrigger.STARTUP -> "startup"
    AcpRegistryRefreshTrigger.MANAGEMENT -> "management"
    AcpRegistryRefreshTrigger.FORCED -> "forced"
    AcpRegistryRefreshTrigger.SCHEDULED -> "scheduled"
    AcpRegistryRefreshTrigger.OTHER -> "other"
  }

/**
 * Any result other than success or cancelled, including null, becomes Failed, and only then is
 * reason read, with unknown reasons mapped to OTHER.
 */
internal fun refreshResult(result: String?, reason: String?): AcpRegistryRefreshResult =
  when (result) {
    "success" -> AcpRegistryRefreshResult.Success
    "cancelled" -> AcpRegistryRefreshResult.Cancelled
    else -> AcpRegistryRefreshResult.Failed(
      when (reason) {
        "timeout" -> AcpRegistryRefreshFailureReason.TIMEOUT
        "invalidPayload" -> AcpRegistryRefreshFailureReason.INVALID_PAYLOAD
        "saveFailed" -> AcpRegistryRefreshFailureReason.SAVE_FAILED
        "network" -> AcpRegistryRefreshFailureReason.NETWORK
        else -> AcpRegistryRefreshFailureReason.OTHER
      }
    )
  }
