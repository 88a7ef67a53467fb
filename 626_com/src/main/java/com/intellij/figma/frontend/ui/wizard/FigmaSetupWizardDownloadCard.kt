package com.intellij.figma.frontend.ui.wizard

import com.intellij.figma.frontend.icons.FigmaCoreIcons
import com.intellij.figma.shared.FigmaBundle
import com.intellij.ui.dsl.builder.panel
import javax.swing.JComponent

/** Download card: Figma logo, name, then the download link on one line. */
internal fun createDownloadCard(onDownload: () -> Unit): JComponent =
  panel {
    group {
      row {
        // Icon, name and link share one row, so they sit on a single line.
        icon(FigmaCoreIcons.FigmaColorful_20x20)
        label(FigmaBundle.message("figma.wizard.get.download.card.name"))
        link(FigmaBundle.message("figma.wizard.get.download.action")) { onDownload() }
      }
    }
  }.apply { isOpaque = false }
