package com.intellij.air.frontend.prompt.image.markup

/** Text rendering style for the type tool. */
internal enum class ImageMarkupTextStyle { OUTLINE, PLAIN, SOLID, SEMI_TRANSPARENT }
