/*
 * Holds one RPC connection's host, secret, version, HTTP host, secure flag and port as a
 * serializable value, with fixed JSON keys set by SerialName. Equality and hashing cover all six
 * fields. The nested Builder keeps the same fields as mutable properties, and its build passes
 * them to the constructor.
 */
package com.jetbrains.jcp.agent.spawner.sessions.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.properties.Delegates

@Serializable
public class RpcConnection(
    @SerialName("host")
    val host: String,
    @SerialName("secret")
    val secret: String,
    @SerialName("version")
    val version: String,
    @SerialName("httpHost")
    val httpHost: String,
    @SerialName("secure")
    val secure: Boolean,
    @SerialName("rpcPort")
    val rpcPort: Int
) {
    override fun toString(): String = buildString {
        append("RpcConnection(")
        append("host=$host, ")
        append("secret=$secret, ")
        append("version=$version, ")
        append("httpHost=$httpHost, ")
        append("secure=$secure, ")
        append("rpcPort=$rpcPort")
        append(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RpcConnection) return false
        if (host != other.host) return false
        if (secret != other.secret) return false
        if (version != other.version) return false
        if (httpHost != other.httpHost) return false
        if (secure != other.secure) return false
        if (rpcPort != other.rpcPort) return false
        return true
    }

    /**
     * Folds the fields with the usual multiply-by-31 scheme, over the same fields that equals
     * compares, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = host.hashCode()
        result = 31 * result + secret.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + httpHost.hashCode()
        result = 31 * result + secure.hashCode()
        result = 31 * result + rpcPort.hashCode()
        return result
    }

    public class Builder internal constructor() {
        public lateinit var host: String
        public lateinit var secret: String
        public lateinit var version: String
        public lateinit var httpHost: String
        /**
         * Delegates.notNull stands in for lateinit, which Kotlin does not allow on primitive
         * types; reading it before assignment throws IllegalStateException.
         */
        public var secure: Boolean by Delegates.notNull()
        public var rpcPort: Int by Delegates.notNull()

        /**
         * Reads every property, so any field left unset makes this throw rather than build a
         * partial connection.
         */
        internal fun build(): RpcConnection = RpcConnection(host, secret, version, httpHost, secure, rpcPort)
    }
}
