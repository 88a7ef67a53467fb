package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpListedSession
import com.intellij.air.backend.session.api.AgentSessionListWindow
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.SessionPathKey
import com.intellij.air.backend.session.api.toSessionRef
import com.intellij.air.backend.session.log.SessionLog
import com.intellij.air.backend.session.log.SessionProjectionAccess
import com.intellij.air.backend.session.runtime.service.AgentIdAvailabilityService
import com.intellij.air.backend.session.runtime.service.ChatOpenability
import com.intellij.air.backend.session.runtime.service.chatOpenability
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.isCloudLaunchTarget
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.AgentLaunchRouteAvailability
import com.intellij.air.shared.session.state.AgentSessionLiveRuntimeDto
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager

/** 카탈로그 스냅샷의 workspace 들로 세션 목록 창을 연다. */
internal fun windowOf(snapshot: AirMobileProjectCatalogueSnapshot?): AgentSessionListWindow =
  AgentSessionListWindow(snapshot?.projects.orEmpty().mapTo(linkedSetOf()) { it.workspaceId }, includeArchived = true)

/**
 * 세션 배달 후보를 모은다 — cloud 가 아닌 각 행에 프로젝트 target 을 붙여 [openability] 로 판정하고,
 * 열 수 있는 세션만 후보가 된다.
 * [availabilityOf] 는 target 별로 한 번만 호출된다.
 */
internal fun listedCandidatesOf(
  snapshot: AirMobileProjectCatalogueSnapshot?,
  rows: AirMobilePresentedRows,
  liveRuntimes: Map<LocalSessionIdentity, AgentSessionLiveRuntimeDto>,
  availabilityOf: (AirMobileProjectTarget) -> (AgentLaunchRoute) -> AgentLaunchRouteAvailability?,
  openability: (AgentThread, AgentSessionLiveRuntimeDto?, (AgentLaunchRoute) -> AgentLaunchRouteAvailability?) -> ChatOpenability =
    { row, live, availability -> chatOpenability(row, live, availability) },
): List<AirAhpListedSession> {
  if (snapshot == null) return emptyList()
  val lookups = HashMap<AirMobileProjectTarget, (AgentLaunchRoute) -> AgentLaunchRouteAvailability?>()
  val listed = mutableListOf<AirAhpListedSession>()
  // Skip cloud launch target rows before local key mapping.
  rows.rows.forEach { row ->
    if (isCloudLaunchTarget(row.launchTargetId)) return@forEach
    val ref = row.localIdentity.toSessionRef()
    // Rows whose path key maps to no project target are skipped, not listed.
    val target = snapshot.targetOf(ref.pathKey) ?: return@forEach
    // Lookups are cached by target equality, so rows sharing a target reuse one availability
    // function.
    val lookup = lookups.getOrPut(target) { availabilityOf(target) }
    // Every result other than No counts as openable and gets listed.
    if (openability(row, liveRuntimes[row.localIdentity], lookup) !is ChatOpenability.No) {
      listed += AirAhpListedSession(ref, row)
    }
  }
  return listed
}

/**
 * [target] 의 스코프 프로젝트에서 `AgentIdAvailabilityService` 의 가용성 모델을 lazy 하게 읽어
 * route 가용성을 판정한다 — 스코프 프로젝트가 없으면 모델이 없어 null 을 돌려준다.
 */
internal fun ideAvailabilityOf(
  target: AirMobileProjectTarget,
): (AgentLaunchRoute) -> AgentLaunchRouteAvailability? {
  // NONE gives no locking, so the returned function must not be called from several threads at
  // once. The model is read on the first call, and a null result is cached as well, so a project
  // opened later is not picked up.
  val model = lazy(LazyThreadSafetyMode.NONE) {
    availabilityProjectOf(target)?.service<AgentIdAvailabilityService>()?.launchAvailabilityModel()
  }
  return { intended -> model.value?.availabilityOf(intended) }
}

/**
 * [target] 의 가용성 모델 스코프 프로젝트 — 폐기되지 않은 loading project, 아니면 기본이 아닌 첫 열린 프로젝트.
 */
internal fun availabilityProjectOf(target: AirMobileProjectTarget): Project? =
  target.loadingProject?.takeUnless { it.isDisposed }
    ?: ProjectManager.getInstance().openProjects.firstOrNull { !it.isDisposed && !it.isDefault }

/** [pathKey] 의 세션 로그 스레드 id 중 아직 게시되지 않은 세션의 id 를 뺀 집합. */
private fun threadIdsIn(pathKey: SessionPathKey): Set<String> {
  val unpublished = SessionProjectionAccess.forKey(pathKey).store.unpublishedSessionRefs(pathKey)
    .mapTo(HashSet()) { it.localSessionId.value }
  // Ids are compared by their string value, so an id that is also unpublished is dropped.
  return SessionLog.forKey(pathKey).threadIds().mapNotNullTo(HashSet()) { id ->
    id.value.takeUnless { it in unpublished }
  }
}
