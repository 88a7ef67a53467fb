/*
 * Hands out a non-null coroutine scope and a shutdown hook; DEFAULT holds one shared
 * DefaultScopeProvider instance.
 */
package com.intellij.ide.services;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

public interface ScopeProvider {
    ScopeProvider DEFAULT = new DefaultScopeProvider();

    @NotNull
    CoroutineScope getScope();

    void shutdown();

}
