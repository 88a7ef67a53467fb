/**
 * Marks the whole package as internal API, not meant for outside use.
 */
@ApiStatus.Internal
package com.jetbrains.php.run.httpRequest;

import org.jetbrains.annotations.ApiStatus;
