/*
 * Gives Laravel facade class references their target types in two steps. getType either returns a
 * real-time facade's target directly or emits a deferred signature of kind F (facade) or A
 * (alias). complete later resolves that signature against the project's facade and alias maps.
 * getBySignature adds nothing.
 */
package com.selvotec.plugin.facades

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.jetbrains.php.lang.psi.elements.ClassReference
import com.jetbrains.php.lang.psi.resolve.types.PhpType
import com.jetbrains.php.lang.psi.resolve.types.PhpTypeProvider4
import com.selvotec.plugin.common.getNamespaceFromFqn
import com.selvotec.plugin.common.isPrimitive
import com.selvotec.plugin.common.helpers.addAll
import com.selvotec.plugin.extension.settings.laravelEnabled
import com.selvotec.plugin.extension.settings.laravelSettings

class FacadesTypeProvider : PhpTypeProvider4 {
    override fun getKey(): Char = '\u8600'

    override fun getType(element: PsiElement): PhpType? {
        if (element !is ClassReference) return null
        if (!laravelEnabled(element)) return null

        val fqn = element.fqn ?: return null

        // A real-time facade resolves at once, so \Facades\App\Foo becomes \App\Foo.
        if (fqn.startsWith("\\Facades\\"))
            return PhpType().add(fqn.removePrefix("\\Facades"))

        if (fqn.contains("Facade"))
            return PhpType().add("#\u8600F#${fqn}")

        // A name in the global namespace, such as \Cache, is treated as a possible alias unless it
        // is primitive or a built-in PHP class.
        if (fqn.getNamespaceFromFqn() == ""
            && !fqn.isPrimitive()
            && !internalPhpGlobalClassNames.contains(fqn.removePrefix("\\"))
        ) return PhpType().add("#\u8600A#${fqn}")

        return null
    }

    override fun complete(expression: String, project: Project): PhpType? {
        // Signature is "#<key><kind>#<fqn>", where kind is F (facade) or A (alias)
        val parts = expression.removePrefix("#\u8600").split('#')
        // Stripping the prefix from "#<key>F#\Foo" and splitting leaves ["F", "\Foo"]. Any other
        // shape resolves to nothing.
        if (parts.size != 2) return null
        val settings = laravelSettings(project) ?: return null

        // For an alias, for example \Cache mapped to \A\Cache, the result holds that facade's
        // target types plus \A\Cache itself. It holds only \A\Cache when no facade entry exists.
        val type = when (parts[0]) {
            "F" -> settings.facades.facades[parts[1]]?.let { types -> PhpType().addAll(types) }

            "A" -> settings.facades.aliases[parts[1]]?.let { classFqn ->
                PhpType().addAll(settings.facades.facades[classFqn]?.let { it + classFqn } ?: listOf(classFqn))
            }

            else -> null
        }

        return type
    }

    override fun getBySignature(
        expression: String,
        visited: Set<String>,
        depth: Int,
        project: Project
    ): Nothing? = null
}
