package com.intellij.air.frontend.session.view.gui.state

data class AirAllChangesSuppression(
  val kind: AirAllChangesSuppressionKind,
  val pressedAtTurnReportId: String?,
) {
  /**
   * ALWAYS ignores both report ids. With ONCE, a null pressed id hides the tab only while the
   * latest id is also null.
   */
  fun hidesTab(latestTurnFileChangesReportId: String?): Boolean {
    return when (kind) {
      AirAllChangesSuppressionKind.ALWAYS -> true
      // A one-time suppression only holds while the latest turn report is the one it was pressed at
      AirAllChangesSuppressionKind.ONCE -> latestTurnFileChangesReportId == pressedAtTurnReportId
    }
  }
}
