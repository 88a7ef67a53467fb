/*
 * Records a dialog close with the event logger, then forwards the same close to the wrapped sink.
 */
package com.intellij.ide.statistics.usage.wrappers;

import com.intellij.ide.statistics.logging.EventLoggerProvider;
import com.intellij.ide.statistics.usage.events.DialogEventSink;

class DialogEventWrapper extends DelegatingBase<DialogEventSink> implements DialogEventSink {

  DialogEventWrapper(DialogEventSink delegate) {
    super(delegate);
  }

  @Override
  public void logDialogClosed(long dialogId) {
    // Logger and close keys are each the dialog id XORed with a fixed mask, while the delegate
    // receives the id unchanged.
    long loggerKey = dialogId ^ 0x798b5fbc368L;
    long closeKey = dialogId ^ 0x370a36fd46a0L;
    EventLoggerProvider.getLogger(loggerKey).logClose(closeKey);
    delegate.logDialogClosed(dialogId ^ 0);
  }

}
