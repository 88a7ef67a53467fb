/*
 * Holds one flag, false until set, recording whether these options were transferred; the field and
 * its accessors share that value.
 */
package com.jetbrains.php.tools.quality;

import org.jetbrains.annotations.ApiStatus;

public class QualityToolsOptionsConfiguration {
  @ApiStatus.Internal
  public boolean transferred = false;

  @ApiStatus.Internal
  public boolean isTransferred() {
    return transferred;
  }

  @ApiStatus.Internal
  public void setTransferred(boolean transferred) {
    this.transferred = transferred;
  }
}
