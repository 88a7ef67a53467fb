/*
 * Builds lookups over a list of findings so callers can fetch one by id, or all at a place,
 * without scanning. build walks the list once, filling the id map and grouping findings with a
 * PlacedAnchor by place; findings with other anchors are reached only through findings and byId.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.anchor.CodeNotePlace
import com.intellij.air.codeNotes.api.anchor.PlacedAnchor
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.Finding

/** O(1) lookups over the findings by id and by place. */
internal class CodeNotesIndex private constructor(
  val findings: List<Finding>,
  private val byId: Map<CodeNoteId, Finding>,
  private val byPlace: Map<CodeNotePlace, List<Finding>>,
) {
  /**
   * If two findings share an id, the later one in the list wins.
   */
  fun byId(findingId: CodeNoteId): Finding? = byId[findingId]

  /** Findings anchored at [place], or empty. */
  fun byPlace(place: CodeNotePlace): List<Finding> = byPlace[place] ?: emptyList()

  fun byPlaces(places: Collection<CodeNotePlace>): List<Finding> {
    // Zero or one place uses the map; several places scan findings once, so results keep list
    // order and each finding appears once.
    if (places.size <= 1) return places.firstOrNull()?.let { byPlace(it) } ?: emptyList()
    val wanted = places.toSet()
    return findings.filter { (it.anchor as? PlacedAnchor)?.place in wanted }
  }

  companion object {
    val EMPTY = CodeNotesIndex(emptyList(), emptyMap(), emptyMap())

    fun build(findings: List<Finding>): CodeNotesIndex {
      // Empty input reuses the shared EMPTY instance.
      if (findings.isEmpty()) return EMPTY
      val byId = HashMap<CodeNoteId, Finding>(findings.size)
      val byPlace = HashMap<CodeNotePlace, MutableList<Finding>>()
      for (finding in findings) {
        byId[finding.id] = finding
        val anchor = finding.anchor as? PlacedAnchor ?: continue
        byPlace.getOrPut(anchor.place) { ArrayList(2) }.add(finding)
      }
      return CodeNotesIndex(findings, byId, byPlace)
    }
  }
}
