/*
 * Lists the persistence annotations the inspections check, each resolvable under both package
 * prefixes.
 */
package com.intellij.jpa.kotlin.inspections

import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.name.FqName

enum class JpaAnnotation(val classifier: String) {
    EMBEDDABLE("Embeddable"),
    ENTITY("Entity"),
    MAPPED_SUPERCLASS("MappedSuperclass"),
    TRANSIENT("Transient");

    /**
     * For ENTITY this yields javax.persistence.Entity, then jakarta.persistence.Entity.
     */
    fun classIds(): List<ClassId> =
        listOf(JAVAX_PREFIX, JAKARTA_PREFIX).map { ClassId.topLevel(FqName("$it.$classifier")) }
}
