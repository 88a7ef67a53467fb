/**
 * Marks the caches package as internal API through ApiStatus.Internal.
 */
@ApiStatus.Internal
package com.jetbrains.php.caches;

import org.jetbrains.annotations.ApiStatus;
