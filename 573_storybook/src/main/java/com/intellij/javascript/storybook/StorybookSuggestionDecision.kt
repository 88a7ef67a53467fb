package com.intellij.javascript.storybook

import java.util.Locale
import org.jetbrains.annotations.ApiStatus

// Scope prefix of Storybook packages.
private const val STORYBOOK_PACKAGE_SCOPE = "@storybook/"

// Bare specifier form (`from 'storybook/test'`).
private const val STORYBOOK_PACKAGE_ROOT = "storybook/"

// A bare specifier only counts when it follows an opening quote; otherwise
// unrelated `xstorybook/` substrings would false-positive.
private const val MODULE_SPECIFIER_QUOTES = "'\"`"

// Lowercase: compared against the lowercased file extension.
private val SCANNED_EXTENSIONS =
  setOf("ts", "tsx", "mts", "cts", "js", "jsx", "mjs", "cjs", "svelte", "vue")

// Dismissal keys for the ready and the upgrade offers.
private const val READY_DISMISSED_KEY = "javascript.storybook.connect.suggestion.dismissed"
private const val UPGRADE_DISMISSED_KEY = "javascript.storybook.connect.upgrade.suggestion.dismissed"

private const val NODE_MODULES = "node_modules"
private const val STORYBOOK_CONFIG_DIR = ".storybook"
private const val PACKAGE_JSON = "package.json"
private const val STORY_FILE_INFIX = ".stories."

/**
 * Optional operator, optional spaces, optional `v`, then the first digit run. Examples: `^10.0.1`
 * gives 10, `>= 9` gives 9, `10.x` gives 10, and `latest` gives no match.
 */
private val VERSION_MAJOR_PATTERN = Regex("""(?:\^|~|>=|>|=)?\s*v?(\d+)""")

/** Lowest Storybook major version the plugin serves without an upgrade. */
@ApiStatus.Internal
const val MINIMUM_STORYBOOK_MAJOR_VERSION = 10

/**
 * Maximum number of Storybook major versions behind the minimum that still
 * get the upgrade offer.
 */
@ApiStatus.Internal
const val MAX_AUTOMATIC_MAJOR_GAP = 2

/** Maps a declared major to its offer shape. The minimum itself is [StorybookSuggestionKind.Ready]. */
@ApiStatus.Internal
fun deriveStorybookSuggestion(major: Int?): StorybookSuggestionKind = when {
  // With minimum 10 and gap 2: 10 and up is Ready, 9 and 8 are UpgradeSupported, 7 and below are
  // TooFarBehind.
  major == null -> StorybookSuggestionKind.UnknownVersion
  major >= MINIMUM_STORYBOOK_MAJOR_VERSION -> StorybookSuggestionKind.Ready
  MINIMUM_STORYBOOK_MAJOR_VERSION - major <= MAX_AUTOMATIC_MAJOR_GAP -> StorybookSuggestionKind.UpgradeSupported
  else -> StorybookSuggestionKind.TooFarBehind
}

/**
 * Whether the offer carries a "Learn more" action: only for the offers that
 * need a Storybook upgrade first (UpgradeSupported and TooFarBehind).
 */
@ApiStatus.Internal
fun offersStorybookLearnMore(kind: StorybookSuggestionKind): Boolean = when (kind) {
  // No else branch, so adding a kind fails to compile until it is placed here.
  StorybookSuggestionKind.UpgradeSupported, StorybookSuggestionKind.TooFarBehind -> true
  StorybookSuggestionKind.Ready, StorybookSuggestionKind.UnknownVersion -> false
}

/**
 * Which Storybook trace [filePath] (an '/'-separated path) is, if any: a file
 * under `.storybook/`, a `package.json`, or a story file. Anything under
 * `node_modules` is skipped.
 */
@ApiStatus.Internal
fun matchStorybookSuggestionFile(filePath: String): StorybookSuggestionFileMatch? {
  // Slashes are needed on both sides, so a folder like `my_node_modules` is not excluded.
  if (filePath.contains("/$NODE_MODULES/")) return null

  // Checked before the file name, so a package.json inside `.storybook/` counts as CONFIG_DIR.
  if (filePath.contains("/$STORYBOOK_CONFIG_DIR/")) return StorybookSuggestionFileMatch.CONFIG_DIR

  val fileName = filePath.substringAfterLast('/')
  if (fileName == PACKAGE_JSON) return StorybookSuggestionFileMatch.PACKAGE_JSON

  // Any Storybook-named source file is definitive.
  if (fileName.contains(STORY_FILE_INFIX)) return StorybookSuggestionFileMatch.STORY_FILE

  return null
}

