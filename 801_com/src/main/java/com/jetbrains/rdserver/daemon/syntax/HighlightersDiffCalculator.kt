/*
 * Compares two highlighter iterators, walked together like a merge, and returns the old entries
 * that were removed and the new entries that were added. This assumes both sides come in ascending
 * order of start offset. A pair with equal start, end and attribute keys counts as unchanged. The
 * keys are stored on each highlighter as user data. toList drains an iterator into a list.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

var RangeHighlighter.textAttributesKeys: Array<TextAttributesKey>? by userData()

fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, new: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
  val removed: MutableList<TOld> = arrayListOf()
  val added: MutableList<TNew> = arrayListOf()
  while (!old.atEnd() || !new.atEnd()) {
    // old highlighters that start before the current new one are gone
    while (!old.atEnd() && (new.atEnd() || old.start < new.start)) {
      removed.add(old.current)
      old.advance()
    }
    // new highlighters that end before the current old one were added
    while (!new.atEnd() && (old.atEnd() || old.end > new.end)) {
      added.add(new.current)
      new.advance()
    }
    // When one side is exhausted, the outer loop repeats so that the other inner loop flushes
    // whatever remains.
    if (old.atEnd() || new.atEnd()) continue
    // A matching range with different keys counts as a replacement, so old [0,5) and new [0,5)
    // both land in the result.
    if (old.start != new.start || old.end != new.end || !old.textAttributesKeys.contentEquals(new.textAttributesKeys)) {
      removed.add(old.current)
      added.add(new.current)
    }
    new.advance()
    old.advance()
  }
  assert(old.atEnd() && new.atEnd())

  return Pair(removed, added)
}

/**
 * Would dispose the iterator.
 */
fun <T> THighlighterIterator<T>.toList(): List<T> {
  try {
    val result: MutableList<T> = arrayListOf()
    while (!this.atEnd()) {
      result.add(current)
      advance()
    }
    return result
  }
  finally {
    dispose()
  }
}
