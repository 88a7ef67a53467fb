/*
 * Reports diff support by checking whether the ORM framework's supported database types include
 * the given type.
 */
package com.intellij.liquibase.orm.util

import com.intellij.jpa.jpb.model.core.model.dbtype.DbType
import com.intellij.jpa.jpb.model.orm.model.OrmFramework

fun isDiffSupported(ormFramework: OrmFramework, dbType: DbType): Boolean {
    return ormFramework.supportedDbTypes.contains(dbType)
}
