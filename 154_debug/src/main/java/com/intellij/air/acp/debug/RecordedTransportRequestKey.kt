/*
 * Private key pairing a procId with a JSON id; data-class equality and hashing compare both
 * fields.
 */
package com.intellij.air.acp.debug

import kotlinx.serialization.json.JsonElement

private data class RecordedTransportRequestKey(
  val procId: String,
  val id: JsonElement,
)
