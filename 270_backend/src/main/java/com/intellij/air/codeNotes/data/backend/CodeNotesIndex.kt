/*
 * Indexes a findings list once in build, so later lookups by finding id or by file path are single
 * map reads rather than scans.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteFilePaths
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.anchor.PathBackedAnchor
import com.intellij.air.codeNotes.api.model.Finding

/**
 * Precomputed lookups of findings by id and by normalized file path.
 */
internal class CodeNotesIndex private constructor(
  val findings: List<Finding>,
  private val byId: Map<String, Finding>,
  private val byPath: Map<String, List<Finding>>,
) {
  fun byId(findingId: String): Finding? = byId[findingId]

  /**
   * The argument is not normalized here, so it matches only keys in the form normalizeRelativePath
   * produced; an unknown path gives an empty list.
   */
  fun byPath(path: String): List<Finding> = byPath[path].orEmpty()

  companion object {
    val EMPTY: CodeNotesIndex = CodeNotesIndex(emptyList(), emptyMap(), emptyMap())

    fun build(findings: List<Finding>): CodeNotesIndex {
      if (findings.isEmpty()) return EMPTY

      val byId = HashMap<String, Finding>(findings.size)
      val byPath = HashMap<String, MutableList<Finding>>()
      for (finding in findings) {
        // If two findings share an id, the later one in the list wins.
        byId[finding.id] = finding
        // Findings without a path-backed anchor stay reachable by id but never appear under any
        // path.
        val anchor = finding.anchor as? PathBackedAnchor ?: continue
        byPath.getOrPut(CodeNoteFilePaths.normalizeRelativePath(anchor.file)) { ArrayList(2) }.add(finding)
      }
      return CodeNotesIndex(findings, byId, byPath)
    }
  }
}
