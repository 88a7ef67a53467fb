package com.intellij.air.frontend.session.view.gui.ui.markdown

/**
 * A directory referenced by an anchor in a transcript's markdown source.
 *
 * It exposes only the reveal capability.
 */
interface ChatDirectoryTarget : ChatLinkTarget, ChatRevealableTarget
