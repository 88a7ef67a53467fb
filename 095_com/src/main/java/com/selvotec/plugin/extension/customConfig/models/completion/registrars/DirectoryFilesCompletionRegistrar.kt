/*
 * Builds a file-name string completion from a completion model's directory options. register asks
 * create for a factory and registers it in the dynamic config's completion section. When create
 * returns null, nothing is registered. create resolves the directories, picks a recursive or flat
 * traverser and a transformer, and captures them in an anonymous factory that builds a new
 * CommonStringCompletion on each call.
 */
package com.selvotec.plugin.extension.customConfig.models.completion.registrars

import com.selvotec.plugin.common.completion.CommonStringCompletion
import com.selvotec.plugin.common.completion.transformers.EmptyCompletionStringTransformer
import com.selvotec.plugin.common.completion.transformers.PostfixTransformCompletionStringTransformer
import com.selvotec.plugin.common.lookups.StringLiteralLookupElementFactory
import com.selvotec.plugin.common.psi.method.completions.StringCompletion
import com.selvotec.plugin.extension.customConfig.models.RegistrarContext
import com.selvotec.plugin.extension.customConfig.models.completion.CompletionRegistrar
import com.selvotec.plugin.extension.customConfig.models.completion.CompletionsModel
import com.selvotec.plugin.extension.customConfig.models.completion.DynamicConfigCompletionRegistrar
import com.selvotec.plugin.extension.customConfig.models.completion.StringCompletionFactory
import com.selvotec.plugin.files.path.LaravelPathCompletionData
import com.selvotec.plugin.files.path.PlainFileTraverser
import com.selvotec.plugin.files.path.RecursiveFileTraverser

class DirectoryFilesCompletionRegistrar: CompletionRegistrar<StringCompletion>() {
    override fun register(model: CompletionsModel, context: RegistrarContext, registrar: DynamicConfigCompletionRegistrar<StringCompletion>) {
        registrar.register(context.dynamicConfig.completion, create(model, context) ?: return)
    }

    private fun create(model: CompletionsModel, context: RegistrarContext): StringCompletionFactory<StringCompletion>? {
        // A "directory" value takes precedence over "prefix". Only when that gives no string is
        // "directories" read, and only its string entries are kept, so ["a", 5, "b"] yields ["a",
        // "b"]. With none of these options, no completion is made.
        val path = ((model.options["directory"] ?: model.options["prefix"]) as? String)?.let { listOf(it) }
            ?: (model.options["directories"] as? Collection<*>)?.filterIsInstance<String>() ?: return null

        // Entries the context cannot resolve are dropped, and if none remain the completion is
        // skipped.
        val prefixes = path.mapNotNull(context::calculatePath).takeIf { it.isNotEmpty() } ?: return null
        // Traversal is recursive when "recursive" is missing or not a Boolean.
        val recursive = model.options["recursive"] as? Boolean ?: true

        // "suffixToClear" is used only when the model has the empty transformer; any other
        // transformer is kept and the option is ignored.
        val transformer = when (val transformer = model.transformer) {
            EmptyCompletionStringTransformer -> {
                when (val suffix = model.options["suffixToClear"] as? String) {
                    null -> transformer
                    else -> PostfixTransformCompletionStringTransformer(suffix)
                }
            }

            else -> transformer
        }


        return object: StringCompletionFactory<StringCompletion>() {
            override fun create(lookupElementFactory: StringLiteralLookupElementFactory): StringCompletion {
                return CommonStringCompletion(
                    LaravelPathCompletionData(
                        { prefixes },
                        if (recursive) RecursiveFileTraverser.INSTANCE else PlainFileTraverser.INSTANCE
                    ),
                    transformer,
                    lookupElementFactory
                )
            }
        }
    }
}
