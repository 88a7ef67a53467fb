package com.intellij.air.backend.session.ui

/** Classpath path of the OpenUI library instructions resource. */
const val OPENUI_LIBRARY_INSTRUCTIONS_PATH: String = "openui/library-instructions.md"

/**
 * Read once and decoded as UTF-8. While the resource is missing, every access throws.
 */
val openUiLibraryInstructions: String by lazy {
  // Loaded from the AgentSessionUiMcpTools classloader.
  (AgentSessionUiMcpTools::class.java.classLoader.getResourceAsStream(OPENUI_LIBRARY_INSTRUCTIONS_PATH)
   ?: error("Resource $OPENUI_LIBRARY_INSTRUCTIONS_PATH is missing. Run `npm run build` in frontend/openui/jcef/web-bundle.")
  ).use { it.readAllBytes().decodeToString() }
}
