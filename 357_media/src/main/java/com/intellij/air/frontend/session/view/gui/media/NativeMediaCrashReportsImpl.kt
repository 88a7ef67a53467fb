package com.intellij.air.frontend.session.view.gui.media

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.util.SystemProperties
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.time.Instant
import kotlin.io.path.name

/**
 * Detects crash reports left by terminated native helper processes:
 *
 * - a JVM fatal error log `java_error_in*_<pid>.log` in [home];
 * - a macOS `.ips` crash report in one of the [reportFolders].
 * */
internal class NativeMediaCrashReportsImpl(
  private val reportFolders: List<Path>,
  private val home: Path,
) : NativeMediaCrashReports {

  /**
   * The no-argument form always uses the macOS report folders; on other systems they are absent,
   * and listing them yields nothing.
   */
  constructor() : this(macOsReportFolders(), Path.of(SystemProperties.getUserHome()))

  override fun exists(pid: Long, since: Instant): Boolean =
    hasJvmCrashLog(pid, since) || hasMacOsReport(pid, since)

  private fun hasJvmCrashLog(pid: Long, since: Instant): Boolean =
    newerFiles(home, since) { name -> name.startsWith(JVM_CRASH_LOG_PREFIX) && name.endsWith("_$pid.log") }.isNotEmpty()

  private fun hasMacOsReport(pid: Long, since: Instant): Boolean {
    // `\b` keeps pid 12 from matching a report for pid 123.
    val pidField = Regex("""\"pid\"\s*:\s*$pid\b""")
    return reportFolders.any { folder ->
      newerFiles(folder, since) { name -> name.endsWith(".ips") }
        .any { report -> isCrashReport(report, pidField) }
    }
  }

  /**
   * A report counts when its first line carries the crash bug type and the rest of it matches [pidField].
   * Reports larger than [MAX_REPORT_BYTES] are skipped.
   * */
  private fun isCrashReport(report: Path, pidField: Regex): Boolean {
    val text = try {
      // Size is checked before reading, so at most 5 MiB is ever loaded for one report.
      if (Files.size(report) > MAX_REPORT_BYTES) return false
      Files.readString(report)
    }
    catch (e: IOException) {
      LOG.warn("Cannot read the crash report $report", e)
      return false
    }
    // With no newline, both the header and body checks see the whole text.
    return CRASH_BUG_TYPE.containsMatchIn(text.substringBefore('\n')) &&
           pidField.containsMatchIn(text.substringAfter('\n'))
  }

  private fun newerFiles(folder: Path, since: Instant, matches: (String) -> Boolean): List<Path> {
    if (!Files.isDirectory(folder)) return emptyList()
    return try {
      // `filter` builds the list before `use` closes the stream, which the result must outlive.
      Files.newDirectoryStream(folder).use { files ->
        files.filter { file -> matches(file.name) && isWrittenAtOrAfter(file, since) }
      }
    }
    catch (e: IOException) {
      LOG.warn("Cannot list the crash reports in $folder", e)
      emptyList()
    }
  }

  // Only regular files modified at or after [since] count.
  private fun isWrittenAtOrAfter(file: Path, since: Instant): Boolean =
    try {
      Files.isRegularFile(file) && !Files.getLastModifiedTime(file).toInstant().isBefore(since)
    }
    catch (e: IOException) {
      // A file that vanishes or can't be read after listing simply doesn't count.
      false
    }

  private companion object {
    val LOG: Logger = logger<NativeMediaCrashReportsImpl>()

    const val JVM_CRASH_LOG_PREFIX: String = "java_error_in"
    const val MAX_REPORT_BYTES: Long = 5 * 1024 * 1024
    val CRASH_BUG_TYPE: Regex = Regex("""\"bug_type\"\s*:\s*\"309\"""")

    fun macOsReportFolders(): List<Path> {
      val userHome = SystemProperties.getUserHome()
      val reports = Path.of(userHome, "Library", "Logs", "DiagnosticReports")
      return listOf(reports, reports.resolve("Retired"))
    }
  }
}
