/*
 * Catalog lookup state that already holds a finished snapshot.
 */
package com.intellij.air.backend.session.log.storage

internal class CatalogReady(val snapshot: CatalogSnapshot) : CatalogLookup
