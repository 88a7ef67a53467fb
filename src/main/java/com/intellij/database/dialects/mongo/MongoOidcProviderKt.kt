/*
 * Declares the OIDC mechanism name as a constant private to this file.
 */
package com.intellij.database.dialects.mongo

private const val OIDC_AUTH_MECHANISM = "MONGODB-OIDC"
