package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * A link target that can be opened in an external browser.
 */
interface ChatHyperlinkTarget : ChatLinkTarget, ChatBrowsableTarget
