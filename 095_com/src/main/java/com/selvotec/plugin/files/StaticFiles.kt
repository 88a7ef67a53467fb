/*
 * Registers string-argument completion for Laravel-style helper calls such as mix, asset and the
 * *_path functions. Each CompletionPair couples a condition on the called function name and
 * argument position with a completion source. Most path helpers share LaravelPathCompletionData
 * through createCompletion, given either a fixed directory or a lambda that reads a directory from
 * the settings.
 */
package com.selvotec.plugin.files

import com.selvotec.plugin.common.psi.method.completions.CompletionPair
import com.selvotec.plugin.common.psi.method.completions.StringCompletion
import com.selvotec.plugin.common.psi.method.completions.StringInParameterListCompletion
import com.selvotec.plugin.common.psi.method.conditions.functionParameterCondition
import com.selvotec.plugin.files.manifestFileValues.MixCompletion
import com.selvotec.plugin.files.path.LaravelPathCompletionData.Companion.createCompletion
import com.lorlalin.plugin_pack.linkedListOf

object StaticFiles
{
    // Built lazily, so the list and its completion objects are created on first access and then
    // reused for every later lookup.
    val completion by lazy()
    {
        // The name lists are spread into functionParameterCondition's vararg, so one condition
        // covers every helper alias, such as secure_asset and secureAsset.
        val functions1 = listOf("mix")
        val functions2 = listOf("asset", "secure_asset", "secureAsset")
        // The two module_path entries differ only in the position number, so the same call offers
        // module names at one argument and paths inside the module at the next.
        StringInParameterListCompletion(
            linkedListOf<CompletionPair<StringCompletion>>(
                CompletionPair(functionParameterCondition(1, *functions1.toTypedArray()),
                               MixCompletion()),
                CompletionPair(functionParameterCondition(1, *functions2.toTypedArray()),
                               AssetCompletion()),
                CompletionPair(functionParameterCondition(1, "module_path"), ModuleNameCompletion()),
                CompletionPair(functionParameterCondition(2, "module_path"), ModulePathCompletion()),
                CompletionPair(functionParameterCondition(1, "base_path"), createCompletion("")),
                CompletionPair(functionParameterCondition(1, "app_path"), createCompletion { listOf(it.state.appDirectory) }),
                CompletionPair(functionParameterCondition(1, "config_path"), createCompletion { listOf(it.state.configDirectory) }),
                CompletionPair(functionParameterCondition(1, "public_path"), createCompletion { listOf(it.state.publicDirectory) }),
                CompletionPair(functionParameterCondition(1, "lang_path"), createCompletion { listOf(it.translation.defaultPath) }),
                CompletionPair(functionParameterCondition(1, "database_path"), createCompletion("database")),
                CompletionPair(functionParameterCondition(1, "storage_path"), createCompletion("storage")),
                CompletionPair(functionParameterCondition(1, "resource_path"), createCompletion("resources")),
                CompletionPair(functionParameterCondition(1, "workbench_path"), createCompletion("workbench")),

                )
        )
    }
}
