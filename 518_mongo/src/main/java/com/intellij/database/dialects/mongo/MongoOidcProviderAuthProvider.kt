/*
 * Offers MongoDB OIDC login, limited to Mongo connections whose driver is recent enough.
 * getApplicability runs supportsMongoOidcProvider first and returns NOT_APPLICABLE when it fails;
 * otherwise it defers to getMongoApplicability. interceptConnection writes MONGODB-OIDC to
 * authMechanism.
 */
package com.intellij.database.dialects.mongo

import com.intellij.database.DatabaseBundle
import com.intellij.database.Dbms
import com.intellij.database.dataSource.DatabaseAuthProvider
import com.intellij.database.dataSource.DatabaseConnectionInterceptor
import com.intellij.database.dataSource.DatabaseConnectionPoint
import com.intellij.database.util.DbImplUtilCore

class MongoOidcProviderAuthProvider : DatabaseAuthProvider {
  override val id: String
    get() = "MongoDB.MONGODB-OIDC"
  override val displayName: String
    get() = DatabaseBundle.message("MongoDB.auth.oidc")

  override fun getApplicability(point: DatabaseConnectionPoint, level: ApplicabilityLevel): ApplicabilityLevel.Result {
    if (!supportsMongoOidcProvider(point)) {
      return ApplicabilityLevel.Result.NOT_APPLICABLE
    }
    return getMongoApplicability(point, level, "MONGODB-OIDC")
  }

  fun supportsMongoOidcProvider(point: DatabaseConnectionPoint): Boolean {
    // Uses the point's own dbms unless it is UNKNOWN, in which case the driver decides.
    val dbms = point.dbms.takeIf { !it.eq(Dbms.UNKNOWN) }
                            ?: DbImplUtilCore.getDbms(point.databaseDriver)
    if (!dbms.eq(Dbms.MONGO)) return false
    // Only the first artifact's version is checked. With no artifact or no version, OIDC is
    // allowed; a known version below 1.23, such as 1.22, rejects it.
    val mongoVersion = point.databaseDriver.artifacts.firstOrNull()?.artifactVersion
    if (mongoVersion != null && !mongoVersion.isOrGreater(1, 23)) return false
    return true
  }

  override suspend fun interceptConnection(proto: DatabaseConnectionInterceptor.ProtoConnection, silent: Boolean): Boolean {
    DbImplUtilCore.putOrRemove(proto.connectionProperties, "authMechanism", "MONGODB-OIDC")
    return true
  }
}
