/*
 * Escapes XML special characters in text placed into clipboard HTML.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.util.text.StringUtil

internal fun escape(text: String): String = StringUtil.escapeXmlEntities(text)
