/*
 * Reads and writes BYOK secrets in the IDE password safe, switching to Dispatchers.IO because
 * credential store access can block.
 */
package com.intellij.air.frontend.llm.impl.byok

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.generateServiceName
import com.intellij.ide.passwordSafe.PasswordSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Credential-store backed secret storage. */
internal class AirByokSecretStoreImpl : AirByokSecretStore {

    override suspend fun get(key: String): String? = withContext(Dispatchers.IO) {
        PasswordSafe.instance.getPassword(attributes(key))
    }

    /**
     * A null value goes straight to setPassword, which clears the stored credential for that key.
     */
    override suspend fun set(key: String, value: String?) {
        withContext(Dispatchers.IO) {
            PasswordSafe.instance.setPassword(attributes(key), value)
        }
    }

    /**
     * Each key gets its own credential entry under a service name built from the fixed "Air BYOK"
     * prefix.
     */
    private fun attributes(key: String) = CredentialAttributes(generateServiceName("Air BYOK", key))
}
