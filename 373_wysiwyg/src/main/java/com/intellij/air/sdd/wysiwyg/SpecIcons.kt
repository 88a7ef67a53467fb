package com.intellij.air.sdd.wysiwyg

import com.intellij.icons.AllIcons
import com.intellij.openapi.fileTypes.FileTypeManager
import com.intellij.ui.JBColor
import com.intellij.util.IconUtil
import java.awt.Color
import javax.swing.Icon

/**
 * Icons used by the SDD Specs UI.
 *
 * [SPEC_ICON_COLOR] is the spec-branded tint applied to icons that point at spec files.
 */
object SpecIcons {
    /**
     * The first color is used under light themes and the second under dark themes.
     */
    val SPEC_ICON_COLOR: JBColor = JBColor(
        Color(0x9B, 0x6B, 0xDA),
        Color(0xB0, 0x83, 0xE8),
    )

    /** Colorize any icon with the spec-branded tint. */
    fun colorize(baseIcon: Icon): Icon = IconUtil.colorize(baseIcon, SPEC_ICON_COLOR, false, true)

    /**
     * Icon for spec markdown files: the icon of the `.md` file type, falling back to
     * [AllIcons.FileTypes.Text] when it has none, colorized with [SPEC_ICON_COLOR].
     */
    val specMarkdownIcon: Icon
        get() = colorize(FileTypeManager.getInstance().getFileTypeByExtension("md").icon
            ?: AllIcons.FileTypes.Text)
}
