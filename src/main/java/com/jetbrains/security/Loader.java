/*
 * Generic callback that produces a Result from an int and an identifier string.
 */
package com.jetbrains.security;

public interface Loader<Result> {
    Result load(int expected, String identifier);
}
