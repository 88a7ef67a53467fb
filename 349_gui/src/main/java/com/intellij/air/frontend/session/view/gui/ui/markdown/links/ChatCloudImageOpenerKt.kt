/*
 * Provides the logger through which ChatCloudImageOpener warns about failed image downloads.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.openapi.diagnostic.logger

internal val LOG = logger<ChatCloudImageOpener>()
