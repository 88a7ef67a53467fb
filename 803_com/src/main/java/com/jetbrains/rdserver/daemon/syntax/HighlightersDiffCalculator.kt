/*
 * Diffs two ordered highlighter streams in one merge pass and returns the old entries to drop and
 * the new entries to add. Pairs that match on range and attribute keys appear in neither list. A
 * helper drains one stream into a list and disposes the stream.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>,
                               new: THighlighterIterator<TNew>): Pair<List<TOld?>, List<TNew?>> {
  val highlightersUpdate2Old = ArrayList<TOld?>()
  val highlightersUpdate2New = ArrayList<TNew?>()
  while (!old.atEnd() || !new.atEnd()) {
    // An old entry that starts earlier, such as start 5 against a new start of 10, cannot match,
    // so it goes only to the old list.
    while (!old.atEnd() && (new.atEnd() || old.start < new.start)) {
      highlightersUpdate2Old.add(old.current)
      old.advance()
    }
    // A new entry that ends before the current old one ends goes only to the new list.
    while (!new.atEnd() && (old.atEnd() || old.end > new.end)) {
      highlightersUpdate2New.add(new.current)
      new.advance()
    }
    if (old.atEnd() || new.atEnd()) continue
    // a pair counts as changed unless range and attributes match exactly
    if (old.start != new.start || old.end != new.end || !old.textAttributesKeys.contentEquals(new.textAttributesKeys)) {
      highlightersUpdate2Old.add(old.current)
      highlightersUpdate2New.add(new.current)
    }
    new.advance()
    old.advance()
  }
  assert(old.atEnd() && new.atEnd())
  return highlightersUpdate2Old to highlightersUpdate2New
}

var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

fun <T> THighlighterIterator<T>.toList(): List<T?> {
  val highlighters = ArrayList<T?>()
  try {
    while (!atEnd()) {
      highlighters.add(current)
      advance()
    }

  }
  finally {
    // This runs even when iteration throws, so the iterator is still released.
    dispose()
  }
  return highlighters
}
