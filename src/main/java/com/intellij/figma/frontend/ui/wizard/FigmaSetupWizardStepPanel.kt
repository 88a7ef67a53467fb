package com.intellij.figma.frontend.ui.wizard

// Resource path of the animated instruction for opening the connect plugin in Figma.
private const val OPEN_PLUGIN_GIF_RESOURCE = "images/figma-open-connect-plugin.gif"
