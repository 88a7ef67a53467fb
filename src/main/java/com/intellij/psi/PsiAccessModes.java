package com.intellij.psi;

/**
 * Access mode flags.
 */

public interface PsiAccessModes {

  /**
   * No access.
   */
    
  int MODE_NONE = 0x00;

  /**
   * Read access.
   */
    
  int MODE_READ = 0x01;
  
  /**
   * Write access.
   */
    
  int MODE_WRITE = 0x02;
  
  /**
   * Read and write access.
   */
    
  int MODE_READ_WRITE = MODE_READ + MODE_WRITE;
}
