package com.intellij.air.acp.runtime.registry

/**
 * What an installed-overlay read showed: the file state and the last-read information.
 */
class AcpCatalogOverlay(val file: AcpInstalledOverlayFile, val lastRead: AcpInstalledOverlayLastRead?) {
  /**
   * One shared instance with a NotRead file and no last-read information.
   */
  companion object {
    /** The overlay was not read at all. */
    val NOT_READ: AcpCatalogOverlay = AcpCatalogOverlay(AcpInstalledOverlayFile.NotRead, null)
  }
}
