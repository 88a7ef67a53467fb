/*
 * Groups context entries by their id string for Kotlin's Grouping operations, and gets a fresh
 * iterator from the source on each sourceIterator call.
 */
package com.intellij.air.frontend.prompt.ui

import kotlin.collections.Grouping

internal class ContextEntryGrouping(
        private val source: Iterable<ContextEntry>,
    ) : Grouping<ContextEntry, String> {
        override fun sourceIterator(): Iterator<ContextEntry> = source.iterator()
        override fun keyOf(element: ContextEntry): String = element.id
    }
