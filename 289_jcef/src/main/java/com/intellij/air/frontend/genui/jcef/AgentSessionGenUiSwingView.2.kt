/*
 * Shows GenUI documents from the view model in a Swing renderer that a plugin supplies, inside a
 * panel with a status label at the bottom, and reports each outcome back to the view model. On the
 * UI dispatcher, the init coroutines collect documents, host data and the status line, and
 * render() draws the document and posts either StateReport plus Rendered or Failed. The renderer
 * calls back through the listener: form edits go into `edits` and are debounced into state
 * reports, and events and client functions become bridge messages or tool calls. The field
 * `current`, which render() sets, is shared: callbacks, state reports and screenshots read it and
 * do nothing while it is null. Constructing the view throws when no renderer provider exists.
 */
package com.intellij.air.frontend.genui.jcef

import com.intellij.air.frontend.genui.GenUiChangedFile
import com.intellij.air.frontend.genui.GenUiChanges
import com.intellij.air.frontend.genui.GenUiChangesException
import com.intellij.air.frontend.genui.GenUiEditorFile
import com.intellij.air.frontend.genui.GenUiFileText
import com.intellij.air.frontend.genui.GenUiSwingListener
import com.intellij.air.frontend.genui.GenUiSwingRendererProvider
import com.intellij.air.frontend.genui.GenUiSwingRendererView
import com.intellij.air.frontend.genui.usesHostData
import com.intellij.air.shared.session.genui.AgentSessionGenUiChangesRequest
import com.intellij.air.shared.session.genui.AgentSessionGenUiIdeDataApi
import com.intellij.air.shared.session.genui.AgentSessionGenUiScreenshot
import com.intellij.air.shared.session.genui.GenUiRenderError
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.UI
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.util.Base64
import java.util.LinkedHashMap
import java.util.UUID
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The GenUI surface drawn by the Swing renderer that a plugin supplies through [GenUiSwingRendererProvider].
 * It renders the view model's A2UI documents, reports debounced form edits back as `state` reports,
 * turns the renderer's client function calls into tool calls and takes screenshots of the drawn surface.
 */
