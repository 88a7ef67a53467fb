/*
 * Reports session store usage by measuring the projects root on the IO dispatcher, because the
 * measurement makes blocking file calls.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionStoreUsage
import com.intellij.air.backend.session.api.SessionStoreUsageService
import java.nio.file.Path
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Measures how much disk the session store holds.
 */
internal class SessionStoreUsageServiceImpl(
  private val projectsRoot: Path,
) : SessionStoreUsageService {

  /**
   * Without arguments, this measures the root that the session layout provides.
   */
  constructor() : this(SessionStoreLayout.projectsRoot())

  override suspend fun usage(): SessionStoreUsage = withContext(Dispatchers.IO) {
    measureSessionStore(projectsRoot)
  }
}
