/*
 * Sorts note interests into three token kinds and turns each source into plain strings with a
 * readable toString. Observe reduces a code-notes query to a type label and a joined parameter
 * list. Push keeps a batch's parent and the simple class names of its actions. Test carries only a
 * description.
 */
package com.intellij.air.backend.sessionNotes

import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.data.backend.api.CodeNotePushBatch
import com.intellij.air.codeNotes.data.backend.api.CodeNotesQuery

/** Describes what an agent session note interest is about: an observed query, a pushed batch, or a test marker. */
sealed interface AgentSessionNoteInterestToken {
  class Observe(
    val queryType: String,
    val parameters: String,
  ) : AgentSessionNoteInterestToken {
    /**
     * The label and the parameters come from two matching when branches over ByFile, ByParents and
     * ByPointers. A file query records its path. The other two join their elements with the
     * default ", " separator.
     */
    constructor(query: CodeNotesQuery) : this(
      queryType = when (query) {
        is CodeNotesQuery.ByFile -> "ByFile"
        is CodeNotesQuery.ByParents -> "ByParents"
        is CodeNotesQuery.ByPointers -> "ByPointers"
      },
      parameters = when (query) {
        is CodeNotesQuery.ByFile -> query.file.path
        is CodeNotesQuery.ByParents -> query.parents.joinToString()
        is CodeNotesQuery.ByPointers -> query.pointers.joinToString()
      },
    )

    override fun toString(): String = "Observe(query=$queryType, parameters=$parameters)"
  }

  class Push(
    val parent: CodeNoteParentRef,
    val actionKinds: List<String>,
  ) : AgentSessionNoteInterestToken {
    constructor(batch: CodeNotePushBatch) : this(
      parent = batch.parent,
      actionKinds = batch.actions.map { it::class.simpleName ?: it::class.java.simpleName },
    )

    constructor(parent: CodeNoteParentRef, vararg actionKinds: String) : this(
      parent = parent,
      actionKinds = actionKinds.toList(),
    )

    override fun toString(): String = "Push(parent=$parent, actions=$actionKinds)"
  }

  class Test(
    val description: String = "test",
  ) : AgentSessionNoteInterestToken {
    override fun toString(): String = "Test($description)"
  }
}
