package com.intellij.air.frontend.session.view.gui.html

/** Initial mode shown by a complete inline-HTML fence. */
enum class HtmlFenceMode { PREVIEW, CODE }
