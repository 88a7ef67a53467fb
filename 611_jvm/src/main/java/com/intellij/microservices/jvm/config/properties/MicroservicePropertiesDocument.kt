/*
 * Pairs a property list with a documentId; equals and hashCode use only documentId, so instances
 * whose properties differ still compare equal.
 */
package com.intellij.microservices.jvm.config.properties

import com.intellij.lang.properties.IProperty

data class MicroservicePropertiesDocument(val properties: List<IProperty>, val documentId: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MicroservicePropertiesDocument) return false
        if (documentId != other.documentId) return false

        return true
    }

    override fun hashCode(): Int = documentId
}
