/*
 * Models a note's author as an agent or a user, each with optional identity fields, serialized
 * through AuthorSerializer rather than the default sealed-class serializer.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.Nls

@Serializable(with = AuthorSerializer::class)
sealed interface Author {
    companion object {
        /**
         * Shared all-null instances; because these are data classes, any Agent or User built with
         * no arguments compares equal to them.
         */
        val AGENT: Agent = Agent()
        val USER: User = User()
    }

    @Serializable
    @SerialName("agent")
    data class Agent(
        val id: String? = null,
        val name: String? = null,
    ) : Author

    @Serializable
    @SerialName("user")
    data class User(
        val id: String? = null,
        @Nls
        val name: String? = null,
        val avatarUrl: String? = null,
    ) : Author
}
