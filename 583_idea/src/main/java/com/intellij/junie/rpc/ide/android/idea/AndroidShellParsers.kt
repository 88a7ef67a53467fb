/*
 * Turns raw Android shell output into typed success/error results and extracts data from ANR
 * listings and dropbox bodies. The four result parsers share parseShellResult and differ only in
 * their success test. When a test fails, the error text is the trimmed output, or a fixed fallback
 * message when the output is blank and one was supplied. The ANR helpers split a listing into
 * entry names, join report blocks under header lines, and detect stack frames.
 */
package com.intellij.junie.rpc.ide.android.idea

import com.intellij.junie.rpc.ide.android.api.ClearAppDataResult
import com.intellij.junie.rpc.ide.android.api.SetDarkModeResult
import com.intellij.junie.rpc.ide.android.api.SetNetworkResult
import com.intellij.junie.rpc.ide.android.api.SetPermissionResult

private inline fun <R> parseShellResult(
  output: String,
  blankFallback: String? = null,
  isSuccess: (String) -> Boolean,
  factory: (success: Boolean, error: String) -> R,
): R {
  val trimmed = output.trim()
  return when {
    // The success test runs before the blank check, so a parser whose test accepts empty output
    // never reaches the fallback.
    isSuccess(trimmed) -> factory(true, "")
    // Only parsePmClearOutput passes a fallback. For the other parsers, a blank failure keeps an
    // empty error string.
    trimmed.isEmpty() && blankFallback != null -> factory(false, blankFallback)
    else -> factory(false, trimmed)
  }
}

/**
 * The "Error" prefix is matched case-insensitively and "Exception" case-sensitively anywhere. For
 * example, "error: unknown" fails, while "Wi-Fi enabled" passes.
 */
private fun String.looksLikeShellError(): Boolean =
  startsWith("Error", ignoreCase = true) || contains("Exception")

fun parsePmClearOutput(output: String): ClearAppDataResult =
  parseShellResult(
    output,
    blankFallback = "pm clear returned no output.",
    isSuccess = { trimmed -> trimmed.lineSequence().any { it.trim() == "Success" } },
    factory = ::ClearAppDataResult,
  )

fun parsePmGrantRevokeOutput(output: String): SetPermissionResult =
  parseShellResult(
    output,
    isSuccess = { it.isEmpty() },
    factory = ::SetPermissionResult,
  )

fun parseSvcOutput(output: String): SetNetworkResult =
  parseShellResult(
    output,
    isSuccess = { it.isEmpty() || !it.looksLikeShellError() },
    factory = ::SetNetworkResult,
  )

fun parseUimodeNightOutput(output: String): SetDarkModeResult =
  parseShellResult(
    output,
    isSuccess = { it.isEmpty() || !it.looksLikeShellError() },
    factory = ::SetDarkModeResult,
  )

/** Parses an ANR directory listing into entry names; skips blank lines and lines containing `:`. */
fun parseAnrDirListing(listing: String): List<String> = listing.lineSequence()
  .map { it.trim() }
  .filter { it.isNotEmpty() && !it.contains(':') }
  .toList()

/** Joins the non-blank ANR report blocks into a single text, each under its own header line. */
fun formatAnrReport(blocks: List<AnrReportBlock>): String = buildString {
  for (block in blocks) {
    if (block.body.isBlank()) continue
    // The separator goes before every written block except the first, so skipped blank blocks add
    // no extra gaps.
    if (isNotEmpty()) append("\n\n")
    append("----- ").append(block.header).append(" -----\n")
    append(block.body.trimEnd())
  }
}

/** Heuristic: a dropbox entry counts as an ANR when its body contains stack frames (`at `). */
fun dropboxBodyLooksLikeAnr(body: String): Boolean =
  body.lineSequence().any { it.trimStart().startsWith("at ") }
