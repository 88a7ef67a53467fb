package com.intellij.air.frontend.genui.swing

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.intellij.air.frontend.genui.GenUiSwingError
import com.intellij.air.frontend.genui.GenUiSwingListener
import com.intellij.air.frontend.genui.GenUiSwingRendererView
import com.intellij.air.frontend.genui.GenUiSwingScreenshot
import com.intellij.openapi.Disposable
import com.intellij.platform.compose.swing.composeSwingPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.util.ui.JBUI
import java.awt.BorderLayout
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.Instant
import javax.imageio.ImageIO
import javax.swing.JComponent
import javax.swing.ScrollPaneConstants
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class GenUiSwingRenderer(parent: Disposable, internal val listener: GenUiSwingListener) : GenUiSwingRendererView {
  internal val disposable = parent

  internal var surfaces by mutableStateOf(listOf<GenUiSwingSurface>())
    private set

  /** Identity fields of the snapshot the current [surfaces] were built from. */
  private var shownViewId: String? = null
  private var shownLog: List<JsonElement> = emptyList()

  private val content = ScrollableContent { fills }.apply {
    border = JBUI.Borders.empty(12, 16)
    add(composeSwingPanel(disposable) { GenUiSwingView(this@GenUiSwingRenderer) }, BorderLayout.CENTER)
  }

  override val component = JBScrollPane(content, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER).apply {
    border = JBUI.Borders.empty()
    viewportBorder = JBUI.Borders.empty()
  }

  /**
   * The host-provided data merged into every surface's data model under the reserved `air` key.
   */
  internal var hostData by mutableStateOf(JsonObject(emptyMap()))
    private set

  /** Merged data-model cache keyed by the identity of the surface model and host data it merges. */
  private var modelCache: Triple<JsonElement, JsonObject, JsonElement>? = null

  internal val fills: Boolean get() = surfaces.singleOrNull()?.fillsAt("root") ?: false

  override val dataModel: JsonObject get() = surfaces.firstOrNull()?.dataModel as? JsonObject ?: JsonObject(emptyMap())

  override fun render(viewId: String, messages: JsonArray): List<GenUiSwingError> {
    // Continue from the shown surfaces when the new log only appends to the shown one.
    val incremental = viewId == shownViewId
                      && messages.size >= shownLog.size
                      && messages.subList(0, shownLog.size) == shownLog
    // Resuming reuses the shown surfaces and replays only messages[start..]. The prefix must match
    // exactly, so any edit to an earlier message rebuilds from scratch.
    val start = if (incremental) shownLog.size else 0
    // The reducer works on copies of the surface objects, so an error return below leaves the
    // shown ones in place.
    val base = if (incremental) surfaces.map { it.copy() } else emptyList()
    val reducer = GenUiSwingMessages(base.toMutableList(), start)
    for (i in start until messages.size) reducer.apply(i, messages[i])
    reducer.checkTrees()
    // State is not updated on error, so the next call is still compared against the last log that
    // rendered successfully.
    if (reducer.errors.isNotEmpty()) return reducer.errors
    surfaces = reducer.surfaces.toList()
    shownViewId = viewId
    shownLog = messages.toList()
    return emptyList()
  }

  override fun clear() {
    surfaces = emptyList()
    shownViewId = null
    shownLog = emptyList()
  }

  override fun screenshot(): GenUiSwingScreenshot? {
    val full = content.size
    if (full.width <= 0 || full.height <= 0) return null
    // The image stays within [MAX_DIMENSION] wide and [MAX_HEIGHT] tall; if the encoded image exceeds [MAX_SCREENSHOT_BYTES],
    // the scale is stepped down by 0.7 for up to 3 attempts.
    var scale = minOf(1.0, MAX_DIMENSION.toDouble() / full.width)
    var result: GenUiSwingScreenshot? = null
    repeat(3) {
      val w = maxOf(1, (full.width * scale).toInt())
      // Paint only the band the scaled image can show, so a very tall preview doesn't need a full-height image.
      val srcH = minOf(full.height, (MAX_HEIGHT / scale).toInt())
      val h = maxOf(1, (srcH * scale).toInt())
      // This is RGB without alpha, so the background fill is needed and the same image can also be
      // written as JPEG.
      val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
      val g = image.createGraphics()
      try {
        g.color = content.background
        g.fillRect(0, 0, w, h)
        g.scale(scale, scale)
        g.clipRect(0, 0, full.width, srcH) // don't invite off-image paints for components straddling the cut
        content.paint(g)
      }
      finally {
        g.dispose()
      }
      val png = encode(image, "png")
      // Fall back to JPEG when the PNG exceeds [MAX_PNG_BYTES].
      val (bytes, mimeType) = if (png.size <= MAX_PNG_BYTES) png to "image/png" else encode(image, "jpeg") to "image/jpeg"
      result = GenUiSwingScreenshot(bytes, mimeType,
                                    image.width, image.height, srcH < full.height)
      // After the third attempt (scales s, 0.7s, 0.49s) the last result is returned even if it is
      // still over the bound.
      if (bytes.size <= MAX_SCREENSHOT_BYTES) return result // fits the bound; retrying only shrinks further
      // too large: shrink the scale and retry
      scale *= 0.7
    }
    return result
  }

  private fun encode(image: BufferedImage, format: String): ByteArray = ByteArrayOutputStream().also { ImageIO.write(image, format, it) }
    .toByteArray()

  override val viewportSize: Dimension get() = (component as JBScrollPane).viewport.extentSize

  override fun updateHostData(data: JsonObject) {
    // Skipping equal data avoids a state write and the recomposition it triggers.
    if (data != hostData) hostData = data
  }

  /** The model components resolve against: the surface data model with [hostData] merged under the reserved `air` prefix. */
  internal fun modelOf(surface: GenUiSwingSurface): JsonElement {
    val model = surface.dataModel
    val data = hostData
    // With no host data, or a non-object model, the model is returned as is and has no `air` key.
    if (data.isEmpty() || model !is JsonObject) return model
    // This is a single-entry cache matched by reference. Each write replaces the model object, so
    // it misses after every write, and alternating surfaces evict each other.
    modelCache?.let { (cachedModel, cachedData, merged) ->
      if (cachedModel === model && cachedData === data) return merged
    }
    // A surface's own `air` key is replaced by the host data.
    return JsonObject(model + ("air" to data)).also { modelCache = Triple(model, data, it) }
  }

  /** Writes to the data model; `/air/...` paths are reserved for host-provided data and ignored. */
  internal fun write(surface: GenUiSwingSurface, tokens: List<String>, value: JsonElement?) {
    // Writes under `air` are dropped, so they can't shadow host data in the merged model.
    if (tokens.firstOrNull() == "air") return
    surface.dataModel = surface.dataModel.with(tokens, value)
    // Only the first surface is reported, matching what [dataModel] exposes.
    if (surface === surfaces.firstOrNull()) listener.dataModelChanged(dataModel)
  }

  internal fun runAction(
    surface: GenUiSwingSurface,
    componentId: String,
    action: JsonElement?,
    scope: GenUiScope,
    payload: JsonObject = JsonObject(emptyMap()),
  ) {
    val action = action as? JsonObject ?: return
    val resolver = GenUiResolver(modelOf(surface), scope, surface.protocol)
    (action["event"] as? JsonObject)?.let { event ->
      // The event carries the resolved `context` plus the interaction payload; the surface opts in to
      // shipping the data model via `sendDataModel`.
      val context = JsonObject(payload + resolver.resolveAll(event["context"] as? JsonObject))
      val gen = buildJsonObject {
        put("name", (event["name"] as? JsonPrimitive)?.content ?: "")
        put("surfaceId", surface.id)
        put("sourceComponentId", componentId)
        put("timestamp", Instant.now().toString())
        put("context", context)
      }
      // This passes the raw surface model without the merged `air` data, and only when the surface
      // opted in.
      listener.event(gen, (surface.dataModel as? JsonObject).takeIf { surface.sendDataModel })
      return
    }
    val call = action["functionCall"] as? JsonObject ?: return
    val fn = resolver.protocol.callName(call) ?: return
    val scoped = call["args"] as? JsonObject ?: JsonObject(emptyMap())
    // setData, cycle and appTool are handled here; any other call goes to the listener as is.
    when (fn) {
      "setData" -> {
        (scoped["values"] as? JsonObject)?.forEach { (pointer, value) -> write(surface, parsePointer(pointer), resolver.resolve(value)) }
        // `fromEvent` copies interaction data into the model: {<pointer>: <dotted path of payload>}.
        (scoped["fromEvent"] as? JsonObject)?.forEach { (pointer, field) -> write(surface, parsePointer(pointer), dottedField(payload, field.asText())) }
        return
      }
      "cycle" -> {
        val target = parsePointer((scoped["target"] as? JsonPrimitive)?.content ?: return)
        // A missing or non-positive length makes cycle a no-op.
        val length = resolver.number(scoped["length"])?.toInt()?.takeIf { it > 0 } ?: return
        val by = resolver.number(scoped["by"])?.toInt() ?: 1
        // A missing or non-numeric current value counts as 0.
        val current = at(surface.dataModel, target).asNumber()?.toInt() ?: 0
        // floorMod keeps the result in [0, length) for a negative step. Example: current 0, by -1,
        // length 3 gives 2.
        write(surface, target, JsonPrimitive(Math.floorMod(current + by, length)))
        return
      }
      "appTool" -> {
        // `fromEvent` copies interaction data into the tool args by dotted path, as setData's `fromEvent` does into the model.
        val args = (resolver.resolve(scoped["args"]) as? JsonObject).orEmpty().toMutableMap()
        (scoped["fromEvent"] as? JsonObject)?.forEach { (argName, path) ->
          dottedField(payload, path.asText())?.let { args[argName] = it }
        }
        listener.functionCall(fn, buildJsonObject {
          put("name", resolver.text(scoped["name"]))
          put("args", JsonObject(args))
        }, dataModel)
        return
      }
    }
    listener.functionCall(fn, resolver.resolveAll(scoped), dataModel)
  }
}

private const val MAX_DIMENSION = 1280
private const val MAX_HEIGHT = 4096
private const val MAX_SCREENSHOT_BYTES = 1_500_000
private const val MAX_PNG_BYTES = 1_000_000
