/**
 * Declares the xdebug model2 profiler package internal through ApiStatus.Internal.
 */
@ApiStatus.Internal
package com.jetbrains.php.profiler.xdebug.model2;

import org.jetbrains.annotations.ApiStatus;
