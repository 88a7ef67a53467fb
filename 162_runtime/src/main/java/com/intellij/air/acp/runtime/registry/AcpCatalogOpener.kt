package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.airIde.AirIdeChannelOpener
import com.intellij.air.shared.airIde.AirIdeRpcException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Provides `acpCatalogOpen` params: the paths, the current value of every registry flow that has a policy key
 * (keys without one are omitted), and the watch flag.
 *
 * [lastOpen] records what the last envelope carried: the full flow reports and the policy values actually sent,
 * by report type.
 */
internal class AcpCatalogOpener(
  private val environment: AcpCatalogEnvironment,
  private val inputs: AcpCatalogInputs,
) : AirIdeChannelOpener {
  override val method: String get() = "x-air-ide/acpCatalogOpen"

  @Volatile var lastOpen: Opened? = null
    private set

  /** Suspend path. Paths are cached after the first lookup; [inputs] are evaluated on the IO dispatcher. */
  override suspend fun params(): JsonObject {
    // Paths are looked up once and reused on later opens; only the flow inputs are read again on
    // each call.
    val paths = this.paths ?: environment.pathsAsync().also { this.paths = it }
    val reports = withContext(Dispatchers.IO) { reportsOf(inputs.flows()) }
    return paramsOf(paths, reports)
  }

  /** Caller-blocking path — same semantics, [inputs] evaluated inline. */
  override fun paramsBlocking(): JsonObject = paramsOf(this.paths ?: environment.paths().also { this.paths = it }, reportsOf(inputs.flows()))

  /**
   * Both params paths end here, so the wire shape and lastOpen are the same either way.
   */
  private fun paramsOf(paths: AcpCatalogPaths, reports: List<Report>): JsonObject {
    val sent = HashMap<String, JsonElement>()
    val params = buildJsonObject {
      put("paths", paths.toWire())
      put("policy", buildJsonObject {
        for (r in reports) {
          val key = r.policyKey ?: continue // reports without a policy key are not sent
          val flow = r.flow.value
          // Keyed by report type, not policy key; if two reports share a type, the later value is
          // kept.
          sent[r.type] = flow
          put(key, flow)
        }
      })
      put("watch", paths.watch)
    }
    // Set on every build, so this reflects the most recent params call.
    lastOpen = Opened(reports, sent)
    return params
  }

  @Volatile var paths: AcpCatalogPaths? = null
    private set

  /**
   * Besides the base rule, a pathConflict reason is also treated as final.
   */
  override fun isFinal(error: AirIdeRpcException): Boolean = super.isFinal(error) || error.reason == "pathConflict"

  /** What one OPEN envelope carried: the full flow reports and the policy values actually put on the wire,
   *  by report type. */
  data class Opened(val flows: List<Report>, val sentFields: Map<String, JsonElement>)

}
