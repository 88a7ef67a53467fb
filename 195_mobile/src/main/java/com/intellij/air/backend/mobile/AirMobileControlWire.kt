/*
 * Collects the constants of the mobile control wire format: a protocol version, agent protocol
 * identifiers, message type strings and one shared Json configuration.
 */
package com.intellij.air.backend.mobile

import kotlinx.serialization.json.Json

internal object AirMobileControlWire {
  const val PROTOCOL_VERSION = 1

  /** Classic AHP agent protocol. */
  const val AGENT_PROTOCOL_AHP = "ahp"

  /** End-to-end encrypted AHP agent protocol, version 2. */
  const val AGENT_PROTOCOL_AHP_E2EE_2 = "ahp-e2ee/2"

  /** `connection_decision` reason: the client/host offer no common agent protocol. */
  const val DECISION_REASON_NO_COMMON_PROTOCOL = "no_common_protocol"

  const val TYPE_HELLO: String = "hello"
  const val TYPE_HELLO_ACK: String = "hello_ack"
  const val TYPE_HEARTBEAT: String = "heartbeat"
  const val TYPE_AUTH: String = "auth"
  const val TYPE_BYE: String = "bye"
  const val TYPE_ATTENTION: String = "attention"
  const val TYPE_ATTENTION_RESOLVED: String = "attention_resolved"
  const val TYPE_CONNECTION_DECISION: String = "connection_decision"
  const val TYPE_CONNECTION_REQUEST: String = "connection_request"
  const val TYPE_ERROR: String = "error"

  val JSON: Json = Json {
    // Unknown keys are skipped instead of failing decoding, so a peer can add fields.
    ignoreUnknownKeys = true
    // Properties left at their defaults are still written out.
    encodeDefaults = true
    // Null properties are omitted on encode, and missing keys decode as null for nullable
    // properties.
    explicitNulls = false
  }
}
