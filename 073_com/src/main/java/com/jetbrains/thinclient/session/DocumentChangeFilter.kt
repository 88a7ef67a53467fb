/*
 * Predicate object that accepts only RdDocumentChangeBase values; null and any other type yield
 * false.
 */
package com.jetbrains.thinclient.session

import com.jetbrains.rd.ide.model.RdDocumentChangeBase

object DocumentChangeFilter : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = value is RdDocumentChangeBase
}
