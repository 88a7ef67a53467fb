package com.intellij.air.frontend.session.view.gui.showcase

import org.jetbrains.annotations.ApiStatus

/** An ffmpeg encoder by name, with the arguments it is run with. */
@ApiStatus.Internal
class AirUiShowcaseMediaEncoder(val name: String, val arguments: List<String>)
