/*
 * Builds the showcase catalog for the AI provider settings debug scenarios: an "all states" page
 * first, then one node per AirAiProvidersDebugUseCase constant. Each scenario view stacks a bold
 * numbered title and a wrapped description above the output of renderAirAiProvidersDebugUseCase.
 * The all-states page places every scenario in one vertical gallery inside a splitter, so its
 * width can be dragged. It also has a button that captures that same gallery as a PNG and writes
 * it off the EDT. Texts come from AirUiShowcaseBundle, under keys built from the enum constant
 * names.
 */
package com.intellij.air.frontend.session.view.gui.showcase

import com.intellij.air.frontend.llm.impl.settings.AirAiProvidersDebugSampleText
import com.intellij.air.frontend.llm.impl.settings.AirAiProvidersDebugUseCase
import com.intellij.air.frontend.llm.impl.settings.renderAirAiProvidersDebugUseCase
import com.intellij.air.frontend.session.view.gui.ui.showcase.AirUiShowcaseRequest
import com.intellij.openapi.application.EDT
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.fileChooser.FileSaverDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.Splitter
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.ui.JBColor
import com.intellij.ui.JBSplitter
import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBFont
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.FlowLayout
import java.io.IOException
import java.nio.file.Files
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPanel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Showcase catalog for the AI provider settings debug scenarios.
 */
object AirUiShowcaseAiProvidersCatalog {
  /** Top-level nodes: all-states page, then one node per debug scenario. */
  val nodes: List<AirUiShowcaseCatalogNode> = listOf(allStatesNode()) + AirAiProvidersDebugUseCase.entries.map { useCase ->
    val slug = useCase.name.lowercase().replace('_', '-')
    // The slug lowercases the constant name and turns underscores into hyphens, so a constant
    // FOO_BAR gives the id "ai-provider-foo-bar". That id is used for both the node and its entry.
    val nodeName = getNumberedName(useCase)
    AirUiShowcaseCatalogNode(
      id = "ai-provider-$slug",
      name = nodeName,
      entry = AirUiShowcaseEntry(
        id = "ai-provider-$slug",
        name = nodeName,
        request = AirUiShowcaseRequest.Component { _, _ ->
          useCaseComponent(useCase)
        },
      ),
    )
  }

  /**
   * Unlike the per-scenario nodes, this request uses the project and coroutine scope it is given,
   * because saving the PNG needs both.
   */
  private fun allStatesNode(): AirUiShowcaseCatalogNode {
    val nodeName = message("showcase.authorization.ai.providers.all.states")
    return AirUiShowcaseCatalogNode(
      id = "ai-providers-all-states",
      name = nodeName,
      entry = AirUiShowcaseEntry(
        id = "ai-providers-all-states",
        name = nodeName,
        request = AirUiShowcaseRequest.Component { project, cs -> createAllStatesPage(project, cs) },
      ),
    )
  }

