package com.intellij.air.sdd.wysiwyg

import kotlinx.serialization.json.Json

/**
 * decodeInboundMessage rejects any inbound message whose version differs from this value.
 */
const val WYS_MD_PROTOCOL_VERSION: Int = 1

/**
 * Maximum size for bridge messages in characters.
 */
internal const val MAX_BRIDGE_MESSAGE_SIZE_CHARS = 1_000_000

/**
 * Maximum size for bridge payloads in bytes (decoded from Base64).
 */
internal const val MAX_BRIDGE_PAYLOAD_BYTES = 2_000_000

/**
 * Shared JSON codec for bridge protocol messages.
 *
 * Unknown keys are ignored and null values are omitted from encoded JSON.
 */
val bridgeJson: Json = Json {
    // Fields this side does not know are skipped instead of failing decode.
    ignoreUnknownKeys = true
    // Properties equal to their default value are left out of encoded JSON.
    encodeDefaults = false
    // Null properties are omitted on encode, and missing nullable fields decode as null.
    explicitNulls = false
}

/**
 * Inbound message types whose envelope must carry a payload.
 */
internal val PAYLOAD_REQUIRED_TYPES: Set<WysMdInboundType> = setOf(
    WysMdInboundType.APPLY_MARKDOWN,
    WysMdInboundType.RUN_PREPARED_HOST_OPERATION,
    WysMdInboundType.REQUEST_SYMBOLS,
    WysMdInboundType.CREATE_NOTE,
    WysMdInboundType.UPDATE_NOTE,
    WysMdInboundType.DELETE_NOTE,
    WysMdInboundType.REQUEST_SYMBOL_ICONS,
    WysMdInboundType.OPEN_LINK,
    WysMdInboundType.OPEN_PROJECT_IMAGE,
    WysMdInboundType.SHOW_INTENTION_ACTIONS,
    WysMdInboundType.APPLY_HIGHLIGHT_QUICK_FIX,
    WysMdInboundType.RUN_SPEC_SCOPE,
    WysMdInboundType.OPEN_PLAN_INSTRUCTION_PICKER,
    WysMdInboundType.OPEN_REFERENCE_CARD_SYMBOL_TARGET,
    WysMdInboundType.OPEN_PLAN_INSTRUCTION,
    WysMdInboundType.OPEN_AC_INSTRUCTION_PICKER,
    WysMdInboundType.OPEN_AC_INSTRUCTION,
    WysMdInboundType.SELECTION_CAPTURED,
    WysMdInboundType.FIND_CARET_MOVED,
    WysMdInboundType.FIND_MATCHES_FILTERED,
    WysMdInboundType.ROUND_TRIP_SNAPSHOT_CAPTURED,
)
