package com.intellij.air.backend.session.log.storage

import java.util.Arrays

/**
 * Flat packed rows of `(revision, journalOffset, outputOffset, byteLength, baseRevision)`,
 * sorted by `revision` and binary-searched.
 */
private class InlineOutputChunks(
  private var rows: LongArray = LongArray(5),
  var size: Int = 0,
) {

  /** Whether a broken chain has already been reported. */
  private var brokenChainReported = false

  /**
   * Gives -1 when empty, below any stored revision.
   */
  val maxRevision: Long
    get() = if (size == 0) -1L else revision(size - 1)

  fun revision(row: Int): Long = rows[row * 5]
  fun journalOffset(row: Int): Long = rows[row * 5 + 1]
  fun outputOffset(row: Int): Long = rows[row * 5 + 2]
  fun byteLength(row: Int): Int = rows[row * 5 + 3].toInt()
  fun baseRevision(row: Int): Long = rows[row * 5 + 4]

  private fun end(row: Int): Long = outputOffset(row) + byteLength(row)

  fun copy(): InlineOutputChunks {
    // The copy's array is trimmed to exactly size rows, so its next insert reallocates.
    return InlineOutputChunks(rows = rows.copyOf(size * 5), size = size)
  }

  /** Row whose `(revision, end)` matches, or -1. */
  fun find(revision: Long, end: Long): Int {
    var row = firstRowAtOrAfter(revision)
    while (row < size && revision(row) == revision) {
      if (end(row) == end) return row
      row++
    }
    return -1
  }

  /** Base-revision row ending at [end]; the row just before [row] is checked first,
   * then the binary search is used. */
  fun findBase(row: Int, baseRevision: Long, end: Long): Int {
    val previous = row - 1
    // A base row that sits directly before row skips the search.
    if (previous >= 0 && revision(previous) == baseRevision && end(previous) == end) return previous
    return find(baseRevision, end)
  }

  /**
   * Inserts a chunk, idempotent under replay: an existing row with the same `(revision, end)`
   * is replaced in place only when [replace] and kept otherwise.
   */
  fun put(revision: Long, journalOffset: Long, outputOffset: Long, byteLength: Long, baseRevision: Long, replace: Boolean) {
    // Fast path: a revision above the last one appends without a binary search.
    val at = if (size == 0 || revision(size - 1) < revision) size else firstRowAtOrAfter(revision)
    var row = at
    val end = outputOffset + byteLength
    // One revision can hold several rows; they are told apart only by their end offset.
    while (row < size && revision(row) == revision) {
      if (end(row) == end) {
        if (replace) write(row, revision, journalOffset, outputOffset, byteLength, baseRevision)
        return
      }
      row++
    }
    insertAt(row, revision, journalOffset, outputOffset, byteLength, baseRevision)
  }

  /** Adds [other]'s rows absent from this state — never a replacement. */
  fun addAbsent(other: InlineOutputChunks) {
    for (row in 0 until other.size) {
      put(other.revision(row), other.journalOffset(row), other.outputOffset(row), other.byteLength(row).toLong(), other.baseRevision(row), replace = false)
    }
  }

  /** Warns about a delta whose base chunk is absent, only once per index. */
  fun reportBrokenChain(id: String, baseRevision: Long, end: Long) {
    if (brokenChainReported) return
    brokenChainReported = true
    LOG.warn("Inline output $id has no chunk for revision $baseRevision ending at byte $end; its earlier content is unreadable")
  }

  /** First row whose revision is >= [revision]. */
  private fun firstRowAtOrAfter(revision: Long): Int {
    var low = 0
    var high = size
    while (low < high) {
      // ushr keeps the midpoint non-negative even if low + high overflows Int.
      val middle = (low + high) ushr 1
      if (revision(middle) < revision) low = middle + 1 else high = middle
    }
    return low
  }

  private fun insertAt(row: Int, revision: Long, journalOffset: Long, outputOffset: Long, byteLength: Long, baseRevision: Long) {
    val required = (size + 1) * 5
    if (required > rows.size) {
      // Grows by about half, rounded down to whole rows, plus one row, e.g. 20 longs become 35.
      // Capacity stays a multiple of 5.
      rows = rows.copyOf(maxOf(required, rows.size + (rows.size shr 1) / 5 * 5 + 5))
    }
    if (row < size) {
      // Shifts the tail right by one row before size grows, opening a gap at row.
      rows.copyInto(rows, row * 5 + 5, row * 5, size * 5)
    }
    size++
    write(row, revision, journalOffset, outputOffset, byteLength, baseRevision)
  }

  private fun write(row: Int, revision: Long, journalOffset: Long, outputOffset: Long, byteLength: Long, baseRevision: Long) {
    val at = row * 5
    rows[at] = revision
    rows[at + 1] = journalOffset
    rows[at + 2] = outputOffset
    rows[at + 3] = byteLength
    rows[at + 4] = baseRevision
  }
}
