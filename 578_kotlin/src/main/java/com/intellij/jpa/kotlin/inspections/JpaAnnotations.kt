/*
 * Helpers that check Kotlin declarations for persistence annotations under both the javax and
 * jakarta packages. Name-only checks match fully qualified names through KotlinPsiHeuristics. The
 * KaSession overloads resolve each annotation type and compare class ids. Entity, MappedSuperclass
 * and Embeddable all count as an entity.
 */
package com.intellij.jpa.kotlin.inspections

import org.jetbrains.kotlin.analysis.api.KaSession
import org.jetbrains.kotlin.idea.base.psi.KotlinPsiHeuristics
import org.jetbrains.kotlin.name.ClassId
import org.jetbrains.kotlin.name.JvmStandardClassIds
import org.jetbrains.kotlin.psi.KtAnnotated
import org.jetbrains.kotlin.psi.KtClass
import org.jetbrains.kotlin.psi.KtValVarKeywordOwner

const val JAKARTA_PREFIX = "jakarta.persistence"

const val JAVAX_PREFIX = "javax.persistence"

/**
 * Matches by name with no resolution and succeeds if either package form is present.
 */
fun KtAnnotated.hasAnnotation(jpaAnnotation: JpaAnnotation): Boolean =
    jpaAnnotation.classIds().any { KotlinPsiHeuristics.hasAnnotation(this, it.asSingleFqName()) }

fun KtClass.isEntity(): Boolean =
    hasAnnotation(JpaAnnotation.ENTITY)
            || hasAnnotation(JpaAnnotation.MAPPED_SUPERCLASS)
            || hasAnnotation(JpaAnnotation.EMBEDDABLE)

/**
 * Checks the same three annotations as the name-only version, but resolves each one.
 */
fun KaSession.isEntity(ktClass: KtClass): Boolean =
    hasAnnotation(ktClass, JpaAnnotation.ENTITY, withResolve = true)
            || hasAnnotation(ktClass, JpaAnnotation.MAPPED_SUPERCLASS, withResolve = true)
            || hasAnnotation(ktClass, JpaAnnotation.EMBEDDABLE, withResolve = true)

fun KaSession.hasAnnotation(
    annotated: KtAnnotated,
    jpaAnnotation: JpaAnnotation,
    withResolve: Boolean = true
): Boolean =
    jpaAnnotation.classIds().any { hasAnnotation(annotated, it, withResolve) }

fun KaSession.hasAnnotation(
    annotated: KtAnnotated,
    annotationClassId: ClassId,
    withResolve: Boolean = true
): Boolean {
    if (!withResolve) {
        return KotlinPsiHeuristics.hasAnnotation(annotated, annotationClassId.asSingleFqName())
    }

    // Expands type aliases before comparing class ids, and an entry without a type reference never
    // matches.
    return annotated.annotationEntries.any { annotationEntry ->
        annotationEntry.typeReference?.let { typeReference ->
            typeReference.type.expandedSymbol?.classId == annotationClassId
        } ?: false
    }
}

/**
 * True for either persistence Transient form or the JVM standard Transient annotation.
 */
fun <T> KaSession.isTransientNonAttributeProperty(annotatedProperty: T): Boolean where T : KtValVarKeywordOwner, T : KtAnnotated =
    hasAnnotation(annotatedProperty, JpaAnnotation.TRANSIENT, withResolve = true) || hasAnnotation(
        annotatedProperty,
        ClassId.topLevel(JvmStandardClassIds.TRANSIENT_ANNOTATION_FQ_NAME),
        withResolve = true
    )
