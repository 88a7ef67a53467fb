/**
 * Marks the com.jetbrains.php.phar package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.phar;

import org.jetbrains.annotations.ApiStatus;
