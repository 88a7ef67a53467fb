package com.intellij.air.frontend.genui.swing

import com.intellij.diff.tools.util.base.TextDiffSettingsHolder

/**
 * Path given to a file diff when neither a git header nor a ---/+++ line names one.
 */
const val UNNAMED_DIFF = "diff"

// Row placed between consecutive hunks of one file.
private const val HUNK_GAP = "\u22ef"

// Matches a unified-diff hunk header like @@ -3,2 +3,3 @@ (lengths optional).
private val HUNK_HEADER = Regex("""^@@ -\d+(?:,(\d+))? \+\d+(?:,(\d+))? @@""")

/** Splits unified-diff text into one [GenUiFileDiff] per file block. */
fun parseUnifiedDiff(text: String): List<GenUiFileDiff> {
  val files = mutableListOf<GenUiFileDiff>()
  var path: String? = null
  val before = StringBuilder()
  val after = StringBuilder()
  var added = 0
  var removed = 0
  var hunks = 0
  var fromGitHeader = false
  // Remaining old-/new-side line counts in the current hunk; >0 means we're reading a hunk body.
  var oldLeft = 0
  var newLeft = 0
  fun flush() {
    // A block with no hunk produces a file entry only when a git header named it.
    if (fromGitHeader || hunks > 0) {
      // Every appended line ends in a newline, so only the final one is trimmed here.
      files += GenUiFileDiff(path ?: UNNAMED_DIFF, before.toString().removeSuffix("\n"), after.toString().removeSuffix("\n"), added, removed)
    }
    path = null
    added = 0
    removed = 0
    before.clear()
    after.clear()
    hunks = 0
    fromGitHeader = false
    oldLeft = 0
    newLeft = 0
  }
  for (line in text.lines()) {
    when {
      // Inside a hunk, every line is body — content that merely starts with "---"/"+++" must not
      // be mistaken for a file header.
      oldLeft > 0 || newLeft > 0 -> when {
        line.startsWith("\\") -> { } // "\ No newline at end of file" marker — not line content
        // The one-character marker is dropped. A removed line counts only against the old side.
        line.startsWith("-") -> { before.append(line, 1, line.length).append('\n'); oldLeft--; removed++ }
        line.startsWith("+") -> { after.append(line, 1, line.length).append('\n'); newLeft--; added++ }
        else -> { // context lines (and a defensively omitted leading space) count against both sides
          val content = line.removePrefix(" ")
          before.append(content).append('\n'); after.append(content).append('\n'); oldLeft--; newLeft--
        }
      }
      // For "diff --git a/x.kt b/x.kt" the path is "x.kt". Without " b/", the last space-separated
      // token is used.
      line.startsWith("diff --git ") -> { flush(); path = line.substringAfterLast(" b/", line.substringAfterLast(' ')); fromGitHeader = true }
      // The new-side name overrides the git header. "/dev/null" (a deleted file) keeps the earlier
      // path.
      line.startsWith("+++ ") -> line.removePrefix("+++ ").removePrefix("b/").let { if (it != "/dev/null") path = it }
      // The old-side name is used only when nothing else has named the file, so a deletion still
      // gets its old path.
      line.startsWith("--- ") -> if (path == null) line.removePrefix("--- ").removePrefix("a/").let { if (it != "/dev/null") path = it }
      line.startsWith("@@") -> {
        // Malformed header → skip, so unmatched +/- body lines can't leak into the before/after text.
        val header = HUNK_HEADER.find(line) ?: continue
        // A gap row is added on both sides, so before and after stay aligned line for line.
        if (hunks > 0) { before.append(HUNK_GAP).append('\n'); after.append(HUNK_GAP).append('\n') }
        hunks++
        // A missing count defaults to 1 (the unified-diff rule), so the body is still consumed.
        oldLeft = header.groupValues[1].let { if (it.isEmpty()) 1 else it.toInt() }
        newLeft = header.groupValues[2].let { if (it.isEmpty()) 1 else it.toInt() }
      }
      // outside a hunk body and outside a header, anything else (blank separator, "index", "Binary
      // files ...") is not diff content — never treat it as a line to render.
    }
  }
  flush()
  return files
}

/**
 * The diffs carried by one fenced code block. Well-formed unified-diff text is parsed with
 * [parseUnifiedDiff]; otherwise a block tagged as a patch that has `+`/`-` lines falls back to one
 * paired before/after row.
 */
fun diffOfCodeBlock(language: String, code: String): List<GenUiFileDiff> {
  val parsed = parseUnifiedDiff(code)
  if (parsed.isNotEmpty()) return parsed
  // The loose fallback applies only to blocks explicitly tagged as a patch, never to arbitrary
  // code.
  if (language.lowercase() !in setOf("diff", "patch", "udiff", "git-diff")) return emptyList()
  val lines = code.lines()
  if (lines.none { it.startsWith("+") || it.startsWith("-") }) return emptyList()
  // With "-a", "+b" and " c", before is "a\nc" and after is "b\nc".
  val before = lines.filterNot { it.startsWith("+") }.map { it.removePrefix("-").removePrefix(" ") }.joinToString("\n")
  val after = lines.filterNot { it.startsWith("-") }.map { it.removePrefix("+").removePrefix(" ") }.joinToString("\n")
  return listOf(GenUiFileDiff(UNNAMED_DIFF, before, after, lines.count { it.startsWith("+") }, lines.count { it.startsWith("-") }))
}

private const val DIFF_PLACE = "AgentUiSwing"

// Let the diff viewer collapse the unchanged context around each hunk instead of every diff
// rendering fully expanded. The setting is shared by all diffs presented with this place string,
// so it's applied once, the first time a diff is shown.
private const val DIFF_CONTEXT_LINES = 4

private var collapseSet = false

/**
 * The flag is set before the settings are applied, so later calls return at once.
 */
internal fun collapseUnchangedOnce() {
  if (collapseSet) return
  collapseSet = true
  TextDiffSettingsHolder.TextDiffSettings.getSettings(DIFF_PLACE).apply {
    expandByDefault = false
    contextRange = DIFF_CONTEXT_LINES
  }
}
