/**
 * Marks the psalm language package as internal API, not for outside use.
 */
@ApiStatus.Internal
package com.jetbrains.php.psalm.lang;

import org.jetbrains.annotations.ApiStatus;
