/*
 * Extends Find Usages for a PHP method declared in a mixin class. When the Laravel settings
 * register the method's class as a mixin, it finds the same-named methods in the macro helper
 * classes that mixin is mixed into. It then runs the Eloquent usage search on each, so their
 * usages are reported to the caller's processor. All lookups run in one synchronous read action,
 * and any missing piece stops the search with no results.
 */
package com.selvotec.plugin.helperCodeGeneration.macro.usageProviders

import com.intellij.find.findUsages.CustomUsageSearcher
import com.intellij.find.findUsages.FindUsagesOptions
import com.intellij.psi.PsiElement
import com.intellij.usages.Usage
import com.intellij.util.Processor
import com.jetbrains.php.lang.psi.elements.Method
import com.selvotec.plugin.common.helpers.isReal
import com.selvotec.plugin.common.threading.runReadActionSync
import com.selvotec.plugin.eloquent.usageProviders.EloquentUsageHelper
import com.selvotec.plugin.extension.settings.laravelSettings

class MixinClassMethodsUsageSearcher : CustomUsageSearcher() {
    override fun processElementUsages(element: PsiElement, processor: Processor<in Usage?>, options: FindUsagesOptions) {
        if (element !is Method) {
            return
        }

        runReadActionSync {
            val laravelSettings = element.laravelSettings() ?: return@runReadActionSync
            // Only a real containing class counts, because its fully qualified name is the key for
            // both mixin lookups below.
            val mixinClass = element.containingClass?.takeIf { it.isReal() } ?: return@runReadActionSync

            if (!laravelSettings.macroCalls.isMixinClass(mixinClass.fqn)) {
                return@runReadActionSync
            }

            val possibleMethodClasses = laravelSettings.macroCalls.getMixedClasses(mixinClass.fqn)?.takeIf { it.isNotEmpty() } ?: return@runReadActionSync

            // Same-named methods of the macro helper classes this mixin is mixed into
            val methodName = element.name
            val realMethods = laravelSettings.macroCalls.macroHelperClasses
                ?.mapNotNull { if (it.fqn in possibleMethodClasses) it.findOwnMethodByName(methodName) else null }
                ?.takeIf { it.isNotEmpty() } ?: return@runReadActionSync

            // Each helper method gets its own EloquentUsageHelper sharing the original processor
            // and options, so usages of every match appear as usages of the mixin method.
            realMethods.forEach { EloquentUsageHelper(it, processor, options).processPhpElementUsages(it) }
        }
    }
}