/**
 * Number of leading characters scanned for a Storybook import. Imports sit at
 * the top of a file, so the cap bounds read time and memory on large files.
 */
@ApiStatus.Internal
const val MAX_SCANNED_PREFIX_CHARS = 16 * 1024

/** Source files larger than this are not classified. */
@ApiStatus.Internal
const val MAX_SCANNED_FILE_BYTES: Long = 1024 * 1024

/** Whether [filePath] is a source file that could import Storybook. */
@ApiStatus.Internal
fun isStorybookImportScanCandidate(filePath: String): Boolean {
  // Files already classified by path are never read for imports.
  if (matchStorybookSuggestionFile(filePath) != null) return false
  // Still needed because the match above returns null for node_modules paths, the same as for
  // unmatched files.
  if (filePath.contains("/$NODE_MODULES/")) return false
  val fileName = filePath.substringAfterLast('/')
  // A name without a dot yields "" and is rejected. `Foo.TSX` is accepted after lowercasing.
  return fileName.substringAfterLast('.', "").lowercase(Locale.ROOT) in SCANNED_EXTENSIONS
}

/**
 * Whether [text] contains a Storybook import: a Storybook-scoped specifier
 * (`@storybook/...`), or the bare `storybook/` subpath form
 * (`from 'storybook/test'`) — the latter only when it follows an opening
 * quote, so `xstorybook/` does not false-positive.
 */
@ApiStatus.Internal
fun containsStorybookImport(text: CharSequence): Boolean {
  // Imports appear at the top of a file; bounding the scan keeps a huge file
  // from being read in full.
  val prefix =
    if (text.length <= MAX_SCANNED_PREFIX_CHARS) text
    else text.subSequence(0, MAX_SCANNED_PREFIX_CHARS)
  if (prefix.contains(STORYBOOK_PACKAGE_SCOPE)) return true
  var index = prefix.indexOf(STORYBOOK_PACKAGE_ROOT)
  while (index >= 0) {
    // A match at index 0 has no preceding character and is not counted. In `'storybook/test'` the
    // quote qualifies it.
    if (index > 0 && prefix[index - 1] in MODULE_SPECIFIER_QUOTES) return true
    // Searching from index + 1 guarantees progress, so the loop ends.
    index = prefix.indexOf(STORYBOOK_PACKAGE_ROOT, index + 1)
  }
  return false
}

/**
 * Best-effort declared Storybook major from [versionRanges] (package name to
 * version range).
 */
@ApiStatus.Internal
fun declaredStorybookMajorVersion(versionRanges: Map<String, String>): Int? {
  // Prefer the `storybook` package's range, then any `@storybook/*` package.
  versionRanges["storybook"]?.let { range -> parseMajorVersion(range)?.let { return it } }
  for ((name, range) in versionRanges) {
    if (isStorybookPackageName(name)) parseMajorVersion(range)?.let { return it }
  }
  return null
}

@ApiStatus.Internal
fun isStorybookPackageName(name: String): Boolean =
  name == "storybook" || name.startsWith(STORYBOOK_PACKAGE_SCOPE)

/**
 * First numeric major in a package.json range like `^10.0.1`, `~9.1.11`, `>=10`,
 * `v9`, or `10.x`. Returns `null` for ranges without a number (`latest`, `*`),
 * for protocol ranges (`workspace:*`) and for upper-bound ranges.
 */
@ApiStatus.Internal
fun parseMajorVersion(versionRange: String): Int? {
  // Trimming first keeps leading spaces from hiding a `<` prefix.
  val trimmed = versionRange.trim()
  // Upper-bound (`<10`, `<=10`) and protocol (`workspace:*`) ranges name no usable major.
  if (trimmed.startsWith('<') || ':' in trimmed) return null
  // A digit run too long for an Int yields null rather than throwing.
  return VERSION_MAJOR_PATTERN.find(trimmed)?.groupValues?.get(1)?.toIntOrNull()
}
