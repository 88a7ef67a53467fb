/*
 * Declares a class that implements Adapters.Adapter and adds no members of its own.
 */
package com.intellij.ide.duration;

import com.intellij.core.Adapters;

public class DurationFormatAdapter implements Adapters.Adapter {
}
