/*
 * Tells the IDE to treat a PHP class, or a member of one, as used when it follows Laravel
 * conventions. A class qualifies by its fully qualified name, by being a mixin class in the
 * project's macro settings, or by extending a listed base class. Members may also match one extra
 * base class. Reads and writes are never reported as implicit.
 */
package com.selvotec.plugin.extension.usageProviders

import com.intellij.codeInsight.daemon.ImplicitUsageProvider
import com.intellij.psi.PsiElement
import com.jetbrains.php.lang.psi.elements.PhpClass
import com.jetbrains.php.lang.psi.elements.PhpClassMember
import com.selvotec.plugin.blade.livewire.LivewireSettings
import com.selvotec.plugin.common.helpers.isExtends
import com.selvotec.plugin.common.helpers.isReal
import com.selvotec.plugin.extension.settings.laravelSettings

class LaravelImplicitUsageProvider : ImplicitUsageProvider {
    private val implicitClasses = setOf(
        "\\Illuminate\\Console\\Command",
        "\\Illuminate\\View\\Component",
        LivewireSettings.componentClass,
        "\\League\\Fractal\\TransformerAbstract",
        "\\Illuminate\\Database\\Migrations\\Migration",
    )

    /**
     * These base classes count only for members. An unused subclass of Notification is still
     * reported, but its methods are not.
     */
    private val classesForImplicitMembers = setOf(
        "\\Illuminate\\Notifications\\Notification",
    )

    override fun isImplicitUsage(element: PsiElement): Boolean {
        val settings = laravelSettings(element) ?: return false

        // A member is judged by its containing class. Any other element, or a member with no
        // class, is not implicit.
        val pc = when (element) {
            is PhpClass -> element
            is PhpClassMember -> element.containingClass
            else -> null
        } ?: return false

        if (!pc.isReal()) return false

        val fqn = pc.fqn

        return when {
            fqn.endsWith("Policy") && fqn.contains("\\Policies\\") -> true
            fqn.endsWith("Factory") && fqn.contains("\\Factories\\") -> true
            // Unlike the two checks above, either condition alone is enough, so both
            // \App\Listeners\SendMail and \App\Handlers\UserListener qualify.
            fqn.endsWith("Listener") || fqn.contains("\\Listeners\\") -> true
            settings.macroCalls.isMixinClass(fqn) -> true
            else -> {
                val classList = when {
                    element is PhpClassMember -> implicitClasses + classesForImplicitMembers
                    else -> implicitClasses
                }

                pc.isExtends(classList)
            }
        }
    }

    override fun isImplicitRead(element: PsiElement): Boolean = false
    override fun isImplicitWrite(element: PsiElement): Boolean = false
}
