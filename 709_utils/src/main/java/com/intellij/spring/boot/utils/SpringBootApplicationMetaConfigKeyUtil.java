/*
 * Combines a list of metadata config keys into one key, returning null for an empty list.
 */
package com.intellij.spring.boot.utils;

import com.intellij.microservices.jvm.config.MetaConfigKey;
import com.intellij.spring.boot.application.metadata.SpringBootApplicationMetaConfigKeyImpl;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class SpringBootApplicationMetaConfigKeyUtil {
    @Nullable
    public static MetaConfigKey joinKeys(List<? extends MetaConfigKey> allKeys) {
        if (allKeys.isEmpty()) {
            return null;
        }

        MetaConfigKey first = allKeys.getFirst();
        // A single key, or any key that is not a SpringBootApplicationMetaConfigKeyImpl, cannot be
        // joined, so the first key is returned unchanged.
        if (allKeys.size() == 1 || ContainerUtil.exists(allKeys, key -> !(key instanceof SpringBootApplicationMetaConfigKeyImpl))) {
            return first;
        }

        return new SpringBootApplicationMetaConfigKeyImpl((List) allKeys);
    }
}
