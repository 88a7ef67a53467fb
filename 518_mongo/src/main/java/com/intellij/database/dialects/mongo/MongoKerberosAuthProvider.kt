/*
 * Describes the Kerberos (GSSAPI) login option for MongoDB connections: its id and label, when it
 * applies, what it sets on a connection, and which fields the user fills in. getApplicability
 * defers to the shared getMongoApplicability with the GSSAPI mechanism name, and
 * interceptConnection passes that same name under authMechanism into the connection properties.
 * getAuthParams builds the form from a principal user field plus service name, service realm and
 * host-name canonicalization fields. Each of the last three is stored as an additional property
 * under its own key.
 */
package com.intellij.database.dialects.mongo

import com.intellij.database.DatabaseBundle
import com.intellij.database.dataSource.DatabaseAuthParameterBuilderHelper
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseAuthProviderParam
import com.intellij.database.dataSource.DatabaseConnectionConfig
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.util.DbImplUtilCore

class MongoKerberosAuthProvider : DatabaseAuthProvider {
  override val id: String
    get() = "MongoDB.GSSAPI"
  override val displayName: String
    get() = DatabaseBundle.message("MongoDB.auth.kerberos")

  override fun getApplicability(point: DatabaseConnectionPoint, level: ApplicabilityLevel): ApplicabilityLevel.Result {
    return getMongoApplicability(point, level, "GSSAPI")
  }

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    // Always reports success. Its only change to the connection is the authMechanism entry handed
    // to putOrRemove.
    DbImplUtilCore.putOrRemove(proto.connectionProperties, "authMechanism", "GSSAPI")
    return true
  }

  override fun getAuthParams(config: DatabaseConnectionConfig): List<DatabaseAuthProviderParam<*>> {
    return DatabaseAuthProviderParam.buildParams {
      userParam(
        name = DatabaseBundle.message("MongoDB.auth.kerberos.principal"),
      )
      textParam(
        name = DatabaseBundle.message("MongoDB.auth.kerberos.service.name"),
        key = "SERVICE_NAME",
        serializer = DatabaseAuthParameterBuilderHelper.additionalPropertySerializer("SERVICE_NAME"),
        handler = mongoUrlAuthPropHandler("SERVICE_NAME"),
      )
      textParam(
        name = DatabaseBundle.message("MongoDB.auth.kerberos.service.realm"),
        key = "SERVICE_REALM",
        serializer = DatabaseAuthParameterBuilderHelper.additionalPropertySerializer("SERVICE_REALM"),
        handler = mongoUrlAuthPropHandler("SERVICE_REALM"),
      )
      // Unlike the two text fields, the boolean field passes its string serializer and handler
      // through adapt, with false as the extra argument.
      booleanParam(
        name = DatabaseBundle.message("MongoDB.auth.kerberos.canonicalize.host.name"),
        key = "CANONICALIZE_HOST_NAME",
        serializer = DatabaseAuthParameterBuilderHelper.adapt(
          DatabaseAuthParameterBuilderHelper.additionalPropertySerializer("CANONICALIZE_HOST_NAME"), false),
        handler = DatabaseAuthParameterBuilderHelper.adapt(mongoUrlAuthPropHandler("CANONICALIZE_HOST_NAME"), false),
      )
    }
  }
}
