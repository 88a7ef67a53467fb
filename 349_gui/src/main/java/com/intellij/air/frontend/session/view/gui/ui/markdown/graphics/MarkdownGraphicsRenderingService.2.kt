/*
 * Turns Mermaid source and raw SVG markup into Swing diagram components, each fed by a flow of
 * loading, ready and failure states. One Mermaid renderer and one SVG normalizer are created on a
 * rendering dispatcher, handed out through deferreds, and held open until the service scope is
 * cancelled. Finished states go into a shared cache keyed by diagram kind, source and rendering
 * parameters, so repeat renders emit at once. Mermaid flows restart on each theme emission, which
 * cancels any render still in progress.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.mermaid.MermaidRenderOptions
import com.intellij.air.frontend.mermaid.MermaidRenderer
import com.intellij.air.frontend.mermaid.MermaidTheme
import com.intellij.air.frontend.mermaid.mermaidThemes
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.frontend.svg.SvgNormalizer
import com.intellij.air.frontend.svg.SvgRawMarkupDocument
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.ui.ColorUtil
import com.intellij.util.ui.launchOnShow

import javax.swing.JComponent

import kotlin.math.abs

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

import org.jetbrains.annotations.ApiStatus

/** Application-level Mermaid/SVG rendering with a cache of ready render states. */
@Service(Service.Level.APP)
@ApiStatus.Internal
internal class MarkdownGraphicsRenderingService(
  private val coroutineScope: CoroutineScope,
  themes: Flow<MermaidTheme>,
  createRenderer: () -> MermaidRenderer = { registeredRenderers().createMermaidRenderer() },
  createNormalizer: () -> SvgNormalizer = { registeredRenderers().createSvgNormalizer() },
) {
  // Takes only the scope: themes come from mermaidThemes, driven by chat font size changes and the
  // current theme, and both factories use their defaults.
  @Suppress("unused")
  constructor(coroutineScope: CoroutineScope) : this(
    coroutineScope,
    themes = mermaidThemes(chatFontSizeChanges()) { currentAirMermaidTheme() },
  )

  private val themes = themes
  // Caps rendering work at four parallel tasks. The lifetime coroutines below suspend in
  // awaitCancellation and hold no thread while they wait.
  private val renderingDispatcher = Dispatchers.Default.limitedParallelism(4)
  private val readyStates = MarkdownGraphicsReadyCache()
  private val normalizer = CompletableDeferred<SvgNormalizer>()
  private val renderer = CompletableDeferred<MermaidRenderer>()
  // Lazy, so the renderer is built only when a Mermaid render first calls start. use closes it
  // once the job is cancelled. The completion handler cancels the deferred, so awaiters fail
  // rather than hang if creation throws or the scope ends first.
  private val rendererLifetime: Job = coroutineScope.launch(renderingDispatcher, start = CoroutineStart.LAZY) {
    createRenderer().asCloseable().use { createdRenderer ->
      renderer.complete(createdRenderer)
      awaitCancellation()
    }
  }.also { lifetime -> lifetime.invokeOnCompletion { renderer.cancel() } }

  // Starts at construction, because the SVG path awaits the normalizer without starting any job.
  // The finally block cancels the deferred when creation throws before it completes.
  private val normalizerLifetime: Job = coroutineScope.launch(renderingDispatcher) {
    try {
      createNormalizer().asCloseable().use { createdNormalizer ->
        normalizer.complete(createdNormalizer)
        awaitCancellation()
      }
    }
    finally {
      if (!normalizer.isCompleted) normalizer.cancel()
    }
  }.also { lifetime -> lifetime.invokeOnCompletion { normalizer.cancel() } }

  fun renderMermaid(
    source: String,
    layout: MarkdownDiagramLayout = MarkdownDiagramLayout.CHAT,
    scope: CoroutineScope? = null,
    revealHold: AutoCloseable? = null,
  ): JComponent =
    renderDiagram(source, mermaidMarkdownPresentation(), "MermaidMarkdown", renderMermaidStates(source, layout), layout, scope, revealHold)

  fun renderSvg(
    source: String,
    layout: MarkdownDiagramLayout = MarkdownDiagramLayout.CHAT,
    scope: CoroutineScope? = null,
    revealHold: AutoCloseable? = null,
  ): JComponent =
    renderDiagram(source, svgMarkdownPresentation(), "SvgMarkdown", renderSvgStates(source), layout, scope, revealHold)

  // The preview dialog flag picks the view type. With a caller scope, the binding runs there, and
  // the reveal hold is closed whenever that binding ends, whether it completes, fails or is
  // cancelled. Without a scope, the hold is released at once and binding is tied to the component
  // being shown.
  private fun renderDiagram(
    source: String,
    presentation: MarkdownGraphicsPresentation,
    coroutineName: String,
    updates: Flow<MarkdownGraphicsRenderState>,
    layout: MarkdownDiagramLayout,
    scope: CoroutineScope?,
    revealHold: AutoCloseable?,
  ): JComponent {
    val view: MarkdownDiagramBlock = if (isMarkdownDiagramPreviewDialogEnabled()) {
      MarkdownDiagramManager(source, presentation, layout)
    }
    else {
      MarkdownZoomableGraphicsComponent(source, presentation, layout)
    }
    if (scope != null) {
      val binding = scope.launch(CoroutineName(coroutineName)) {
        view.bind(updates, revealHold)
      }
      if (revealHold != null) {
        binding.invokeOnCompletion { revealHold.close() }
      }
    }
    else {
      revealHold?.close()
      view.component.launchOnShow(coroutineName) {
        view.bind(updates, null)
      }
    }
    return view.component
  }

  // A one-shot render that reads only the first theme, always uses the CHAT layout, and skips the
  // ready-state cache.
  suspend fun renderMermaidSvg(source: String): SvgRawMarkupDocument {
    rendererLifetime.start()
    val theme = themes.first()
    val options = mermaidOptions(theme, MarkdownDiagramLayout.CHAT)
    val createdRenderer = renderer.await()
    val createdNormalizer = normalizer.await()
    return createdNormalizer.normalize(createdRenderer.renderSvg(source, options))
  }

  internal fun renderMermaidStates(
    source: String,
    layout: MarkdownDiagramLayout = MarkdownDiagramLayout.CHAT,
  ): Flow<MarkdownGraphicsRenderState> =
    themes.transformLatest { theme ->
      try {
        // The key holds both the options and the theme, so a font size change that alters spacing
        // gets its own cache entry.
        val options = mermaidOptions(theme, layout)
        val key = MarkdownGraphicsReadyKey(MarkdownDiagramKind.MERMAID, source, options, theme)
        val cached = readyStates[key]
        if (cached != null) {
          emit(cached)
          return@transformLatest
        }
        // Loading is emitted only on a cache miss, so a cached diagram never flickers through a
        // loading state.
        emit(MarkdownGraphicsRenderState.Loading)
        rendererLifetime.start()
        val createdRenderer = renderer.await()
        val createdNormalizer = normalizer.await()
        // Stops early once the service scope has been cancelled.
        val ready = withContext(renderingDispatcher) {
          coroutineScope.ensureActive()
          val document = createdNormalizer.normalize(createdRenderer.renderSvg(source, options))
          MarkdownGraphicsRenderState.Ready(document, LoadedSvgDocument(document), ColorUtil.fromHex(theme.canvas))
        }
        // Stored before emitting, so a later collector with the same key gets the cached state.
        readyStates[key] = ready
        emit(ready)
      }
      catch (failure: Throwable) {
        // Cancellation and other control-flow exceptions are rethrown, so a transformLatest
        // restart on a new theme is not reported as a Failure.
        rethrowControlFlowException(failure)
        LOG.warn("Cannot render a Mermaid diagram", failure)
        emit(MarkdownGraphicsRenderState.Failure(failure.message))
      }
    }.catch {
      // Handles exceptions from the themes flow itself, which occur outside the inner try block.
      emit(MarkdownGraphicsRenderState.Failure(it.message))
    }

  internal fun renderSvgStates(source: String): Flow<MarkdownGraphicsRenderState> = flow {
    try {
      val background = ThreadGuiColors.editorBackground
      // The editor background RGB fills both parameter slots, so a background change yields a new
      // key. The background is read once per collection and is not observed for changes.
      val key = MarkdownGraphicsReadyKey(MarkdownDiagramKind.SVG, source, background.rgb, background.rgb)
      val cached = readyStates[key]
      if (cached != null) {
        emit(cached)
        return@flow
      }
      emit(MarkdownGraphicsRenderState.Loading)
      val ready = withContext(renderingDispatcher) {
        coroutineScope.ensureActive()
        // Only the normalizer is needed here, so the lazy renderer is never started for SVG.
        val document = normalizer.await().normalize(source)
        MarkdownGraphicsRenderState.Ready(document, LoadedSvgDocument(document), background)
      }
      readyStates[key] = ready
      emit(ready)
    }
    catch (failure: Throwable) {
      rethrowControlFlowException(failure)
      LOG.warn("Cannot render an SVG diagram", failure)
      emit(MarkdownGraphicsRenderState.Failure(failure.message))
    }
  }

  private suspend fun mermaidOptions(theme: MermaidTheme, layout: MarkdownDiagramLayout): MermaidRenderOptions {
    val registry = RegistryManager.getInstanceAsync()
    // Keeps only finite, positive registry factors, scaled by the theme font size. For example, a
    // factor of 1.5 at font size 13 gives 19.5. Zero, negative, infinite or NaN factors give null,
    // because abs(NaN) <= MAX_VALUE is false.
    fun positiveSpacing(key: String): Double? =
      registry.get(key).asDouble()
        .takeIf { abs(it) <= Double.MAX_VALUE && it > 0.0 }
        ?.times(theme.fontSize)
    return MermaidRenderOptions(
      theme = theme,
      preferredAspectRatio = layout.preferredAspectRatio,
      minNodeSpacing = positiveSpacing("air.chat.mermaid.node.spacing.factor"),
      minRankSpacing = positiveSpacing("air.chat.mermaid.rank.spacing.factor"),
    )
  }

  companion object {
    private val LOG = Logger.getInstance(MarkdownGraphicsRenderingService::class.java)
  }
}
