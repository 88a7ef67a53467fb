package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.ui.settings.AirRemoteMediaOpenMode

/**
 * Current remote-image demand: the selected open mode together with the number of requests.
 */
internal data class CloudImageDemand(
  val mode: AirRemoteMediaOpenMode,
  val requests: Int,
)
