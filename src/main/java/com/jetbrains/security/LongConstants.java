/*
 * Provides a shared zero-length long array to implementing types as an interface constant.
 */
package com.jetbrains.security;

interface LongConstants {

    long[] EMPTY = {};
}
