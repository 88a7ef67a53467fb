/*
 * Shared logger and the registry key that can switch off the legacy pairing protocol.
 */
package com.intellij.junie.rpc.ide.rpc.pairing

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<PairLegacyProtocol>()

internal const val PAIR_LEGACY_PROTOCOL_REGISTRY_KEY: String = "air.junie.pair.legacy.protocol"
