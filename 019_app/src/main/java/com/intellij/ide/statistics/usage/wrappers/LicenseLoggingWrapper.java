/*
 * Wraps a license event sink so that each license-shown call is first logged as a license dialog
 * event, then passed on to the delegate with the unchanged id.
 */
package com.intellij.ide.statistics.usage.wrappers;

import com.intellij.ide.statistics.logging.DialogId;
import com.intellij.ide.statistics.logging.EventLoggerProvider;
import com.intellij.ide.statistics.usage.events.LicenseEventSink;

public class LicenseLoggingWrapper extends LoggingWrapper<LicenseEventSink> implements LicenseEventSink {

  public LicenseLoggingWrapper(LicenseEventSink delegate) {
    super(delegate);
  }

  @Override
  public void logLicenseShown(long dialogId) {
    long loggerKey = dialogId ^ 0x7089d7613248L;
    long nameKey = dialogId ^ 0x90640bed7acL;
    // Splits the 64-bit key into bits 63-32, 31-16 and 15-0; a key of 0x0000000100020003 gives 1,
    // 2 and 3.
    int nameHigh = (int) (nameKey >>> 32);
    int nameMid = (int) (nameKey << 32 >>> 48);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long argsKey = dialogId ^ 0x679548814582L;
    int argHigh = (int) (argsKey >>> 32);
    int argMid = (int) (argsKey << 32 >>> 48);
    int argLow = (int) (argsKey << 48 >>> 48);
    EventLoggerProvider.getLogger(loggerKey).logDialogEvent(DialogId.LicenseDialog,
                                                            decode(nameHigh, (short) nameMid, nameLow),
                                                            argHigh,
                                                            (short) argMid,
                                                            argLow);
    // The delegate is called only after logDialogEvent returns, so an exception from the logger
    // skips it.
    delegate.logLicenseShown(dialogId ^ 0);
  }

}
