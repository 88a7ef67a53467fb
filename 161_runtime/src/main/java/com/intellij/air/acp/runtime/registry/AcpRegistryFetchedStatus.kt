/*
 * Property reference to the fetcher state's status, usable as a getter.
 */
package com.intellij.air.acp.runtime.registry

internal val fetchedRegistryStatus = AcpRegistryFetcherState::status
