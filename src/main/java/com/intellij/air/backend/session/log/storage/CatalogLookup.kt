/*
 * Sealed marker for catalog lookup states, implemented by CatalogReady and CatalogLoading.
 */
package com.intellij.air.backend.session.log.storage

internal sealed interface CatalogLookup
