/*
 * Builds JavaScript snippets as strings that drive the host page's `window.airInlineHtml` object,
 * whose HTML is read once from a classpath resource. Each call snippet does nothing if that object
 * is not defined yet. `installBridge` defines the function the page posts JSON through and then
 * asks the page to flush messages it queued.
 */
package com.intellij.air.frontend.session.view.gui.html

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.intellij.lang.annotations.Language

internal object InlineHtmlHostPage {
  const val RESOURCE_PATH = "inline-html-host/index.html"

  /**
   * Read on first access only; if the resource is absent, that access throws.
   */
  val indexHtml: String by lazy {
    javaClass.classLoader.getResourceAsStream(RESOURCE_PATH)?.use { it.readAllBytes().decodeToString() }
    ?: error("The resource $RESOURCE_PATH is missing. Run `npm run build` in web-bundle of the module.")
  }

  @Language("JS")
  fun installBridge(post: String): String =
    "window.__airInlineHtmlPost = function(json) { $post }; if (window.airInlineHtml) window.airInlineHtml.flushMessages();"

  fun addDocument(id: Int, html: String, width: Int, localOnly: Boolean): String =
    call("addDocument", id, js(html), width, localOnly)

  fun addVisualization(id: Int, fragment: String, width: Int): String =
    call("addVisualization", id, js(fragment), width)

  fun remove(id: Int): String = call("remove", id)

  /**
   * The ids become a JavaScript array literal, e.g. listOf(3, 1, 2) gives "[3,1,2]".
   */
  fun setOrder(ids: List<Int>): String = call("setOrder", ids.joinToString(",", "[", "]"))
  fun setWidth(id: Int, width: Int): String = call("setWidth", id, width)
  fun setTheme(theme: JsonObject): String = call("setTheme", theme.toString())
  fun setMaxHeight(height: Int): String = call("setMaxHeight", height)

  fun repaintToken(): String = call("repaintToken")

  /**
   * Encodes the text as a JSON string literal, which escapes quotes and newlines so HTML can be
   * passed as a JavaScript argument.
   */
  private fun js(value: String): String = JsonPrimitive(value).toString()

  /**
   * Arguments are inserted with toString, so string arguments must already be JavaScript literals.
   */
  private fun call(function: String, vararg arguments: Any): String =
    "if (window.airInlineHtml) window.airInlineHtml.$function(${arguments.joinToString(", ")});"
}
