/**
 * Declares the xdebug model2 storage package internal through ApiStatus.Internal.
 */
@ApiStatus.Internal
package com.jetbrains.php.profiler.xdebug.model2.storage;

import org.jetbrains.annotations.ApiStatus;
