/**
 * Marks the stub factories package as internal API.
 */
@ApiStatus.Internal
package com.jetbrains.php.lang.psi.stubs.stub_factories;

import org.jetbrains.annotations.ApiStatus;
