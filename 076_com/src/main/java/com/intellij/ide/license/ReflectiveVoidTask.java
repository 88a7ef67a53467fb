/*
 * A ReflectiveTask with no result that cannot be cancelled and ignores every lifecycle callback.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.BuildInfoSource;
import com.intellij.ide.license.SessionException;

public class ReflectiveVoidTask extends ReflectiveTask<Void> {

  public ReflectiveVoidTask(BuildInfoSource buildInfoSource, long _cns) {
    // The parent gets the caller's key XORed with a class-specific constant, not the raw key.
    super(_cns ^ 0x45bf6f0ecb5fL, buildInfoSource);
  }


  @Override
  public boolean isCancellable() {
    return false;
  }

  @Override
  public void onCancelled(long _cns, byte callVer) {}

  @Override
  public void onFinished(boolean success, long _cns) {}

  @Override
  public void handleVoid(Void result) throws SessionException {}

  @Override
  public void onCompleted(long _cns) {}

  @Override
  public void onStarted(long _cns, byte callVer) {}
}
