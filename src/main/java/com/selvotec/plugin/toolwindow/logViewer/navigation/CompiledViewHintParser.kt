package com.selvotec.plugin.toolwindow.logViewer.navigation

object CompiledViewHintParser {
    private const val PATH_MARKER_START = "/**PATH "
    private const val PATH_MARKER_END = " ENDPATH**/"

    fun sourcePath(compiledFileText: String): String? {
        // The last marker wins if the text holds several. The end marker is searched only after
        // it.
        val startIndex = compiledFileText.lastIndexOf(PATH_MARKER_START)
        if (startIndex < 0) return null

        val endIndex = compiledFileText.indexOf(PATH_MARKER_END, startIndex)
        if (endIndex < 0) return null

        // A blank path between the markers yields null.
        return compiledFileText.substring(startIndex + PATH_MARKER_START.length, endIndex)
            .trim()
            .takeIf(String::isNotEmpty)
    }
}
