/*
 * Builds sample HTML reports for the showcase and describes each one as a structured output with a
 * name, a URI and a MIME type. The companion's `write` is the only entry point: it makes a fresh
 * temp directory, builds an instance for one report kind and writes that kind's file before
 * returning it. The `name` property drives the file name, the URI and the title together, so all
 * three always agree. The report strings are built once in the companion; `FENCE_MARKDOWN` reuses
 * the coverage page and the inline chart to show the same HTML as fenced Markdown.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.openapi.util.io.FileUtil
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale

/**
 * Writes the HTML reports that the showcase opens through a reference, and names the reference to
 * show. The reports are a test summary, a coverage report and a benchmark chart. Every number is
 * sample data.
 */
class AirUiShowcaseHtmlSamples private constructor(
  private val directory: Path,
  private val kind: AirUiShowcaseHtmlReportKind,
) {
  /** The report as a structured output, for a showcase part that renders one. */
  val structuredOutput: AirUiShowcaseStructuredOutput
    get() = when (kind) {
      // The summary report is never written to disk: its HTML travels inline in `body`, and its
      // URI is a fixed path that does not point into `directory`.
      AirUiShowcaseHtmlReportKind.SIMPLE ->
        AirUiShowcaseStructuredOutput(
          "",
          name = name,
          uri = "file:///tmp/codex/$name",
          mimeType = "text/html",
          body = SIMPLE_REPORT,
        )
      // These kinds carry no body, so a reader of the output must load the file that `write`
      // already put at this URI.
      AirUiShowcaseHtmlReportKind.TABLE,
      AirUiShowcaseHtmlReportKind.CHART -> AirUiShowcaseStructuredOutput(
        "",
        name = name,
        uri = directory.resolve(name).toUri().toString(),
        mimeType = "text/html",
      )
    }

  /** The report's title. */
  val title: String
    get() = "View HTML report $name"

  /**
   * One name serves `structuredOutput`, `title` and `write`, so the URI always names the file that
   * was written.
   */
  private val name: String
    get() = when (kind) {
      AirUiShowcaseHtmlReportKind.SIMPLE -> "summary.html"
      AirUiShowcaseHtmlReportKind.TABLE -> "coverage-report.html"
      AirUiShowcaseHtmlReportKind.CHART -> "benchmark-report.html"
    }

  /**
   * For SIMPLE nothing is written, which leaves the temp directory empty.
   */
  private fun writeAll() {
    when (kind) {
      AirUiShowcaseHtmlReportKind.SIMPLE -> {}
      AirUiShowcaseHtmlReportKind.TABLE -> write(TABLE_REPORT)
      AirUiShowcaseHtmlReportKind.CHART -> write(CHART_REPORT)
    }
  }

  private fun write(html: String) {
    // The default open options create the file or truncate an existing one. UTF-8 matches the
    // `meta charset` that every page declares.
    Files.newOutputStream(directory.resolve(name)).use { it.write(html.toByteArray(Charsets.UTF_8)) }
  }

  companion object {
    /** Writes the report of the given kind into a new temp directory. */
    fun write(kind: AirUiShowcaseHtmlReportKind): AirUiShowcaseHtmlSamples {
      // The null suffix and the `true` flag ask FileUtil for a fresh directory that is deleted
      // when the JVM exits, so each call gets its own copy of the report.
      val directory = FileUtil.createTempDirectory("air-ui-showcase-html-", null, true).toPath()
      // The file exists before the caller can read `structuredOutput`, because `writeAll` runs
      // before the instance is returned.
      return AirUiShowcaseHtmlSamples(directory, kind).also { it.writeAll() }
    }

    /**
     * A long coverage report with a table per package and per file, and relative links to its
     * sections.
     */
    private val TABLE_REPORT: String = buildString {
      // The blank line before the closing quotes survives `trimIndent`, so the string ends in a
      // newline and the first table row starts on a line of its own.
      append(
        """
        <!DOCTYPE html>
        <html lang="en">
        <head>
        <meta charset="utf-8">
        <title>Coverage report</title>
        <style>
          body { font-family: -apple-system, "Segoe UI", Helvetica, Arial, sans-serif; color: #24292f; background: #ffffff; margin: 0; padding: 16px 20px; }
          h1 { font-size: 20px; margin: 0 0 8px; }
          h2 { font-size: 16px; margin: 24px 0 8px; }
          nav a { margin-right: 12px; color: #0969da; }
          table { border-collapse: collapse; width: 100%; font-size: 13px; }
          th, td { border: 1px solid #d0d7de; padding: 4px 8px; text-align: left; }
          th { background: #f6f8fa; }
          td.num { text-align: right; font-variant-numeric: tabular-nums; }
          .low { color: #cf222e; }
          .high { color: #1a7f37; }
        </style>
        </head>
        <body>
        <h1>Coverage report</h1>
        <nav><a href="#packages">Packages</a><a href="#files">Files</a><a href="#notes">Notes</a></nav>
        <h2 id="packages">Packages</h2>
        <table>
        <tr><th>Package</th><th>Lines</th><th>Covered</th><th>Coverage</th></tr>

        """.trimIndent()
      )
      // coverage per package
      val packages = listOf(
        "checkout" to 92,
        "catalog" to 81,
        "shipping" to 64,
        "payments" to 97,
        "notifications" to 48,
        "search" to 73,
      )
      for ((name, percent) in packages) {
        // The line counts come only from the name length. For example, "checkout" has 8
        // characters, so it has 400 + 8 × 37 = 696 lines, and 696 × 92 / 100 gives 640 covered
        // lines in integer division.
        val lines = 400 + name.length * 37
        val covered = lines * percent / 100
        // 48% falls under 60 and gets "low", 97% gets "high", and 60 to 90 inclusive gets no
        // class, which leaves a trailing space in the class attribute.
        val css = when {
          percent < 60 -> "low"
          percent > 90 -> "high"
          else -> ""
        }
        append("<tr><td>com.example.$name</td><td class=\"num\">$lines</td><td class=\"num\">$covered</td><td class=\"num $css\">$percent%</td></tr>\n")
      }
      append(
        """
        </table>
        <h2 id="files">Files</h2>
        <table>
        <tr><th>File</th><th>Coverage</th></tr>

        """.trimIndent()
      )
      for (i in 1..18) {
        // This gives a spread of percentages without a table: i = 1 gives 37, i = 3 gives 11, and
        // i = 18 gives 666 % 100 = 66.
        val percent = (i * 37) % 100
        append("<tr><td>src/main/java/com/example/File$i.java</td><td class=\"num\">$percent%</td></tr>\n")
      }
      append(
        """
        </table>
        <h2 id="notes">Notes</h2>
        <p>The notifications package stays under the gate of 60%. The report format follows <a href="https://example.com/docs/coverage">the coverage guide</a>.</p>
        </body>
        </html>
        """.trimIndent()
      )
      // The last `trimIndent` drops the trailing newline, so one is put back here.
      append("\n")
    }

    /**
     * Inline HTML for `air-html` blocks, with block level elements and no page chrome.
     */
    private val AIR_HTML_CHART: String =
      """
      <style>
        body { margin: 0; padding: 12px 16px; }
        h1 { font-size: 15px; margin: 0 0 8px; }
        .bar { fill: #3574F0; }
        .label { fill: currentColor; opacity: .7; font-size: 11px; }
      </style>
      <h1>Weekly active users, sample data</h1>
      <svg width="100%" height="180" viewBox="0 0 360 180">
      """.trimIndent() + "\n"
        .plus(
          buildString {
            val values = listOf(1200, 1350, 1310, 1480, 1620, 1580)
            // The bars share a baseline at y = 150 and are scaled so that 1700 would reach 130
            // pixels. For example, 1200 × 130 / 1700 gives 91 in integer division, so that bar
            // starts at y = 59.
            values.forEachIndexed { i, value ->
              val height = value * 130 / 1700
              // Bars are spaced 56 apart and are 36 wide, so the sixth bar starts at 300, ends at
              // 336 and stays inside the 360-wide viewBox.
              val x = 20 + i * 56
              append("<rect class=\"bar\" x=\"$x\" y=\"${150 - height}\" width=\"36\" height=\"$height\" rx=\"3\"><title>W${i + 1}: $value</title></rect>\n")
              // The label sits under the middle of its bar at x + 18, below the baseline.
              append("<text class=\"label\" x=\"${x + 18}\" y=\"168\" text-anchor=\"middle\">W${i + 1}</text>\n")
            }
          }
        )
        .plus("</svg>\n")

    /**
     * A full page whose script draws the bar chart on the canvas, followed by twelve run sections
     * built in the loop below.
     */
    private val CHART_REPORT: String = buildString {
      append(
        """
        <!DOCTYPE html>
        <html lang="en">
        <head>
        <meta charset="utf-8">
        <title>Benchmark report</title>
        <style>
          body { font-family: Georgia, "Times New Roman", serif; color: #333333; margin: 0; padding: 16px 20px; line-height: 1.5; }
          h1 { font-size: 22px; margin: 0 0 12px; }
          h2 { font-size: 16px; margin: 20px 0 6px; }
          canvas { display: block; max-width: 100%; }
          .run { padding: 8px 12px; margin: 6px 0; border-left: 3px solid #8250df; background: rgba(130, 80, 223, 0.08); }
        </style>
        </head>
        <body>
        <h1>Benchmark report</h1>
        <p>Twelve runs of the indexing benchmark. The chart shows the median time of each run, in seconds.</p>
        <canvas id="chart" width="640" height="220"></canvas>
        <script>
          var values = [12.4, 11.9, 12.1, 10.8, 10.2, 9.9, 10.1, 9.4, 9.1, 9.3, 8.7, 8.5];
          var canvas = document.getElementById("chart");
          var context = canvas.getContext("2d");
          var max = 14;
          var barWidth = canvas.width / values.length;
          context.strokeStyle = "#8250df";
          context.fillStyle = "#8250df";
          for (var i = 0; i < values.length; i++) {
            var height = values[i] / max * (canvas.height - 24);
            context.fillRect(i * barWidth + 8, canvas.height - height - 16, barWidth - 16, height);
          }
          context.fillStyle = "#333333";
          context.font = "12px sans-serif";
          for (var j = 0; j < values.length; j++) {
            context.fillText(values[j].toFixed(1), j * barWidth + 10, canvas.height - 2);
          }
        </script>

        """.trimIndent()
      )
      // Each run gets the anchor `run-N`, from run-1 through run-12.
      for (run in 1..12) {
        append("<h2 id=\"run-$run\">Run $run</h2>\n")
        // `Locale.ROOT` keeps the decimal point whatever the default locale is. Run 1 gives 12.1
        // and run 12 gives 8.8.
        append("<div class=\"run\">Median ${"%.1f".format(Locale.ROOT, 12.4 - run * 0.3)} s over 5 iterations. ")
        // Run 1 gives 1240 files and 3310 directories; run 12 gives 1680 files and 2320
        // directories.
        append("The warm cache of run $run held ${1200 + run * 40} files, and the indexer visited ${3400 - run * 90} directories.</div>\n")
        append("<p>Each iteration cleared the caches, opened the project, and waited for the indexing to end. ")
        append("A later run reuses the shared indexes of the earlier runs, so the time goes down.</p>\n")
      }
      // This closes the body and html elements that the header string opened.
      append("</body>\n</html>\n")
    }

    /**
     * Markdown that fences the snippets by hand: the full coverage page in an `html` fence, a row
     * fragment in another `html` fence, and inline HTML in an `air-html` fence.
     */
    val FENCE_MARKDOWN: String
      get() = buildString {
        // A getter, so a new string is built on each read.
        append("Here is the coverage report as one page.\n\n")
        append("```html\n")
        // `trimEnd` drops the page's trailing newline, so exactly one newline comes before the
        // closing fence.
        append(TABLE_REPORT.trimEnd())
        append("\n```\n\n")
        append("To add a row, copy this fragment into the table:\n\n")
        append("```html\n")
        append("<tr><td>com.example.billing</td><td class=\"num\">512</td><td class=\"num\">430</td><td class=\"num\">84%</td></tr>\n")
        append("```\n\n")
        append("The weekly active users of the last six weeks:\n\n")
        append("```air-html\n")
        // The chart string already ends in a newline, so the closing fence starts on its own line.
        append(AIR_HTML_CHART)
        append("```\n\n")
        append("The users grew by a third in six weeks. The numbers are sample data.\n")
      }

    /**
     * A short test summary that the structured output carries inline.
     */
    private val SIMPLE_REPORT: String =
      """
      <!DOCTYPE html>
      <html lang="en">
      <head><meta charset="utf-8"><title>Test run summary</title></head>
      <body>
      <h1>Test run summary</h1>
      <p><strong>12 passed</strong>, <strong>1 failed</strong>, 0 skipped. The run took 4.2 seconds.</p>
      <ul>
        <li>checkout.CartTest: 5 passed</li>
        <li>checkout.PaymentTest: 4 passed, <em>1 failed</em>: <code>declinesAnExpiredCard</code></li>
        <li>checkout.ShippingTest: 3 passed</li>
      </ul>
      <p>The failed test expects the status <code>DECLINED</code> and gets <code>PENDING</code>. See <a href="https://example.com/runs/4821">the run</a>.</p>
      </body>
      </html>
      """.trimIndent()
  }
}
