/*
 * Defines how Laravel config keys are recognized in PHP code: which calls read a config key and
 * which argument positions get config-key completion. Conditions pair a call shape (the global
 * config function, a method name, giveConfig, or Config attribute construction) with the receiver
 * check in configClassCondition. Every completion pair uses the same ConfigCompletion instance.
 */
package com.selvotec.plugin.config

import com.selvotec.plugin.common.psi.method.completions.CompletionPair
import com.selvotec.plugin.common.psi.method.completions.StringInParameterListCompletion
import com.selvotec.plugin.common.psi.method.conditions.FacadeNameCondition
import com.selvotec.plugin.common.psi.method.conditions.MethodCondition
import com.selvotec.plugin.common.psi.method.conditions.ResolvedClassFqnCondition
import com.selvotec.plugin.common.psi.method.conditions.ResolvedClassNameCondition
import com.selvotec.plugin.common.psi.method.conditions.newClass.NewClassFqnCondition
import com.selvotec.plugin.common.psi.method.conditions.functionParameterCondition
import com.selvotec.plugin.common.psi.method.conditions.methodParameterCondition
import com.selvotec.plugin.common.psi.method.conditions.conditionAll
import com.selvotec.plugin.common.psi.method.conditions.conditionAny
import com.lorlalin.plugin_pack.linkedListOf

object Config {
    /**
     * True when the call goes through the Config facade or through a receiver resolving to either
     * Repository class.
     */
    val configClassCondition: MethodCondition = conditionAny(
        FacadeNameCondition("Config"),
        ResolvedClassFqnCondition("\\Illuminate\\Contracts\\Config\\Repository", "\\Illuminate\\Config\\Repository"),
    )

    private val configFunctionCondition = functionParameterCondition(1, "config")

    /**
     * Methods whose key argument may be an array; only these, besides the config function, get
     * array key and array value completion.
     */
    private val arrayParameterMethods = setOf("get", "getMany", "set")

    /**
     * Methods counted as reads; completion also accepts set, has, push and prepend.
     */
    private val readMethods = setOf("get", "getMany", "array", "string", "float", "integer", "boolean", "collection")

    /**
     * Lazy because giveConfigCondition and configAttributeCondition are declared below; an eager
     * initializer would run before them and capture nulls.
     */
    val readKeyCondition: MethodCondition by lazy {
        conditionAny(
            configFunctionCondition,
            conditionAll(methodParameterCondition(1, readMethods), configClassCondition),
            giveConfigCondition,
            configAttributeCondition,
        )
    }

    /**
     * Also lazy, for the same ordering reason. The method list for parameterPairs unions to 12
     * names, since get and getMany appear in both sets and count once.
     */
    val completion: StringInParameterListCompletion<ConfigCompletion> by lazy {
        StringInParameterListCompletion(
            parameterPairs = linkedListOf(
                CompletionPair(configFunctionCondition, ConfigCompletion.INSTANCE),
                CompletionPair(
                    conditionAll(methodParameterCondition(1, arrayParameterMethods + readMethods + setOf("has", "push", "prepend")), configClassCondition),
                    ConfigCompletion.INSTANCE,
                ),
                CompletionPair(giveConfigCondition, ConfigCompletion.INSTANCE),
                CompletionPair(
                    configAttributeCondition,
                    ConfigCompletion.INSTANCE,
                ),
            ),
            arrayKeyParameterPairs = linkedListOf(
                CompletionPair(functionParameterCondition(1, "config"), ConfigCompletion.INSTANCE),
                CompletionPair(conditionAll(methodParameterCondition(1, arrayParameterMethods), configClassCondition), ConfigCompletion.INSTANCE),
            ),
            arrayValueParameterPairs = linkedListOf(
                CompletionPair(functionParameterCondition(1, "config"), ConfigCompletion.INSTANCE),
                CompletionPair(conditionAll(methodParameterCondition(1, arrayParameterMethods), configClassCondition), ConfigCompletion.INSTANCE),
            ),
        )
    }

    /**
     * Matches giveConfig calls on a receiver resolved to ContextualBindingBuilder, at parameter
     * position 1.
     */
    private val giveConfigCondition =
        conditionAll(methodParameterCondition(1, "giveConfig"), ResolvedClassNameCondition("ContextualBindingBuilder"))

    private val configAttributeCondition = NewClassFqnCondition.createWithParameter(1, "\\Illuminate\\Container\\Attributes\\Config")
}
