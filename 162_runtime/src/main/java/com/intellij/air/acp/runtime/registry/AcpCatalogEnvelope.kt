package com.intellij.air.acp.runtime.registry

import kotlinx.serialization.json.JsonObject

/** A JSON envelope from the remote channel, tagged with its binding. */
internal class AcpCatalogEnvelope(val bind: AcpCatalogBind, val json: JsonObject)
