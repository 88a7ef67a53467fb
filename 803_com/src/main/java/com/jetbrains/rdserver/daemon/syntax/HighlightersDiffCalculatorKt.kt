package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

// Returns the highlighters that exist only in `old` (first) and only in `new` (second).
// Highlighters at the same range with different attribute keys end up in both lists.
fun <TOld, TNew> calculateDiff(
  old: THighlighterIterator<TOld>, new: THighlighterIterator<TNew>
) : Pair<List<TOld>, List<TNew>> {
  val removed = mutableListOf<TOld>()
  val added = mutableListOf<TNew>()

  while (!old.atEnd() || !new.atEnd()) {
    while (!old.atEnd() && (new.atEnd() || old.start < new.start)) {
      removed.add(old.current)
      old.advance()
    }
    while (!new.atEnd() && (old.atEnd() || old.end > new.end)) {
      added.add(new.current)
      new.advance()
    }
    if (old.atEnd() || new.atEnd()) continue
    if (old.start != new.start || old.end != new.end ||
        !old.textAttributesKeys.contentEquals(new.textAttributesKeys)) {
      removed.add(old.current)
      added.add(new.current)
    }
    new.advance()
    old.advance()
  }

  assert(old.atEnd() && new.atEnd())
  return Pair(removed, added)
}

var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

fun <T> THighlighterIterator<T>.toList(): List<T> {
  val list = mutableListOf<T>()
  try {
    while (!this.atEnd()) {
      list.add(this.current)
      this.advance()
    }
  } finally {
    this.dispose()
  }
  return list
}