  /**
   * The one galleryContent instance is both shown in the splitter and handed to the save button,
   * so the PNG captures the component on screen at its current width.
   */
  private fun createAllStatesPage(project: Project, cs: CoroutineScope): JComponent {
    val galleryContent = createGalleryContent()
    val saveButton = JButton(message("showcase.authorization.ai.providers.save.png")).apply {
      addActionListener { savePng(project, cs, galleryContent) }
    }
    val toolbar = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0)).apply {
      isOpaque = false
      border = JBUI.Borders.emptyBottom(8)
      add(saveButton)
    }
    return JPanel(BorderLayout()).apply {
      isOpaque = false
      add(toolbar, BorderLayout.NORTH)
      add(createResizableGallery(galleryContent), BorderLayout.CENTER)
    }
  }

  private fun createResizableGallery(galleryContent: JComponent): JComponent =
    JBSplitter(false, 0.5f).apply {
      firstComponent = galleryContent
      secondComponent = JPanel().apply {
        isOpaque = false
        minimumSize = Dimension(0, 0)
        preferredSize = Dimension(0, 0)
      }
      lackOfSpaceStrategy = Splitter.LackOfSpaceStrategy.HONOR_THE_FIRST_MIN_SIZE
      dividerPositionStrategy = Splitter.DividerPositionStrategy.KEEP_FIRST_SIZE
      accessibleContext.accessibleName = message("showcase.authorization.ai.providers.preview.width.accessible.name")
    }

  internal fun createGalleryContent(): JComponent =
    JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      border = JBUI.Borders.empty(12)
      background = JBColor.PanelBackground
      // A 16-pixel scaled strut goes only between entries, never before the first one.
      AirAiProvidersDebugUseCase.entries.forEachIndexed { index, useCase ->
        if (index > 0) add(Box.createVerticalStrut(JBUI.scale(16)))
        add(useCaseComponent(useCase))
      }
    }

  /**
   * The steps run in this order: pick the target on the EDT, capture the PNG synchronously, then
   * write it on the IO dispatcher. Cancelling the dialog, or getting no file back, returns without
   * doing anything.
   */
  private fun savePng(project: Project, cs: CoroutineScope, galleryContent: JComponent) {
    val descriptor = FileSaverDescriptor(
      message("showcase.authorization.ai.providers.save.dialog.title"),
      message("showcase.authorization.ai.providers.save.dialog.description"),
      "png",
    )
    val wrapper = FileChooserFactory.getInstance()
      .createSaveFileDialog(descriptor, project)
      .save(null, DEFAULT_FILE_NAME) ?: return
    val targetPath = wrapper.file?.toPath() ?: return
    // When the capture returns null, an error dialog is shown and no file is written.
    val png = captureAiProvidersGalleryPng(galleryContent) ?: run {
      Messages.showErrorDialog(
        project,
        message("showcase.authorization.ai.providers.save.capture.failed.message"),
        message("showcase.authorization.ai.providers.save.failed.title"),
      )
      return
    }
    cs.launch(Dispatchers.IO) {
      try {
        // Files.write with no options creates the file or truncates an existing one. The refresh
        // then makes the IDE's virtual file system see the new file.
        Files.write(targetPath, png)
        LocalFileSystem.getInstance().refreshAndFindFileByNioFile(targetPath)
      }
      catch (e: IOException) {
        withContext(Dispatchers.EDT) {
          Messages.showErrorDialog(
            project,
            AirUiShowcaseBundle.message(
              "showcase.authorization.ai.providers.save.write.failed.message",
              targetPath.fileName.toString(),
              e.localizedMessage ?: e.javaClass.simpleName,
            ),
            message("showcase.authorization.ai.providers.save.failed.title"),
          )
        }
      }
    }
  }

  private fun useCaseComponent(useCase: AirAiProvidersDebugUseCase): JComponent =
    JPanel(BorderLayout(0, JBUI.scale(6))).apply {
      isOpaque = false
      // LEFT_ALIGNMENT keeps each scenario flush left inside the Y_AXIS BoxLayout of the gallery.
      alignmentX = Component.LEFT_ALIGNMENT

      val heading = JPanel().apply {
        layout = BoxLayout(this, BoxLayout.Y_AXIS)
        isOpaque = false
        add(JBLabel(getNumberedName(useCase)).apply {
          font = JBFont.label().asBold()
        })
        add(Box.createVerticalStrut(JBUI.scale(4)))
        // The description key is the scenario key plus ".description". Wrapping it in a div with a
        // width attribute makes the JBLabel wrap the text at the preview width instead of drawing
        // one long line.
        val html = HtmlBuilder()
          .append(HtmlChunk.text(message(getMessageKey(useCase) + ".description")))
          .wrapWith(HtmlChunk.div().attr("width", JBUI.scale(AI_PROVIDERS_PREVIEW_MINIMUM_WIDTH)))
          .wrapWith(HtmlChunk.html())
          .toString()
        add(JBLabel(html).apply {
          foreground = UIUtil.getContextHelpForeground()
        })
      }

      add(heading, BorderLayout.NORTH)
      add(renderAirAiProvidersDebugUseCase(useCase, sampleText()), BorderLayout.CENTER)
      // This scaled minimum width is what the splitter's HONOR_THE_FIRST_MIN_SIZE strategy honours
      // through the gallery.
      minimumSize = Dimension(JBUI.scale(AI_PROVIDERS_PREVIEW_MINIMUM_WIDTH), 0)
    }

  /**
   * A new sample-text object is built from bundle strings on every call, so each rendered scenario
   * gets its own instance.
   */
  private fun sampleText(): AirAiProvidersDebugSampleText =
    AirAiProvidersDebugSampleText(
      connectionError = message("showcase.authorization.ai.providers.sample.connection.error"),
      creditsError = message("showcase.authorization.ai.providers.sample.credits.error"),
      governanceError = message("showcase.authorization.ai.providers.sample.governance.error"),
      providerName = message("showcase.authorization.ai.providers.sample.api.key.name"),
      byokErrorPrefix = message("showcase.authorization.ai.providers.sample.byok.error"),
      byokProvider = message("showcase.authorization.ai.providers.sample.byok.provider"),
      byokTitle = message("showcase.authorization.ai.providers.sample.byok.title"),
      byokApiKeyLabel = message("showcase.authorization.ai.providers.sample.api.key.label"),
    )

  /**
   * The number is ordinal + 1, so the first constant is shown as scenario 1, followed by its
   * localized title.
   */
  private fun getNumberedName(useCase: AirAiProvidersDebugUseCase): String =
    AirUiShowcaseBundle.message("showcase.authorization.ai.providers.use.case.numbered", useCase.ordinal + 1, message(getMessageKey(useCase)))

  /**
   * Underscores become dots here, not hyphens as in the node slug, so FOO_BAR maps to the key
   * suffix "use.case.foo.bar".
   */
  private fun getMessageKey(useCase: AirAiProvidersDebugUseCase): String =
    "showcase.authorization.ai.providers.use.case.${useCase.name.lowercase().replace('_', '.')}"

  private fun message(key: String): String = AirUiShowcaseBundle.message(key)

  private const val AI_PROVIDERS_PREVIEW_MINIMUM_WIDTH = 600
  private const val DEFAULT_FILE_NAME = "air-ai-providers.png"
}
