/*
 * Holds the event topic published when notes in other files change.
 */
package com.intellij.air.sdd.wysiwyg.notes

internal object WysNotesTopics {
  const val NOTES_COUNT_INVALIDATED = "notes.countInvalidated"
}