internal class AgentSessionGenUiSwingView(
    private val viewModel: AgentSessionGenUiViewModel,
    private val scope: CoroutineScope,
    private val airData: GenUiAirData,
) : Disposable, GenUiScreenshotPage {
  /**
   * Random for each view, so the ToolCall and Screenshot messages of this surface carry their own
   * id.
   */
  private val instanceId = "swing-${UUID.randomUUID()}"

  /** The latest form data the renderer delivered; debounced into `state` reports. */
  private val edits = MutableStateFlow<JsonObject?>(null)

  /** The document put on the surface last. */
  private var current: GenUiDocument? = null

  /**
   * The listener below reads `current` on every callback, so renderer events that arrive before
   * the first render, or after a null document or dispose, are dropped.
   */
  private val renderer: GenUiSwingRendererView =
    GenUiSwingRendererProvider.getInstanceOrNull()
      ?.create(
        this,
        object : GenUiSwingListener {
          // Only the latest data model is kept, so each new edit overwrites the one before it and
          // the debounce in init reports only the value that settled.
          override fun dataModelChanged(dataModel: JsonObject) {
            edits.value = dataModel
          }

          // Needs a drawn document with a key; the renderer's message goes on as its JSON text.
          override fun event(message: JsonObject, formState: JsonObject?) {
            val document = current ?: return
            val key = document.key ?: return
            viewModel.pageReported(
              GenUiBridgeMessage.Action(key, GenUiBridgeAction.ContinueConversation(message.toString(), formState))
            )
          }

          // Any name not matched below is only logged. Arguments that are missing or of the wrong
          // JSON type reach the view model as null, so openUrl can post a null url.
          override fun functionCall(name: String, args: JsonObject, formState: JsonObject) {
            val document = current ?: return
            val key = document.key ?: return
            when (name) {
              "newSession" -> callTool(key, GenUiAppTool.NEW_SESSION.toolName, args, formState)
              "archiveSession" -> callTool(key, GenUiAppTool.ARCHIVE_SESSION.toolName, args, formState)
              "openUrl" -> viewModel.pageReported(
                GenUiBridgeMessage.Action(key, GenUiBridgeAction.OpenUrl((args["url"] as? JsonPrimitive)?.content))
              )
              "appTool" -> {
                // An appTool call without a primitive name is dropped; missing or non-object args
                // become an empty object.
                val toolName = (args["name"] as? JsonPrimitive)?.content ?: return
                callTool(key, toolName, args["args"] as? JsonObject ?: JsonObject(emptyMap()), formState)
              }
              "openFile" -> callTool(key, GenUiAppTool.OPEN_FILE.toolName, args, formState)
              "showDiff" -> callTool(key, GenUiAppTool.SHOW_DIFF.toolName, args, formState)
              "runConfiguration" -> callTool(key, GenUiAppTool.RUN_CONFIGURATION.toolName, args, formState)
              "openSession" -> callTool(key, GenUiAppTool.OPEN_SESSION.toolName, args, formState)
              else -> LOG.warn("the Swing GenUI renderer has no client function '$name'")
            }
          }

          // Resolved from the panel on every call, so it follows the panel as it moves between
          // windows or projects.
          override fun project(): Project? = ProjectUtil.getProjectForComponent(component)

          // Fails with GenUiChangesException when no directory can be found or when the data API
          // returns an error. Otherwise it copies each changed file field by field.
          override suspend fun changes(revision: String?, base: String?, head: String?): GenUiChanges {
            val directory = viewDirectory() ?: throw GenUiChangesException("The view has no project directory")
            val changes = AgentSessionGenUiIdeDataApi.getInstance().changes(
              directory,
              AgentSessionGenUiChangesRequest(revision, base, head),
            )
            changes.error?.let { throw GenUiChangesException(it) }
            return GenUiChanges(
              title = changes.title,
              files = changes.files.map {
                GenUiChangedFile(it.path, it.absolutePath, it.before, it.after, it.added, it.removed, it.status)
              },
              leftOut = changes.leftOut,
            )
          }

          // Returns null only when there is no directory. Errors from the data API go back inside
          // GenUiFileText instead of being thrown.
          override suspend fun fileText(path: String?): GenUiFileText? {
            val directory = viewDirectory() ?: return null
            val text = AgentSessionGenUiIdeDataApi.getInstance().fileText(directory, path)
            return GenUiFileText(text.absolutePath, text.text, text.error)
          }

          // The directory is the selected view's project directory, else the project's base path.
          // The cached VFS lookup is tried before a refreshing one, and a path that resolves to a
          // directory gives null.
          override fun editorFile(path: String): GenUiEditorFile? {
            val project = ProjectUtil.getProjectForComponent(component) ?: return null
            val directory = viewModel.selectedView.value?.projectDirectory
                            ?: project.basePath
                            ?: return null
            val nioFile = resolveToolPath(directory, path) ?: return null
            val fs = LocalFileSystem.getInstance()
            val virtualFile = fs.findFileByNioFile(nioFile) ?: fs.refreshAndFindFileByNioFile(nioFile)
            return virtualFile?.takeIf { !it.isDirectory }?.let { GenUiEditorFile(project, it) }
          }
        },
      ) ?: error("No plugin supplies the Swing renderer; check isGenUiSwingRendererEnabled first")

  /**
   * HTML rendering is turned off so that tool error text shows exactly as written. The label stays
   * hidden until a status line or tool error arrives.
   */
  private val status = JBLabel().apply {
    putClientProperty("html.disable", true)
    border = JBUI.Borders.empty(4, 16)
    isVisible = false
  }

  val component: JComponent = JPanel(BorderLayout()).apply {
    background = UIUtil.getPanelBackground()
    add(renderer.component, BorderLayout.CENTER)
    add(status, BorderLayout.SOUTH)
  }

  /**
   * All four collectors run in the given scope and stop only when that scope is cancelled.
   */
  init {
    scope.launch(Dispatchers.UI) {
      // Documents are compared by key alone, so a new emission with the same key does not draw
      // again even if its messages changed.
      viewModel.document
        .distinctUntilChanged { old, new -> old?.key == new?.key }
        .collect { document ->
          if (document != null) {
            render(document)
          }
          else {
            // Clearing `current` first makes callbacks, pending state reports and screenshots
            // return early.
            current = null
            renderer.clear()
          }
        }
    }
    scope.launch(Dispatchers.UI) {
      airData.hostData.filterNotNull().collect { renderer.updateHostData(it) }
    }
    scope.launch(Dispatchers.UI) {
      // A null status line hides the label, which also removes any tool error that callTool
      // showed.
      viewModel.statusLine.collect { line ->
        status.text = line?.text.orEmpty()
        status.isVisible = line != null
      }
    }
    // The debounce runs off the UI thread; only the report hops to UI, where `current` is read.
    // With edits at 0, 100 and 200 ms, a single report goes out near 500 ms and carries the key of
    // the document on screen at that moment.
    scope.launch {
      // One tick per keystroke becomes one state report.
      edits
        .filterNotNull()
        .debounce(STATE_REPORT_DELAY_MS)
        .collect { dataModel ->
          withContext(Dispatchers.UI) {
            val document = current ?: return@withContext
            viewModel.pageReported(GenUiBridgeMessage.StateReport(document.key, dataModel, null))
          }
        }
    }
  }

  /** The selected view's project directory, else the base path of the component's project. */
  private fun viewDirectory(): String? =
    viewModel.selectedView.value?.projectDirectory
      ?: ProjectUtil.getProjectForComponent(component)?.basePath

  /**
   * Focus goes to the renderer's component, not the wrapping panel.
   */
  fun requestFocus() {
    renderer.component.requestFocusInWindow()
  }

  /**
   * `current` is set before drawing, so callbacks fired during renderer.render already see the new
   * document.
   */
  private fun render(document: GenUiDocument) {
    current = document
    // The bridge's host data is watched only when the messages use it.
    if (usesHostData(document.messages)) {
      airData.watch()
    }
    // Documents with a resource are pages for an app server. The surface is cleared and a Failed
    // message with code unsupported_view is posted instead of drawing.
    if (document.resource != null) {
      renderer.clear()
      val message = "The Swing renderer draws A2UI views only; the page of an app server needs the JCEF renderer"
      viewModel.pageReported(
        GenUiBridgeMessage.Failed(document.key, message, listOf(GenUiRenderError("unsupported_view", message = message))),
      )
      return
    }
    val errors = renderer.render(document.viewId, document.messages)
    LOG.info("the Swing GenUI renderer drew ${document.key} (${if (errors.isEmpty()) "rendered" else "failed"}): ${componentTypes(document)}")
    if (errors.isEmpty()) {
      // The initial data model is reported before Rendered, so the view model has the form state
      // by the time it learns the page is drawn.
      viewModel.pageReported(GenUiBridgeMessage.StateReport(document.key, renderer.dataModel, null))
      viewModel.pageReported(GenUiBridgeMessage.Rendered(document.key))
    }
    else {
      LOG.info("the Swing GenUI renderer refused ${document.key}: ${errors.joinToString("; ") { it.message }}")
      // The combined text joins the error messages with newlines, and each renderer error is
      // copied into a GenUiRenderError.
      viewModel.pageReported(
        GenUiBridgeMessage.Failed(
          document.key,
          errors.joinToString("\n") { it.message },
          errors.map { GenUiRenderError(it.code, it.path, it.message, it.messageIndex) },
        ),
      )
    }
  }

  /** Counts the catalog components a view lays out, for the log. */
  private fun componentTypes(document: GenUiDocument): String {
    // A LinkedHashMap keeps types in first-seen order. For example, two Text components and one
    // CodeBlock with language kotlin give "Text×2, CodeBlock(kotlin)×1", and a component without a
    // type counts as "?".
    val counts = LinkedHashMap<String, Int>()
    for (message in document.messages) {
      val components = (message as? JsonObject)?.get("updateComponents") as? JsonObject ?: continue
      for (component in components["components"] as? JsonArray ?: continue) {
        val obj = component as? JsonObject ?: continue
        val type = (obj["component"] as? JsonPrimitive)?.content ?: "?"
        val language = (obj["language"] as? JsonPrimitive)?.content
        val label = if (type == "CodeBlock" && language != null) "CodeBlock($language)" else type
        counts[label] = (counts[label] ?: 0) + 1
      }
    }
    return counts.entries.joinToString { (type, n) -> "$type×$n" }
  }

  /** Routes one of the renderer's client functions into a tool call of the view model. */
  private fun callTool(key: GenUiRenderKey, name: String, arguments: JsonObject, formState: JsonObject) {
    // Each call gets a fresh random call id, even when the same function fires twice.
    val call = GenUiBridgeMessage.ToolCall(instanceId, key, UUID.randomUUID().toString(), name, arguments, formState)
    // On success the status label is left as it is. An error shows there until the next status
    // line replaces it.
    scope.launch(Dispatchers.UI) {
      val result = viewModel.callTool(call)
      result.errorText?.let {
        LOG.info("the tool call '$name' of ${key.viewId} failed: $it")
        status.text = it
        status.isVisible = true
      }
    }
  }

  /**
   * Returns null when nothing is drawn or the renderer cannot capture. The viewport size is read
   * apart from the image size, because the capture may be cropped.
   */
  override suspend fun screenshot(requestId: String): GenUiBridgeMessage.Screenshot? =
    withContext(Dispatchers.UI) {
      val document = current ?: return@withContext null
      val captured = renderer.screenshot() ?: return@withContext null
      val viewport = renderer.viewportSize
      GenUiBridgeMessage.Screenshot(
        instanceId = instanceId,
        requestId = requestId,
        screenshot = AgentSessionGenUiScreenshot(
          viewId = document.viewId,
          revision = document.revision,
          mimeType = captured.mimeType,
          dataBase64 = Base64.getEncoder().encodeToString(captured.bytes),
          width = captured.width,
          height = captured.height,
          viewportWidth = viewport.width,
          viewportHeight = viewport.height,
          cropped = captured.cropped,
        ),
        null,
      )
    }

  /**
   * Only `current` is cleared, so callbacks stop. The coroutines end with their scope, not here.
   */
  override fun dispose() {
    current = null
  }

  private companion object {
    val LOG: Logger = logger<AgentSessionGenUiSwingView>()

    /** How long form edits settle before the data model goes back as a state report. */
    const val STATE_REPORT_DELAY_MS: Long = 300
  }
}
