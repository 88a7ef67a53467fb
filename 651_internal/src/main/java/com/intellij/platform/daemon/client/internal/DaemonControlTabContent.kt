/*
 * Builds the Compose tab header for a daemon page, drawing the page's title with Jewel's
 * SimpleTabContent in the tab's current state.
 */
package com.intellij.platform.daemon.client.internal

import androidx.compose.runtime.Composable
import com.intellij.platform.daemon.client.internal.DaemonControlAction.DaemonControlDialog.DaemonPage
import org.jetbrains.jewel.ui.component.SimpleTabContent
import org.jetbrains.jewel.ui.component.TabContentScope
import org.jetbrains.jewel.ui.component.TabState

internal fun DaemonPage.daemonTabContent(): @Composable TabContentScope.(TabState) -> Unit = { tabState ->
  SimpleTabContent(
    title,
    tabState,
  )
}
