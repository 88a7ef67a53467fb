package com.intellij.air.backend.mobile

/**
 * [AirMobileRegistrationDataSource] over the platform: project ids derived from [salt] and the
 * project path, protocols from [servedProtocols], host details from [identity].
 */
internal class AirMobilePlatformRegistrationDataSource(
  private val salt: ByteArray,
  private val servedProtocols: () -> List<AirMobileProtocolSupport>,
  private val identity: () -> AirMobileHostIdentity = { AirMobileHostIdentity.current() },
  private val openProjects: () -> List<AirMobileOpenProject> = { AirMobileOpenProjects() },
) : AirMobileRegistrationDataSource {

  override fun hello(instanceKey: String): AirMobileHelloPayload {
    // Identity and open projects are read again on every call, so each hello reflects the host's
    // current state.
    val identity = identity()

    return AirMobileHelloPayload(
      machine = AirMobileMachine(
        machineKey = identity.machineKey ?: instanceKey, //falls back to the instance key
        displayName = identity.machineDisplayName,
        os = identity.os,
        osVersion = identity.osVersion,
      ),
      ide = AirMobileIde(
        instanceKey = instanceKey,
        product = identity.productCode,
        version = identity.ideVersion,
        projects = openProjects().map { project ->
          AirMobileControlProject(
            projectId = AirMobileProjectId.of(salt, project.path),
            displayName = project.displayName,
          )
        },
        protocols = servedProtocols(),
      ),
    )
  }
}
