/*
 * Builds a chat message that embeds an interactive quarterly revenue widget. writeMessage first
 * saves the HTML fragment to a new temp file, then message builds the text that points to it by
 * path. The fragment's script draws one bar per quarter, scaled against a fixed 260000 maximum. It
 * fills the revenue, orders and change cards for the chosen quarter and marks the matching button
 * and bar. It restores the quarter from window.openai.widgetState when that holds a numeric
 * quarter, otherwise it shows Q4 (index 3), and each click saves the new choice through
 * setWidgetState.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.openapi.util.io.FileUtil
import java.nio.file.Files
import java.nio.file.Path

/** A `visualize` demo widget, written to a temp directory and referenced from the message. */
internal object AirUiShowcaseVisualizeSamples {
  /**
   * The file has to exist before the message is shown, since the message carries only its path.
   * Each call writes its own copy into a new directory.
   */
  fun writeMessage(): String {
    // The true flag asks for the directory to be deleted when the JVM exits, so the fragment lasts
    // only as long as the process.
    val directory = FileUtil.createTempDirectory("air-ui-showcase-visualize-", null, true).toPath()
    // Kotlin's toByteArray encodes as UTF-8, and use closes the stream even if the write throws.
    Files.newOutputStream(directory.resolve("quarter-snapshot.html")).use { it.write(FRAGMENT.toByteArray()) }
    // Resolves the same file name as above, so the message refers to the file just written.
    return message(directory.resolve("quarter-snapshot.html"))
  }

  /**
   * Puts the fragment path into a one-key JSON object next to the word visualize, between a bold
   * headline and a closing remark.
   */
  private fun message(fragment: Path): String {
    // Forward slashes keep a Windows path from putting backslashes, which JSON reads as escapes,
    // into the quoted value below.
    val path = FileUtil.toSystemIndependentName(fragment.toString())
    // The closing sentence agrees with the data: Q4 changes by 247000 / 204000 - 1 = +21.1%,
    // against +7.7% for Q2 and +4.1% for Q3. Q1 shows n/a because it has no previous quarter. Q4's
    // bar is drawn round(247000 / 260000 * 100) = 95% tall.
    return "**Quarter snapshot**: switch the quarter to compare the revenue.\n\n" +
           "\uE200visualize\uE202{\"path\":\"$path\"}\uE201\n\n" +
           "The fourth quarter grew the most."
  }

  /** The widget fragment: HTML with inline style and script. */
  private val FRAGMENT: String = """
    <section id="air-showcase-quarters" aria-label="Revenue by quarter">
      <style>
        #air-showcase-quarters .bars { display: flex; align-items: flex-end; gap: 12px; height: 140px; margin-top: 16px; }
        #air-showcase-quarters .bar { flex: 1; background: var(--viz-series-1); border-radius: 4px 4px 0 0; }
        #air-showcase-quarters .bar.is-current { background: var(--viz-series-2); }
        #air-showcase-quarters .labels { display: flex; gap: 12px; margin-top: 4px; }
        #air-showcase-quarters .labels span { flex: 1; text-align: center; }
      </style>
      <div class="viz-grid">
        <div class="card viz-stat"><div class="text-muted">Revenue</div><div class="viz-stat-value tabular-nums" data-field="revenue"></div></div>
        <div class="card viz-stat"><div class="text-muted">Orders</div><div class="viz-stat-value tabular-nums" data-field="orders"></div></div>
        <div class="card viz-stat"><div class="text-muted">Change</div><div class="viz-stat-value tabular-nums" data-field="change"></div></div>
      </div>
      <div class="viz-row" style="margin-top: 16px">
        <button type="button" class="btn" data-quarter="0">Q1</button>
        <button type="button" class="btn" data-quarter="1">Q2</button>
        <button type="button" class="btn" data-quarter="2">Q3</button>
        <button type="button" class="btn" data-quarter="3">Q4</button>
      </div>
      <div class="bars"></div>
      <div class="labels text-small text-muted"><span>Q1</span><span>Q2</span><span>Q3</span><span>Q4</span></div>
      <script>
        (function () {
          var root = document.getElementById("air-showcase-quarters");
          var quarters = [
            { revenue: 182000, orders: 3100 },
            { revenue: 196000, orders: 3350 },
            { revenue: 204000, orders: 3420 },
            { revenue: 247000, orders: 4010 },
          ];
          var max = 260000;
          var bars = root.querySelector(".bars");
          quarters.forEach(function (quarter) {
            var bar = document.createElement("div");
            bar.className = "bar";
            bar.style.height = Math.round(quarter.revenue / max * 100) + "%";
            bars.appendChild(bar);
          });
          function show(index) {
            var quarter = quarters[index];
            var previous = quarters[index - 1];
            root.querySelector('[data-field="revenue"]').textContent = "$" + quarter.revenue.toLocaleString("en-US");
            root.querySelector('[data-field="orders"]').textContent = quarter.orders.toLocaleString("en-US");
            root.querySelector('[data-field="change"]').textContent = previous
              ? (quarter.revenue >= previous.revenue ? "+" : "") + ((quarter.revenue / previous.revenue - 1) * 100).toFixed(1) + "%"
              : "n/a";
            root.querySelectorAll("[data-quarter]").forEach(function (button) {
              button.setAttribute("aria-pressed", String(Number(button.dataset.quarter) === index));
            });
            Array.prototype.forEach.call(bars.children, function (bar, barIndex) {
              bar.classList.toggle("is-current", barIndex === index);
            });
          }
          var saved = window.openai && window.openai.widgetState;
          var current = saved && typeof saved.quarter === "number" ? saved.quarter : 3;
          root.querySelectorAll("[data-quarter]").forEach(function (button) {
            button.addEventListener("click", function () {
              current = Number(button.dataset.quarter);
              show(current);
              window.openai.setWidgetState({ quarter: current }).catch(function () {});
            });
          });
          show(current);
        })();
      </script>
    </section>
  """.trimIndent()
}
