package com.intellij.air.frontend.session.view.gui.ui.embeds

import org.jetbrains.annotations.ApiStatus
import java.util.Locale

// Lower-cased text after the last dot of the name, or an empty string when the name has no dot.
@ApiStatus.Internal
fun transcriptEmbedFileExtension(fileName: String): String =
  fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
