/*
 * Function type that turns a string-keyed map into a T value.
 */
package com.intellij.ide.remote.proxy;

import java.util.Map;
import java.util.function.Function;

public interface ValueMapper<T> extends Function<Map<String, ?>, T> {
}
