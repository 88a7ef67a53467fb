/*
 * Supplies the texts, line lists, dialogs and browser actions of an error-report submitter, and
 * resolves most calls at run time. ReflectionHelper.method(id, key) yields a Method that is
 * invoked with arguments packed by ReflectionHelper.args. Message patterns come from decrypt,
 * which decodes slots of a table that the static initializer fills once. The held ErrorContext is
 * set and read through reflected fields. Dialogs run through
 * EdtInvocationManager.invokeAndWaitIfNeeded, so callers block until the user answers. Many
 * branches depend on whether Tokens.current() is null and on the sign of the caller's key, and
 * checked throwables leave methods unchanged through rethrow.
 */
package com.intellij.ide.reporting.dialogs;

import com.intellij.shared.assets.Asset;
import com.intellij.shared.util.errors.ReflectionFailure;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.reporting.ActionContext;
import com.intellij.ide.reporting.ErrorReportResult;
import com.intellij.ide.reporting.ErrorReportSubmitter;
import com.intellij.ide.license.AssetIOException;
import com.intellij.ide.license.ConsentResult;
import com.intellij.ide.license.Dongle;
import com.intellij.ide.license.ErrorAttachment;
import com.intellij.ide.license.ErrorReportBean;
import com.intellij.ide.license.ErrorReportDialog;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * Most public methods wrap their body in try and hand any throwable to rethrow, so checked
 * exceptions from reflective calls pass out without a throws clause. Callers must pass the key
 * their call site expects, because the key takes part in every member lookup and every decoded
 * text. Methods that take the key as a short, a short and an int rebuild it into one long before
 * use.
 */
public class DialogReportSubmitter implements ErrorReportSubmitter {
  /**
   * Protected so subclasses can read it. Inside this class it is never assigned by name, only
   * through the reflected field set in the constructor. getContext returns whatever the reflected
   * field read on this instance yields.
   */
  protected ErrorContext context;
  /**
   * Filled once by the static initializer with the still-encoded entries. The array created there
   * has 48 slots, and decrypt reads it at the slot it computes from id, salt and a fixed mask.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache of decoded texts, all null after the static initializer. decrypt fills a slot
   * on the first request for it.
   */
  private static final String[] decryptedStrings;

  /**
   * Stores the error context through a field looked up by a fixed id together with the caller's
   * key, rather than by a plain assignment. The key therefore has to be the value this constructor
   * expects.
   */
  public DialogReportSubmitter(long key, ErrorContext errorContext) {
    try {
      // Field.set writes errorContext into this instance. Any access or lookup failure falls to
      // the catch below.
      ReflectionHelper.field(-6925190038976190736L, key).set(this, errorContext);
    } catch (Throwable undeclared) {
      // rethrow throws its argument itself. The throw keyword in front only tells Java that the
      // constructor ends here, so no normal path needs to continue after the catch.
      throw rethrow(undeclared);
    }
  }

  /**
   * Shows a fixed error message on the event dispatch thread. The body and the title come from the
   * same reflected static method, each from a decoded pattern together with bundleKey and an empty
   * argument array.
   */
  @Override
  public void showErrorDialog(long key, ActionContext actionContext) {
    try {
      // invokeAndWaitIfNeeded runs the lambda at once when already on the event dispatch thread;
      // otherwise it queues the lambda there and blocks until it finishes. Anything thrown inside,
      // including what rethrow passes out, is caught by the empty catch around this call and
      // ignored, so showErrorDialog returns normally even when a lookup or the display fails.
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          // Fixed key for this lambda. bundleKey is derived from it by XOR. (int) methodKey keeps
          // only the low 32 bits, which decrypt takes as its salt. Changing methodKey changes
          // every lookup and every decoded text below together.
          long methodKey = 4293784067492L;
          long bundleKey = methodKey ^ 0x3c2e2c6cde0aL;
          Frame rootFrame = JOptionPane.getRootFrame();
          // The two decrypt ids here differ by exactly one: the char term adds 64103 for this body
          // and 64102 for the title. The base is even, so only the lowest bit of the id differs,
          // and therefore only the lowest bit of the slot, and body and title come from
          // neighbouring table entries.
          Object[] messageArgs = ReflectionHelper.args(decrypt(-1183299960 - -(char) -1433, 1183168890 + (char) -4286, (int) methodKey), bundleKey,
              new Object[0]);
          // Resolved by id and methodKey and invoked with a null receiver, so the target has to be
          // a static method. The title lookup below uses the same id.
          Method method = ReflectionHelper.method(6638661425444117233L, methodKey);
          String message;
          try {
            // Reflection wraps anything the target throws in InvocationTargetException. The catch
            // unwraps it so that the original throwable reaches rethrow.
            message = (String) method.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] titleArgs = ReflectionHelper.args(decrypt(-1183299960 - -(char) -1434, -1183168890 + -(char) -3690, (int) methodKey), bundleKey,
              new Object[0]);
          Method titleMethod = ReflectionHelper.method(6638661425444117233L, methodKey);
          String title;
          try {
            title = (String) titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Parented to JOptionPane's root frame because no component is passed in. The error icon
          // marks the dialog as a failure notice.
          Messages.showMessageDialog(rootFrame, message, title, Messages.getErrorIcon());
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
    } catch (Throwable e) {}
  }

  /**
   * Shows an error dialog whose body embeds a detail message taken from the exception or its
   * cause, with a separately looked-up title. Both texts go through one reflected static method
   * with bundleKey. Unlike showErrorDialog, no catch surrounds the invokeAndWaitIfNeeded call, so
   * this method does not discard a failure inside the lambda.
   */
  @Override
  public void showThrowableDialog(short keyHigh, short keyMid, int keyLow, ActionContext actionContext, AssetIOException exception) {
    // The lambda runs on the event dispatch thread, and this method waits for it to finish before
    // returning.
    EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
      try {
        long methodKey = 138476799605092L;
        long bundleKey = methodKey ^ 0x42383166bacaL;
        // Only whether this value is null matters here: it selects between the two ways of
        // choosing the detail text below.
        String token = Tokens.current();
        Throwable cause = exception.getCause();
        String flag = token;
        String message;
        // Picks the detail text. With a non-null token, it is the cause's message when a cause
        // exists and the exception's own message otherwise. With a null token the labelled break
        // jumps straight to reading the cause's message. For example, a non-null token with a null
        // cause yields exception.getMessage().
        resolved: {
          Throwable source;
          fromCause: {
            hasCause: {
              ReflectionFailure failure;
              try {
                source = cause;
                if (flag == null) {
                  break fromCause;
                }
                if (source != null) {
                  break hasCause;
                }
              } catch (ReflectionFailure caught) {
                // propagate returns its argument, so this throw and the nested catch only rethrow
                // the same ReflectionFailure. The same pattern recurs throughout the class and
                // never changes which exception escapes.
                try {
                  throw propagate(caught);
                } catch (ReflectionFailure rethrown) {
                  failure = rethrown;
                  throw propagate(failure);
                }
              }
              try {
                message = exception.getMessage();
                break resolved;
              } catch (ReflectionFailure caught) {
                failure = caught;
              }
              throw propagate(failure);
            }
            // Reached with a non-null token when a cause exists; control falls through to read the
            // cause's message.
            source = cause;
          }
          message = source.getMessage();
        }
        String detail = message;
        Frame rootFrame = JOptionPane.getRootFrame();
        // The detail becomes the only format argument of the body pattern. The title lookup below
        // passes no arguments.
        Object[] messageArgs = ReflectionHelper.args(decrypt(-1536009330 - -(char) -14177, -1535878260 + -(char) -6778, (int) methodKey), bundleKey,
            new Object[]{detail});
        Method method = ReflectionHelper.method(4098624698716601905L, methodKey);
        String text;
        try {
          text = (String) method.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title id is one less than the body id and differs only in its lowest bit, so with
        // the same salt it reads the neighbouring table slot.
        Object[] titleArgs = ReflectionHelper.args(decrypt(-1536009330 - -(char) -14178, 1535878260 + (char) -1042, (int) methodKey), bundleKey,
            new Object[0]);
        Method titleMethod = ReflectionHelper.method(4098624698716601905L, methodKey);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Both texts are fully resolved before the dialog opens, so a failed lookup stops the
        // method before anything is shown.
        Messages.showMessageDialog(rootFrame, text, title, Messages.getErrorIcon());
      } catch (Throwable undeclared) {
        throw rethrow(undeclared);
      }
    });
  }

  /**
   * Builds the list of text lines for an asset along one of two paths. The store path (a Dongle
   * when the token is set, or directly when the token is null) queries a store read from the
   * dongle, adds a notice and a date line, then the asset's details text. The builder path (other
   * assets with a token) joins a dated text, flag-dependent parts and the details in a
   * StringBuilder. Each path ends with one reflected static call whose result is returned as the
   * List. Every reflected id here is combined with the same key.
   */
  @Override
  public List buildReportLines(ActionContext actionContext, Asset asset, long key) {
    try {
      // Each sub-key is the caller's key XOR a fixed constant, so one long argument yields all the
      // per-call keys. Each constant fits in 48 bits, so the top 16 bits of key pass through
      // unchanged into every sub-key.
      long storeKey = key ^ 0x707dccb5142aL;
      long nameKey = key ^ 0x613efbae77d2L;
      long issuedKey = key ^ 0x1d680ab14b39L;
      long beanKey = key ^ 0x64057e87c0f8L;
      long lookupKey = key ^ 0x557d8c5a8d59L;
      // Splits lookupKey for calls that take a short, a short and an int: bits 48–63, bits 32–47
      // and the low 32 bits. For example, 0x0001_0002_0000_0003L gives 1, 2 and 3. getReportUrl
      // shows the matching reassembly.
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMid = (int) (lookupKey << 16 >>> 48);
      int lookupLow = (int) (lookupKey << 32 >>> 32);
      long bundleKey = key ^ 0x6b918d429e72L;
      long dateKey = key ^ 0x443a423b2b76L;
      long attachmentKey = key ^ 0x49146e40791dL;
      int attachmentHigh = (int) (attachmentKey >>> 48);
      int attachmentMid = (int) (attachmentKey << 16 >>> 48);
      int attachmentLow = (int) (attachmentKey << 32 >>> 32);
      long detailsKey = key ^ 0x7ec90d35ad36L;
      long flagKey = key ^ 0x6a98e11e099dL;
      long checkKey = key ^ 0x6bb5f0873826L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 48);
      int checkLow = (int) (checkKey << 32 >>> 32);
      long extraKey = key ^ 0x3d1cf58404b5L;
      // Read once. Whether it is null steers most branches below, and the same value is copied
      // into flag, entry and check before each test.
      String token = Tokens.current();
      ArrayList list = new ArrayList<>();
      String flag = token;
      Asset target;
      // Path choice. A null token jumps straight to the Dongle cast further down. With a token,
      // Dongle assets jump there too and any other asset falls into the builder path. The builder
      // path ends in its own return or throw, so control never reaches the cast from it.
      dongleCase: {
        plainCase: {
          ReflectionFailure failure;
          try {
            target = asset;
            if (flag == null) {
              break dongleCase;
            }
            if (!(target instanceof Dongle)) {
              break plainCase;
            }
          } catch (ReflectionFailure lastFailure) {
            try {
              throw propagate(lastFailure);
            } catch (ReflectionFailure innerFailure) {
              failure = innerFailure;
              throw propagate(failure);
            }
          }
          try {
            target = asset;
            break dongleCase;
          } catch (ReflectionFailure lastFailure) {
            failure = lastFailure;
          }
          throw propagate(failure);
        }
        // Builder path. Texts are appended in order (dated text or extra text, then a separator
        // and the details) before one conversion of the whole String.
        StringBuilder builder = new StringBuilder();
        // Reads a Date from the asset through a reflected instance method. A null date skips the
        // dated block and moves on to the extra-flag step.
        Object[] args = ReflectionHelper.args(dateKey);
        Method method = ReflectionHelper.method(2271358075084159699L, key);
        Date date;
        try {
          date = (Date) method.invoke(asset, args);
        } catch (InvocationTargetException wrapped) {
          throw wrapped.getTargetException();
        }
        Object result;
        InvocationTargetException wrapped;
        detailsRead: {
          detailsFromAsset: {
            beforeDetails: {
              ReflectionFailure failure;
              ReflectionFailure lastFailure;
              outerRethrow: {
                ReflectionFailure innerFailure;
                innerRethrow: {
                  afterDate: {
                    int consentFlag;
                    consentReady: {
                      ReflectionFailure stepFailure;
                      try {
                        // A negative key or a missing date jumps past the dated block. consentFlag
                        // stays unassigned on that path, which Java accepts because it is only
                        // read inside the block.
                        if (key < 0L || date == null) {
                          break afterDate;
                        }
                        // consentFlag starts as whether the asset is a ConsentResult, and a
                        // non-null token flips it in the next step. So with a token a
                        // ConsentResult gives 0 and any other asset gives 1; with a null token the
                        // instanceof result is kept.
                        consentFlag = asset instanceof ConsentResult ? 1 : 0;
                        if (flag == null) {
                          break consentReady;
                        }
                      } catch (ReflectionFailure nextFailure) {
                        try {
                          throw propagate(nextFailure);
                        } catch (ReflectionFailure deepFailure) {
                          stepFailure = deepFailure;
                          throw propagate(stepFailure);
                        }
                      }
                      try {
                        consentFlag = consentFlag == 0 ? 1 : 0;
                        break consentReady;
                      } catch (ReflectionFailure nextFailure) {
                        stepFailure = nextFailure;
                      }
                      throw propagate(stepFailure);
                    }
                    int consent = consentFlag;
                    // Pattern for the dated text. Its single format argument is the date turned
                    // into a String by the reflected static call that follows.
                    String text = decrypt(408414120 - (char) -6418, 408414120 - (char) -12143, (int) key);
                    Object[] moreArgs = new Object[1];
                    Object[] dateArgs = ReflectionHelper.args(date);
                    Method nextMethod = ReflectionHelper.method(2197239643468500860L, key);
                    String label;
                    try {
                      label = (String) nextMethod.invoke(null, dateArgs);
                    } catch (InvocationTargetException wrappedInner) {
                      throw wrappedInner.getTargetException();
                    }
                    moreArgs[0] = label;
                    // Formats the dated text through the same reflected static method that the
                    // part texts below use, with bundleKey and the date string as the only
                    // argument. message is later either appended on its own or embedded as the
                    // argument of a part.
                    Object[] textArgs = ReflectionHelper.args(text, bundleKey, moreArgs);
                    Method textMethod = ReflectionHelper.method(2042686837062965897L, key);
                    String message;
                    try {
                      message = (String) textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException wrappedInner) {
                      throw wrappedInner.getTargetException();
                    }
                    String check;
                    flagsEnd: {
                      flagsAppended: {
                        int enabled;
                        plainAppend: {
                          ReflectionFailure stepFailure;
                          ReflectionFailure nextFailure;
                          checkRethrow: {
                            ReflectionFailure deepFailure;
                            secondRethrow: {
                              String entry;
                              secondCheck: {
                                secondFlag: {
                                  ReflectionFailure appendFailure;
                                  firstFlagOff: {
                                    ReflectionFailure readFailure;
                                    ReflectionFailure textFailure;
                                    firstRethrow: {
                                      try {
                                        // First flag: a reflected Boolean getter on the asset.
                                        // With a non-negative key and a token, true appends the
                                        // first part and finishes the flags, while false moves on
                                        // to the second flag. With a null token neither part is
                                        // used, and this flag only decides whether message is
                                        // appended on its own.
                                        Object[] flagArgs = ReflectionHelper.args(flagKey);
                                        Method flagMethod = ReflectionHelper.method(2270523369500712028L, key);
                                        try {
                                          enabled = ((Boolean) flagMethod.invoke(asset, flagArgs))
                                              .booleanValue() ? 1 : 0;
                                        } catch (InvocationTargetException wrappedInner) {
                                          throw wrappedInner.getTargetException();
                                        }
                                        entry = flag;
                                        if (key < 0L) {
                                          break secondCheck;
                                        }
                                        if (entry == null) {
                                          break secondFlag;
                                        }
                                        if (enabled == 0) {
                                          break firstFlagOff;
                                        }
                                      } catch (ReflectionFailure caught) {
                                        try {
                                          throw propagate(caught);
                                        } catch (ReflectionFailure rethrown) {
                                          readFailure = rethrown;
                                          break firstRethrow;
                                        }
                                      }
                                      // Chooses the first part. When consent is non-zero, it is a
                                      // pattern formatted with message as its argument; otherwise
                                      // it is a fixed pattern with no arguments from another id.
                                      // For example, a token with a non-ConsentResult asset gives
                                      // consent 1, so the dated message ends up embedded in the
                                      // part.
                                      String part;
                                      firstPicked: {
                                        int textIndex;
                                        firstIndexSet: {
                                          firstDefault: {
                                            try {
                                              try {
                                                textIndex = consent;
                                                if (key <= 0L) {
                                                  break firstIndexSet;
                                                }
                                                if (textIndex == 0) {
                                                  break firstDefault;
                                                }
                                              } catch (ReflectionFailure caught) {
                                                readFailure = caught;
                                                break firstRethrow;
                                              }
                                              Object[] flagArgs = ReflectionHelper.args(decrypt(408414120 - (char) -6421,
                                                  -408414120 - -28242, (int) key), bundleKey,
                                                  new Object[]{message});
                                              Method flagMethod = ReflectionHelper.method(2042686837062965897L, key);
                                              try {
                                                part = (String) flagMethod.invoke(null, flagArgs);
                                                break firstPicked;
                                              } catch (InvocationTargetException wrappedInner) {
                                                throw wrappedInner.getTargetException();
                                              }
                                            } catch (ReflectionFailure caught) {
                                              textFailure = caught;
                                              throw propagate(textFailure);
                                            }
                                          }
                                          // Fallback id used when consent is 0. It replaces
                                          // textIndex before the no-argument lookup below.
                                          textIndex = 408414120 - (char) -6420;
                                        }
                                        Object[] flagArgs = ReflectionHelper.args(decrypt(textIndex,
                                            408414120 - (char) -21532, (int) key), bundleKey,
                                            new Object[0]);
                                        Method flagMethod = ReflectionHelper.method(2042686837062965897L, key);
                                        try {
                                          part = (String) flagMethod.invoke(null, flagArgs);
                                        } catch (InvocationTargetException wrappedInner) {
                                          throw wrappedInner.getTargetException();
                                        }
                                      }
                                      // After the first part, a non-negative key with a token
                                      // jumps to flagsAppended. That skips both the second flag
                                      // and the bare message append.
                                      try {
                                        builder.append(part);
                                        check = flag;
                                        if (key >= 0L) {
                                          if (check == null) {
                                            break firstFlagOff;
                                          }
                                          break flagsAppended;
                                        }
                                        break flagsEnd;
                                      } catch (ReflectionFailure caught) {
                                        appendFailure = caught;
                                        throw propagate(appendFailure);
                                      }
                                    }
                                    try {
                                      throw propagate(readFailure);
                                    } catch (ReflectionFailure caught) {
                                      textFailure = caught;
                                    }
                                    throw propagate(textFailure);
                                  }
                                  try {
                                    // Second flag: another reflected Boolean getter on the asset,
                                    // taking the three check-key parts. Its result replaces
                                    // enabled and only matters when a token is present.
                                    Object[] flagArgs = ReflectionHelper.args((short) checkHigh, (short) checkMid, checkLow);
                                    Method flagMethod = ReflectionHelper.method(2270794233509875662L, key);
                                    try {
                                      enabled = ((Boolean) flagMethod.invoke(asset, flagArgs))
                                          .booleanValue() ? 1 : 0;
                                      break secondFlag;
                                    } catch (InvocationTargetException wrappedInner) {
                                      throw wrappedInner.getTargetException();
                                    }
                                  } catch (ReflectionFailure readFailure) {
                                    appendFailure = readFailure;
                                  }
                                  throw propagate(appendFailure);
                                }
                                // Reached with a null token or after reading the second flag. The
                                // token is copied into entry again, so the test below can send a
                                // null token straight to the bare message append.
                                try {
                                  if (key < 0L) {
                                    break plainAppend;
                                  }
                                  entry = flag;
                                } catch (ReflectionFailure appendFailure) {
                                  deepFailure = appendFailure;
                                  break secondRethrow;
                                }
                              }
                              ReflectionFailure appendFailure;
                              // With a token and a true second flag, a second part is chosen the
                              // same way as the first, from its own pair of ids, and appended. A
                              // false second flag drops to the step that copies consent into
                              // enabled.
                              secondFlagOff: {
                                try {
                                  if (entry == null) {
                                    break plainAppend;
                                  }
                                  if (enabled == 0) {
                                    break secondFlagOff;
                                  }
                                } catch (ReflectionFailure readFailure) {
                                  deepFailure = readFailure;
                                  break secondRethrow;
                                }
                                String part;
                                secondPicked: {
                                  int textIndex;
                                  secondIndexSet: {
                                    secondDefault: {
                                      try {
                                        try {
                                          textIndex = consent;
                                          if (key < 0L) {
                                            break secondIndexSet;
                                          }
                                          if (textIndex == 0) {
                                            break secondDefault;
                                          }
                                        } catch (ReflectionFailure readFailure) {
                                          stepFailure = readFailure;
                                          break checkRethrow;
                                        }
                                        Object[] flagArgs = ReflectionHelper.args(decrypt(408414120 - (char) -6423,
                                            -408414120 - -(char) -14441, (int) key),
                                            bundleKey, new Object[]{message});
                                        Method flagMethod = ReflectionHelper.method(2042686837062965897L, key);
                                        try {
                                          part = (String) flagMethod.invoke(null, flagArgs);
                                          break secondPicked;
                                        } catch (InvocationTargetException wrappedInner) {
                                          throw wrappedInner.getTargetException();
                                        }
                                      } catch (ReflectionFailure readFailure) {
                                        nextFailure = readFailure;
                                        throw propagate(nextFailure);
                                      }
                                    }
                                    textIndex = 408414120 - (char) -6422;
                                  }
                                  Object[] flagArgs = ReflectionHelper.args(decrypt(textIndex,
                                      408414120 - (char) -23109, (int) key), bundleKey,
                                      new Object[0]);
                                  Method flagMethod = ReflectionHelper.method(2042686837062965897L, key);
                                  try {
                                    part = (String) flagMethod.invoke(null, flagArgs);
                                  } catch (InvocationTargetException wrappedInner) {
                                    throw wrappedInner.getTargetException();
                                  }
                                }
                                try {
                                  builder.append(part);
                                  check = flag;
                                  if (key <= 0L) {
                                    break flagsEnd;
                                  }
                                  if (check != null) {
                                    break flagsAppended;
                                  }
                                } catch (ReflectionFailure readFailure) {
                                  appendFailure = readFailure;
                                  throw propagate(appendFailure);
                                }
                              }
                              // Both flags false: enabled takes consent, so the bare dated message
                              // is appended only when consent is non-zero. For example, a
                              // ConsentResult asset with a token has consent 0 and then gets no
                              // dated text at all.
                              try {
                                enabled = consent;
                                break plainAppend;
                              } catch (ReflectionFailure readFailure) {
                                appendFailure = readFailure;
                              }
                              throw propagate(appendFailure);
                            }
                            try {
                              throw propagate(deepFailure);
                            } catch (ReflectionFailure appendFailure) {
                              stepFailure = appendFailure;
                            }
                          }
                          try {
                            throw propagate(stepFailure);
                          } catch (ReflectionFailure deepFailure) {
                            nextFailure = deepFailure;
                          }
                          throw propagate(nextFailure);
                        }
                        // Appends the dated message on its own when enabled is non-zero. Depending
                        // on the path, enabled holds the first flag, the second flag or consent.
                        try {
                          if (enabled != 0) {
                            builder.append(message);
                          }
                        } catch (ReflectionFailure stepFailure) {
                          throw propagate(stepFailure);
                        }
                      }
                      // Reloads the token into check. With a token, the test below jumps past the
                      // extra-flag step straight to the details read.
                      try {
                        if (key <= 0L) {
                          break afterDate;
                        }
                        check = flag;
                      } catch (ReflectionFailure stepFailure) {
                        innerFailure = stepFailure;
                        break innerRethrow;
                      }
                    }
                    try {
                      if (check != null) {
                        break beforeDetails;
                      }
                    } catch (ReflectionFailure stepFailure) {
                      innerFailure = stepFailure;
                      break innerRethrow;
                    }
                  }
                  // Reached when the date was missing, or with a null token after the dated block.
                  // A null token goes straight to reading the details from the asset. With a
                  // token, a third reflected Boolean getter decides whether one more fixed text is
                  // appended first.
                  try {
                    try {
                      result = asset;
                      if (key < 0L) {
                        break detailsRead;
                      }
                      if (flag == null) {
                        break detailsFromAsset;
                      }
                    } catch (ReflectionFailure stepFailure) {
                      innerFailure = stepFailure;
                      break innerRethrow;
                    }
                    Object[] moreArgs = ReflectionHelper.args(extraKey);
                    Method nextMethod = ReflectionHelper.method(2270217464958375433L, key);
                    Object value = result;
                    boolean enabled;
                    try {
                      enabled = (Boolean) nextMethod.invoke(value, moreArgs);
                    } catch (InvocationTargetException wrappedInner) {
                      throw wrappedInner.getTargetException();
                    }
                    if (!enabled) {
                      break beforeDetails;
                    }
                  } catch (ReflectionFailure stepFailure) {
                    failure = stepFailure;
                    break outerRethrow;
                  }
                  // Extra text: a fixed pattern with no arguments, appended directly to the
                  // builder without a separator.
                  try {
                    Object[] moreArgs = ReflectionHelper.args(decrypt(408414120 - (char) -6409, -408414120 - -29016, (int) key),
                        bundleKey, new Object[0]);
                    Method nextMethod = ReflectionHelper.method(2042686837062965897L, key);
                    String text;
                    try {
                      text = (String) nextMethod.invoke(null, moreArgs);
                    } catch (InvocationTargetException wrappedInner) {
                      throw wrappedInner.getTargetException();
                    }
                    builder.append(text);
                    break beforeDetails;
                  } catch (ReflectionFailure stepFailure) {
                    lastFailure = stepFailure;
                    throw propagate(lastFailure);
                  }
                }
                try {
                  throw propagate(innerFailure);
                } catch (ReflectionFailure stepFailure) {
                  failure = stepFailure;
                }
              }
              try {
                throw propagate(failure);
              } catch (ReflectionFailure innerFailure) {
                lastFailure = innerFailure;
              }
              throw propagate(lastFailure);
            }
            // Resets result to the asset so that the details getter below is invoked on it.
            result = asset;
          }
          // The details text comes from a reflected getter on the asset. The cast below fails if
          // the getter returns something other than a String or null.
          Object[] moreArgs = ReflectionHelper.args(detailsKey);
          Method nextMethod = ReflectionHelper.method(2280210285223607576L, key);
          Object value = result;
          try {
            result = nextMethod.invoke(value, moreArgs);
          } catch (InvocationTargetException wrappedInner) {
            wrapped = wrappedInner;
            throw wrapped.getTargetException();
          }
        }
        String text;
        try {
          // Java rejects a catch of a checked exception that the try block cannot throw. This
          // unreachable throw keeps the catch legal, so only the cast actually runs.
          if (false) {
            throw (InvocationTargetException) null;
          }
          text = (String) result;
        } catch (InvocationTargetException wrappedInner) {
          wrapped = wrappedInner;
          throw wrapped.getTargetException();
        }
        Object value;
        InvocationTargetException wrappedInner;
        // Joins the builder and the details. With a token and a non-empty details text, a
        // separator is appended first when the builder already holds text, then the details. Null
        // or empty details leave the builder as it is. A null token ignores the builder and
        // converts only the details text.
        linesBuilt: {
          linesFromValue: {
            StringBuilder joined;
            joinedReady: {
              useBuilder: {
                ReflectionFailure failure;
                ReflectionFailure lastFailure;
                emptyRethrow: {
                  ReflectionFailure innerFailure;
                  valueRethrow: {
                    ReflectionFailure stepFailure;
                    nullRethrow: {
                      try {
                        value = text;
                        if (flag == null) {
                          break linesFromValue;
                        }
                        if (value == null) {
                          break useBuilder;
                        }
                      } catch (ReflectionFailure nextFailure) {
                        try {
                          throw propagate(nextFailure);
                        } catch (ReflectionFailure deepFailure) {
                          stepFailure = deepFailure;
                          break nullRethrow;
                        }
                      }
                      try {
                        try {
                          value = text;
                          if (flag == null) {
                            break linesFromValue;
                          }
                        } catch (ReflectionFailure nextFailure) {
                          stepFailure = nextFailure;
                          break nullRethrow;
                        }
                        // An empty details text adds nothing, so neither the separator nor the
                        // details are appended.
                        if (((String) value).isEmpty()) {
                          break useBuilder;
                        }
                      } catch (ReflectionFailure nextFailure) {
                        innerFailure = nextFailure;
                        break valueRethrow;
                      }
                      boolean empty;
                      try {
                        try {
                          // With a token the flag is inverted, so hasContent is true exactly when
                          // the builder already holds text. A null token never reaches this line,
                          // because it left at the first test above.
                          empty = builder.isEmpty();
                          if (flag != null) {
                            empty = !empty;
                          }
                        } catch (ReflectionFailure nextFailure) {
                          failure = nextFailure;
                          break emptyRethrow;
                        }
                      } catch (ReflectionFailure nextFailure) {
                        lastFailure = nextFailure;
                        throw propagate(lastFailure);
                      }
                      boolean hasContent = empty;
                      boolean separate;
                      separatorChecked: {
                        separatorAdded: {
                          ReflectionFailure nextFailure;
                          // The separator goes in only when both sides have text. For example, a
                          // builder holding the dated text plus details "x" gives dated text,
                          // separator, "x", while an empty builder gives just "x".
                          try {
                            separate = hasContent;
                            if (key < 0L || flag == null) {
                              break separatorChecked;
                            }
                            if (!separate) {
                              break separatorAdded;
                            }
                          } catch (ReflectionFailure deepFailure) {
                            try {
                              throw propagate(deepFailure);
                            } catch (ReflectionFailure appendFailure) {
                              nextFailure = appendFailure;
                              throw propagate(nextFailure);
                            }
                          }
                          try {
                            builder.append(decrypt(408414120 - (char) -6408, -408414120 - -29861,
                                (int) key));
                            break separatorAdded;
                          } catch (ReflectionFailure deepFailure) {
                            nextFailure = deepFailure;
                          }
                          throw propagate(nextFailure);
                        }
                        try {
                          // Appends the details after any separator. With a positive key and a
                          // token, the suffix step that follows hands the builder on to toString
                          // on each of its branches.
                          if (key >= 0L) {
                            joined = builder.append(text);
                            if (flag == null) {
                              break joinedReady;
                            }
                          }
                          separate = hasContent;
                        } catch (ReflectionFailure nextFailure) {
                          throw propagate(nextFailure);
                        }
                      }
                      ReflectionFailure nextFailure;
                      ReflectionFailure deepFailure;
                      suffixRethrow: {
                        try {
                          if (!separate) {
                            break useBuilder;
                          }
                          value = text;
                          if (key <= 0L) {
                            break linesBuilt;
                          }
                          if (flag == null) {
                            break linesFromValue;
                          }
                        } catch (ReflectionFailure appendFailure) {
                          try {
                            throw propagate(appendFailure);
                          } catch (ReflectionFailure readFailure) {
                            nextFailure = readFailure;
                            break suffixRethrow;
                          }
                        }
                        try {
                          try {
                            if (((String) value).endsWith("")) {
                              break useBuilder;
                            }
                          } catch (ReflectionFailure appendFailure) {
                            nextFailure = appendFailure;
                            break suffixRethrow;
                          }
                          builder.append("");
                          break useBuilder;
                        } catch (ReflectionFailure appendFailure) {
                          deepFailure = appendFailure;
                          throw propagate(deepFailure);
                        }
                      }
                      try {
                        throw propagate(nextFailure);
                      } catch (ReflectionFailure appendFailure) {
                        deepFailure = appendFailure;
                      }
                      throw propagate(deepFailure);
                    }
                    try {
                      throw propagate(stepFailure);
                    } catch (ReflectionFailure nextFailure) {
                      innerFailure = nextFailure;
                    }
                  }
                  try {
                    throw propagate(innerFailure);
                  } catch (ReflectionFailure stepFailure) {
                    failure = stepFailure;
                  }
                }
                try {
                  throw propagate(failure);
                } catch (ReflectionFailure innerFailure) {
                  lastFailure = innerFailure;
                }
                throw propagate(lastFailure);
              }
              // joined is the builder itself, so toString below returns everything appended so
              // far.
              joined = builder;
            }
            value = joined.toString();
          }
          // Converts the joined String (or, with a null token, the bare details text) through a
          // reflected static call, whose return value is cast to List.
          Object[] moreArgs = ReflectionHelper.args(value);
          Method nextMethod = ReflectionHelper.method(2257682167577844565L, key);
          try {
            value = nextMethod.invoke(null, moreArgs);
          } catch (InvocationTargetException wrappedLast) {
            wrappedInner = wrappedLast;
            throw wrappedInner.getTargetException();
          }
        }
        try {
          if (false) {
            throw (InvocationTargetException) null;
          }
          return (List) value;
        } catch (InvocationTargetException wrappedLast) {
          wrappedInner = wrappedLast;
        }
        throw wrappedInner.getTargetException();
      }
      // Store path. A store object read from the dongle answers two lookups, one given an
      // ErrorReportBean and one given an ErrorAttachment. list collects an optional notice, an
      // optional date line and the details text before one final reflected conversion.
      Dongle dongle = (Dongle) target;
      Object[] args = ReflectionHelper.args(storeKey);
      // Reflected getter on the dongle that returns the ErrorReportDialog used as the receiver of
      // both lookups below.
      Method method = ReflectionHelper.method(2053346983515899093L, key);
      ErrorReportDialog store;
      try {
        store = (ErrorReportDialog) method.invoke(dongle, args);
      } catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      ErrorReportDialog storeRef = store;
      Boolean expected = Boolean.TRUE;
      // Name text read from the action context. The same reflected id and key are used again
      // further down for the attachment label.
      Object[] moreArgs = ReflectionHelper.args(nameKey);
      Method nextMethod = ReflectionHelper.method(2040592671450267694L, key);
      String text;
      try {
        text = (String) nextMethod.invoke(actionContext, moreArgs);
      } catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      Object[] dateArgs = ReflectionHelper.args(issuedKey);
      Method textMethod = ReflectionHelper.method(2294801848574316687L, key);
      Date date;
      try {
        date = (Date) textMethod.invoke(dongle, dateArgs);
      } catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // Bean built from beanKey, the name text and the dongle's date. It is the argument of the
      // first store lookup.
      ErrorReportBean bean = new ErrorReportBean(beanKey, text, date);
      noticeAdded: {
        ReflectionFailure failure;
        try {
          // The bean sits between the first two key parts. The same method id is called again
          // below with an ErrorAttachment in that position; there its result is cast to Date,
          // while here it is compared with TRUE.
          Object[] textArgs = ReflectionHelper.args((short) lookupHigh, bean, (short) lookupMid, lookupLow);
          Method flagMethod = ReflectionHelper.method(2053273266624195320L, key);
          Object result;
          try {
            result = flagMethod.invoke(storeRef, textArgs);
          } catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          // Boolean.TRUE.equals accepts any result, null included, and is true only for Boolean
          // TRUE. A null token or any other result skips the notice.
          boolean matches = expected.equals(result);
          if (flag == null || !matches) {
            break noticeAdded;
          }
        } catch (ReflectionFailure lastFailure) {
          try {
            throw propagate(lastFailure);
          } catch (ReflectionFailure innerFailure) {
            failure = innerFailure;
            throw propagate(failure);
          }
        }
        try {
          // The notice is a fixed pattern with no arguments. It is added through a reflected
          // method invoked on list, and the Boolean that method returns is unboxed and discarded.
          Object[] textArgs = ReflectionHelper.args(decrypt(408414120 - (char) -6417, 408414120 - (char) -20421, (int) key), bundleKey,
              new Object[0]);
          Method flagMethod = ReflectionHelper.method(2042686837062965897L, key);
          Object result;
          try {
            result = flagMethod.invoke(null, textArgs);
          } catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
          Object[] flagArgs = ReflectionHelper.args(result);
          Method addMethod = ReflectionHelper.method(2049843769202618833L, key);
          try {
            ((Boolean) addMethod.invoke(list, flagArgs)).booleanValue();
            break noticeAdded;
          } catch (InvocationTargetException wrapped) {
            throw wrapped.getTargetException();
          }
        } catch (ReflectionFailure lastFailure) {
          failure = lastFailure;
        }
        throw propagate(failure);
      }
      // Same date getter and key as in the builder path, read from the asset. This date is one of
      // the two dates the date line can show.
      Object[] textArgs = ReflectionHelper.args(dateKey);
      Method flagMethod = ReflectionHelper.method(2271358075084159699L, key);
      Date readDate;
      try {
        readDate = (Date) flagMethod.invoke(asset, textArgs);
      } catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      Date assetDate = readDate;
      Object[] flagArgs = ReflectionHelper.args(nameKey);
      Method addMethod = ReflectionHelper.method(2040592671450267694L, key);
      String label;
      try {
        label = (String) addMethod.invoke(actionContext, flagArgs);
      } catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      // Second store lookup, given an ErrorAttachment built from the attachment key parts and the
      // name text read again. Its result is treated as a Date that may be null.
      Object[] lookupArgs = ReflectionHelper.args((short) lookupHigh, new ErrorAttachment((short) attachmentHigh, (short) attachmentMid, attachmentLow, label), (short) lookupMid, lookupLow);
      Method lookupMethod = ReflectionHelper.method(2053273266624195320L, key);
      Object result;
      try {
        result = lookupMethod.invoke(storeRef, lookupArgs);
      } catch (InvocationTargetException wrapped) {
        throw wrapped.getTargetException();
      }
      Date storedDate = (Date) result;
      Object value;
      InvocationTargetException wrapped;
      // Date line. With a positive key and a token, nothing is added when either the stored date
      // or the asset date is null. Otherwise a reflected Boolean method called on the current time
      // with the stored date picks the text: true formats the asset date and false formats the
      // stored date, each through NlsMessages.formatDateLong.
      detailsLoaded: {
        expiryDone: {
          try {
            value = storedDate;
            if (key > 0L && flag != null) {
              if (value == null) {
                break expiryDone;
              }
              value = assetDate;
            }
          } catch (ReflectionFailure failure) {
            throw propagate(failure);
          }
          String message;
          expiryPicked: {
            notExpired: {
              ReflectionFailure failure;
              try {
                if (key < 0L) {
                  break detailsLoaded;
                }
                if (value == null) {
                  break expiryDone;
                }
                Date now = new Date();
                Object[] entryArgs = ReflectionHelper.args(storedDate);
                Method entryMethod = ReflectionHelper.method(2066370035046534429L, key);
                boolean enabled;
                try {
                  // Invoked on a new Date for the present moment, with the stored date as its
                  // argument. Only its Boolean result is used, to choose between the two texts.
                  enabled = (Boolean) entryMethod.invoke(now, entryArgs);
                } catch (InvocationTargetException wrappedInner) {
                  throw wrappedInner.getTargetException();
                }
                if (!enabled) {
                  break notExpired;
                }
              } catch (ReflectionFailure lastFailure) {
                try {
                  throw propagate(lastFailure);
                } catch (ReflectionFailure innerFailure) {
                  failure = innerFailure;
                  throw propagate(failure);
                }
              }
              try {
                Object[] entryArgs = ReflectionHelper.args(decrypt(408414120 - (char) -6416, 408414120 - (char) -9017, (int) key), bundleKey,
                    new Object[]{NlsMessages.formatDateLong(assetDate)});
                Method entryMethod = ReflectionHelper.method(2042686837062965897L, key);
                try {
                  message = (String) entryMethod.invoke(null, entryArgs);
                  break expiryPicked;
                } catch (InvocationTargetException wrappedInner) {
                  throw wrappedInner.getTargetException();
                }
              } catch (ReflectionFailure lastFailure) {
                failure = lastFailure;
              }
              throw propagate(failure);
            }
            Object[] entryArgs = ReflectionHelper.args(decrypt(408414120 - (char) -6419, 408414120 - (char) -32277, (int) key), bundleKey,
                new Object[]{NlsMessages.formatDateLong(storedDate)});
            Method entryMethod = ReflectionHelper.method(2042686837062965897L, key);
            try {
              message = (String) entryMethod.invoke(null, entryArgs);
            } catch (InvocationTargetException wrappedInner) {
              throw wrappedInner.getTargetException();
            }
          }
          // Adds the chosen date text through the same reflected list method as the notice.
          Object[] entryArgs = ReflectionHelper.args(message);
          Method entryMethod = ReflectionHelper.method(2049843769202618833L, key);
          try {
            entryMethod.invoke(list, entryArgs);
          } catch (InvocationTargetException wrappedInner) {
            throw wrappedInner.getTargetException();
          }
        }
        // Details text from the same reflected getter on the asset as in the builder path. It
        // becomes the last list entry when non-empty.
        Object[] entryArgs = ReflectionHelper.args(detailsKey);
        Method entryMethod = ReflectionHelper.method(2280210285223607576L, key);
        try {
          value = entryMethod.invoke(asset, entryArgs);
        } catch (InvocationTargetException wrappedInner) {
          wrapped = wrappedInner;
          throw wrapped.getTargetException();
        }
      }
      String message;
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        message = (String) value;
      } catch (InvocationTargetException wrappedInner) {
        wrapped = wrappedInner;
        throw wrapped.getTargetException();
      }
      Object lines;
      InvocationTargetException wrappedInner;
      // With a positive key, a null or empty details text adds nothing, since StringUtil.isEmpty
      // covers both. Otherwise the text goes into the list after the suffix step. The list is then
      // handed to a reflected static call.
      resultBuilt: {
        detailsDone: {
          String check;
          detailsReady: {
            String entry;
            suffixNeeded: {
              ReflectionFailure failure;
              ReflectionFailure lastFailure;
              detailsRethrow: {
                try {
                  lines = message;
                  if (key <= 0L) {
                    break resultBuilt;
                  }
                  if (StringUtil.isEmpty((String) lines)) {
                    break detailsDone;
                  }
                  entry = message;
                  if (flag == null) {
                    break suffixNeeded;
                  }
                } catch (ReflectionFailure innerFailure) {
                  try {
                    throw propagate(innerFailure);
                  } catch (ReflectionFailure stepFailure) {
                    failure = stepFailure;
                    break detailsRethrow;
                  }
                }
                try {
                  try {
                    if (entry.endsWith("")) {
                      check = message;
                      break detailsReady;
                    }
                    entry = message;
                    break suffixNeeded;
                  } catch (ReflectionFailure innerFailure) {
                    failure = innerFailure;
                  }
                } catch (ReflectionFailure innerFailure) {
                  lastFailure = innerFailure;
                  throw propagate(lastFailure);
                }
              }
              try {
                throw propagate(failure);
              } catch (ReflectionFailure innerFailure) {
                lastFailure = innerFailure;
              }
              throw propagate(lastFailure);
            }
            check = entry + "";
          }
          Object[] entryArgs = ReflectionHelper.args(check);
          Method entryMethod = ReflectionHelper.method(2049843769202618833L, key);
          try {
            entryMethod.invoke(list, entryArgs);
          } catch (InvocationTargetException wrappedLast) {
            throw wrappedLast.getTargetException();
          }
        }
        // Callers receive the result of this reflected static call, not list itself.
        Object[] entryArgs = ReflectionHelper.args(list);
        Method entryMethod = ReflectionHelper.method(2303261123787653041L, key);
        try {
          lines = entryMethod.invoke(null, entryArgs);
        } catch (InvocationTargetException wrappedLast) {
          wrappedInner = wrappedLast;
          throw wrappedInner.getTargetException();
        }
      }
      try {
        // As above, the unreachable throw only keeps the InvocationTargetException catch legal;
        // the cast is what runs.
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (List) lines;
      } catch (InvocationTargetException wrappedLast) {
        wrappedInner = wrappedLast;
      }
      throw wrappedInner.getTargetException();
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Works out a URL, shows a two-button dialog, logs the event and may open the URL in a browser.
   * The URL comes from the action context's name when fromContext is set and otherwise from the
   * error context's default. The dialog's title and message depend on fromContext, alternate and
   * the token. The browser opens only for a non-negative key with exit code 1. The
   * ErrorReportResult held in a static field is returned whatever the user chose.
   */
  @Override
  public ErrorReportResult openReportPage(ActionContext actionContext, long key, boolean fromContext, boolean alternate) {
    try {
      long nameKey = key ^ 0x6649eee3dda9L;
      long urlKey = key ^ 0x64a535c5f93L;
      long defaultKey = key ^ 0x601a22ae9f15L;
      // Default-key parts in bits 48–63, bits 32–47 and the low 32 bits, matching the short,
      // short, int arguments of the default URL lookup.
      int defaultHigh = (int) (defaultKey >>> 48);
      int defaultMid = (int) (defaultKey << 16 >>> 48);
      int defaultLow = (int) (defaultKey << 32 >>> 32);
      // One-element array so that the lambda can store the dialog's exit code. It keeps -1 when
      // the lambda fails, since that failure is discarded, and -1 never opens the browser.
      int[] exitCode = {-1};
      String url;
      urlResolved: {
        try {
          // Context URL: the action context supplies a name, and the error context maps it
          // together with urlKey to a String. The break skips the default lookup.
          if (fromContext) {
            Object errorContext = ReflectionHelper.field(-5474703650730734319L, key).get(this);
            Object[] args = ReflectionHelper.args(nameKey);
            Method method = ReflectionHelper.method(-5320260453505258923L, key);
            Object name;
            try {
              name = method.invoke(actionContext, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args(name, urlKey);
            Method urlMethod = ReflectionHelper.method(-5474821286165326498L, key);
            try {
              url = (String) urlMethod.invoke(errorContext, urlArgs);
              break urlResolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (Throwable e) {
          throw propagate(e);
        }
        // Default URL from the error context, using only the split default key.
        Object errorContext = ReflectionHelper.field(-5474703650730734319L, key).get(this);
        Object[] args = ReflectionHelper.args((short) defaultHigh, (short) defaultMid, defaultLow);
        Method method = ReflectionHelper.method(-5475167049040111154L, key);
        try {
          url = (String) method.invoke(errorContext, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String pageUrl = url;
      try {
        // The dialog runs on the event dispatch thread and this method waits for it. Anything
        // thrown inside is swallowed by the empty catch after the lambda, leaving exitCode at -1
        // if it was not yet stored.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long methodKey = 58929834020025L;
            long nameArgKey = methodKey ^ 0x4e5a070856b9L;
            long bundleKey = methodKey ^ 0xa513ec74f17L;
            long dialogKey = methodKey ^ 0x34829ad1912aL;
            int dialogHigh = (int) (dialogKey >>> 48);
            int dialogMid = (int) (dialogKey << 16 >>> 48);
            int dialogLow = (int) (dialogKey << 32 >>> 32);
            String token = Tokens.current();
            // Product name from a reflected static call taking an ActionContext, a long and a
            // boolean, the same argument shape as getProductFullName.
            Object[] nameArgs = ReflectionHelper.args(actionContext, nameArgKey, fromContext);
            Method nameMethod = ReflectionHelper.method(-3523363982785154391L, methodKey);
            String productName;
            String flag;
            try {
              productName = (String) nameMethod.invoke(null, nameArgs);
              flag = token;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String titleText;
            // Title choice. With a token and fromContext, alternate picks within the first pair of
            // patterns. With a token but no fromContext, alternate picks within the second pair.
            // With a null token, fromContext picks within the second pair instead. For example, a
            // null token with fromContext true and alternate false uses the second pair's first
            // pattern. Each pattern is formatted with the product name.
            titleResolved: {
              boolean choice;
              plainTitle: {
                alternateTitle: {
                  ReflectionFailure failure;
                  ReflectionFailure lastFailure;
                  titleRethrow: {
                    try {
                      choice = fromContext;
                      if (flag == null) {
                        break plainTitle;
                      }
                      if (!choice) {
                        break alternateTitle;
                      }
                    } catch (ReflectionFailure caught) {
                      try {
                        throw propagate(caught);
                      } catch (ReflectionFailure rethrown) {
                        failure = rethrown;
                        break titleRethrow;
                      }
                    }
                    String pattern;
                    patternPicked: {
                      patternDefault: {
                        try {
                          try {
                            if (!alternate) {
                              break patternDefault;
                            }
                          } catch (ReflectionFailure caught) {
                            failure = caught;
                            break titleRethrow;
                          }
                          pattern = decrypt(-1412279250 - -32148, -1412279250 - -(char) -30908, (int) methodKey);
                          break patternPicked;
                        } catch (ReflectionFailure caught) {
                          lastFailure = caught;
                          throw propagate(lastFailure);
                        }
                      }
                      pattern = decrypt(-1412279250 - -32149, 1412279250 - (char) -22290, (int) methodKey);
                    }
                    Object[] titleArgs = ReflectionHelper.args(pattern, bundleKey, new Object[]{productName});
                    Method formatMethod = ReflectionHelper.method(-3657920035335910420L, methodKey);
                    try {
                      titleText = (String) formatMethod.invoke(null, titleArgs);
                      break titleResolved;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw propagate(failure);
                  } catch (ReflectionFailure caught) {
                    lastFailure = caught;
                  }
                  throw propagate(lastFailure);
                }
                choice = alternate;
              }
              String pattern;
              shortPattern: {
                try {
                  if (choice) {
                    pattern = decrypt(-1412279250 - -32206, 1412279250 - 30392, (int) methodKey);
                    break shortPattern;
                  }
                } catch (ReflectionFailure failure) {
                  throw propagate(failure);
                }
                pattern = decrypt(-1412279250 - -32207, -1412279250 - -18546, (int) methodKey);
              }
              Object[] titleArgs = ReflectionHelper.args(pattern, bundleKey, new Object[]{productName});
              Method formatMethod = ReflectionHelper.method(-3657920035335910420L, methodKey);
              try {
                titleText = (String) formatMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            String title = titleText;
            String message;
            // With a token, alternate selects the first message pattern and anything else the
            // second. With a null token the first result, if computed, is overwritten, so the
            // second pattern is used every time.
            messagePicked: {
              if (alternate) {
                Object[] titleArgs = ReflectionHelper.args(decrypt(-1412279250 - -32199, 1412279250 - 23666, (int) methodKey), bundleKey,
                    new Object[]{productName});
                Method formatMethod = ReflectionHelper.method(-3657920035335910420L, methodKey);
                String formatted;
                try {
                  formatted = (String) formatMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                message = formatted;
                if (flag != null) {
                  break messagePicked;
                }
              }
              Object[] titleArgs = ReflectionHelper.args(decrypt(-1412279250 - -32200, -1412279250 - -24490, (int) methodKey), bundleKey,
                  new Object[]{productName});
              Method formatMethod = ReflectionHelper.method(-3657920035335910420L, methodKey);
              try {
                message = (String) formatMethod.invoke(null, titleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Two button labels, each a fixed pattern with no arguments. Index 0 is passed as the
            // default choice.
            String[] options = new String[2];
            Object[] titleArgs = ReflectionHelper.args(decrypt(-1412279250 - -32201, 1412279250 - (char) -30758, (int) methodKey), bundleKey,
                new Object[0]);
            Method formatMethod = ReflectionHelper.method(-3657920035335910420L, methodKey);
            String okText;
            try {
              okText = (String) formatMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[0] = okText;
            Object[] optionArgs = ReflectionHelper.args(decrypt(-1412279250 - -32203, 1412279250 - (char) -28605, (int) methodKey), bundleKey,
                new Object[0]);
            Method optionMethod = ReflectionHelper.method(-3657920035335910420L, methodKey);
            String cancelText;
            try {
              cancelText = (String) optionMethod.invoke(null, optionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            options[1] = cancelText;
            // OptionDialog receives the parent frame, the texts, the labels, default index 0, the
            // split dialog key and the error icon. The event logged next records fromContext and
            // alternate before the dialog is shown.
            OptionDialog dialog = new OptionDialog(JOptionPane.getRootFrame(), message, title, options, 0, (short) dialogHigh, (short) dialogMid,
                Messages.getErrorIcon(), dialogLow);
            ((EventId2) ReflectionHelper.field(-3523261875567974415L, methodKey).get(null)).log(fromContext, alternate);
            // Shows the dialog through a reflected no-argument method, then copies its exit code
            // into exitCode for use after the lambda.
            Object[] showArgs = ReflectionHelper.emptyArgs();
            Method showMethod = ReflectionHelper.method(-3522602041399820685L, methodKey);
            try {
              showMethod.invoke(dialog, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exitCode[0] = dialog.getExitCode();
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
      } catch (Throwable e) {}
      int code = exitCode[0];
      try {
        // The browser opens only for a non-negative key together with exit code 1. For example,
        // exit code 0, or an unset -1, returns without browsing.
        if (key >= 0L && code == 1) {
          BrowserUtil.browse(pageUrl);
        }
      } catch (Throwable e) {
        throw propagate(e);
      }
      // Returns a static ErrorReportResult read through a reflected field with a null receiver,
      // whatever the user chose.
      return (ErrorReportResult) ReflectionHelper.field(-5475499227685796614L, key).get(null);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Asks the user whether to submit and returns the answer as a boolean. The dialog's answer is
   * stored in ref inside the lambda and read after it. A non-null token maps answer 0 to true and
   * every other answer to false, while a null token uses the low bit of the raw answer. With a
   * token and fromContext, a three-button dialog may also open the context URL when button 1 is
   * chosen.
   */
  @Override
  public boolean confirmSubmit(ActionContext actionContext, boolean fromContext, boolean alternate, long key) {
    try {
      String token = Tokens.current();
      // Holds the dialog's Integer answer across the lambda boundary. It is set only by the
      // Messages.showDialog calls inside the lambda.
      Ref ref = new Ref();
      String flag = token;
      try {
        // The dialog flow runs on the event dispatch thread and this method waits for it. Failures
        // inside are discarded by the empty catch after the lambda, leaving ref as it was.
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
          try {
            long methodKey = 81793060984892L;
            long nameArgKey = methodKey ^ 0x31a14282c23cL;
            long bundleKey = methodKey ^ 0x75aa7b4ddb92L;
            long nameKey = methodKey ^ 0x7f050da13232L;
            long urlKey = methodKey ^ 0x418d6fb946e7L;
            // The lambda reads the token again into mark. Its branches use mark, while the final
            // answer handling uses the token read outside.
            String state = Tokens.current();
            Object[] nameArgs = ReflectionHelper.args(actionContext, nameArgKey, fromContext);
            Method nameMethod = ReflectionHelper.method(6601996520590272044L, methodKey);
            String productName;
            String mark;
            try {
              productName = (String) nameMethod.invoke(null, nameArgs);
              mark = state;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            String formattedTitle;
            // Title chosen by the same rules as in openReportPage. With a token, fromContext
            // selects the first pair and alternate picks within it; otherwise alternate picks
            // within the second pair. A null token picks within the second pair by fromContext.
            titleResolved: {
              int choice;
              plainTitle: {
                alternateTitle: {
                  ReflectionFailure failure;
                  ReflectionFailure lastFailure;
                  titleRethrow: {
                    try {
                      choice = fromContext ? 1 : 0;
                      if (mark == null) {
                        break plainTitle;
                      }
                      if (choice == 0) {
                        break alternateTitle;
                      }
                    } catch (ReflectionFailure caught) {
                      try {
                        throw propagate(caught);
                      } catch (ReflectionFailure rethrown) {
                        failure = rethrown;
                        break titleRethrow;
                      }
                    }
                    String pattern;
                    patternPicked: {
                      patternDefault: {
                        try {
                          try {
                            if (!alternate) {
                              break patternDefault;
                            }
                          } catch (ReflectionFailure caught) {
                            failure = caught;
                            break titleRethrow;
                          }
                          pattern = decrypt(-296218200 - -13215, -296218200 - -15951, (int) methodKey);
                          break patternPicked;
                        } catch (ReflectionFailure caught) {
                          lastFailure = caught;
                          throw propagate(lastFailure);
                        }
                      }
                      pattern = decrypt(-296218200 - -13214, 296218200 - 22519, (int) methodKey);
                    }
                    Object[] textArgs = ReflectionHelper.args(pattern, bundleKey, new Object[]{productName});
                    Method textMethod = ReflectionHelper.method(6465210701426089833L, methodKey);
                    try {
                      formattedTitle = (String) textMethod.invoke(null, textArgs);
                      break titleResolved;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw propagate(failure);
                  } catch (ReflectionFailure caught) {
                    lastFailure = caught;
                  }
                  throw propagate(lastFailure);
                }
                choice = alternate ? 1 : 0;
              }
              String pattern;
              shortPattern: {
                try {
                  if (choice != 0) {
                    pattern = decrypt(-296218200 - -13265, 296218200 - 19641, (int) methodKey);
                    break shortPattern;
                  }
                } catch (ReflectionFailure failure) {
                  throw propagate(failure);
                }
                pattern = decrypt(-296218200 - -13264, -296218200 - 2435, (int) methodKey);
              }
              Object[] textArgs = ReflectionHelper.args(pattern, bundleKey, new Object[]{productName});
              Method textMethod = ReflectionHelper.method(6465210701426089833L, methodKey);
              try {
                formattedTitle = (String) textMethod.invoke(null, textArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            String title = formattedTitle;
            String messagePattern;
            // The message pattern depends only on alternate here, not on the token.
            messagePicked: {
              try {
                if (alternate) {
                  messagePattern = decrypt(-296218200 - -13267, -296218200 - -21307, (int) methodKey);
                  break messagePicked;
                }
              } catch (ReflectionFailure failure) {
                throw propagate(failure);
              }
              messagePattern = decrypt(-296218200 - -13266, 296218200 - 7900, (int) methodKey);
            }
            Object[] textArgs = ReflectionHelper.args(messagePattern, bundleKey, new Object[]{productName});
            Method textMethod = ReflectionHelper.method(6465210701426089833L, methodKey);
            String message;
            try {
              message = (String) textMethod.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ReflectionFailure failure;
            // Dialog flow. With a token and fromContext, a three-button dialog runs; answer 1
            // opens the context URL, and every answer then returns. With a token but no
            // fromContext, a two-button dialog runs. With a null token no three-button dialog
            // appears: fromContext true opens the context URL and then shows the two-button
            // dialog, while fromContext false returns without any dialog.
            fallbackDialog: {
              afterChoice: {
                int choice;
                choiceRead: {
                  ReflectionFailure lastFailure;
                  ReflectionFailure caught;
                  dialogRethrow: {
                    try {
                      choice = fromContext ? 1 : 0;
                      if (mark == null) {
                        break choiceRead;
                      }
                      if (choice == 0) {
                        break fallbackDialog;
                      }
                    } catch (ReflectionFailure rethrown) {
                      try {
                        throw propagate(rethrown);
                      } catch (ReflectionFailure again) {
                        lastFailure = again;
                        break dialogRethrow;
                      }
                    }
                    try {
                      try {
                        Frame rootFrame = JOptionPane.getRootFrame();
                        String[] options = new String[3];
                        Object[] firstArgs = ReflectionHelper.args(decrypt(-296218200 - -13269, 296218200 - 14923, (int) methodKey),
                            bundleKey, new Object[0]);
                        Method firstMethod = ReflectionHelper.method(6465210701426089833L, methodKey);
                        String firstOption;
                        try {
                          firstOption = (String) firstMethod.invoke(null, firstArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        options[0] = firstOption;
                        Object[] secondArgs = ReflectionHelper.args(decrypt(-296218200 - -13268, 296218200 - 24398, (int) methodKey),
                            bundleKey, new Object[0]);
                        Method secondMethod = ReflectionHelper.method(6465210701426089833L, methodKey);
                        String secondOption;
                        try {
                          secondOption = (String) secondMethod.invoke(null, secondArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        options[1] = secondOption;
                        Object[] thirdArgs = ReflectionHelper.args(decrypt(-296218200 - -13271, 296218200 - 346, (int) methodKey),
                            bundleKey, new Object[0]);
                        Method thirdMethod = ReflectionHelper.method(6465210701426089833L, methodKey);
                        String thirdOption;
                        try {
                          thirdOption = (String) thirdMethod.invoke(null, thirdArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        options[2] = thirdOption;
                        // Three labels with index 0 as the default. The returned button index is
                        // boxed into ref.
                        ref.set(Messages.showDialog(rootFrame, message, title, options, 0,
                            Messages.getErrorIcon()));
                        if (mark == null) {
                          break afterChoice;
                        }
                      } catch (ReflectionFailure rethrown) {
                        lastFailure = rethrown;
                        break dialogRethrow;
                      }
                      // With a token, the answer is read back from ref so that the URL step below
                      // can test it.
                      choice = (Integer) ref.get();
                      break choiceRead;
                    } catch (ReflectionFailure rethrown) {
                      caught = rethrown;
                      throw propagate(caught);
                    }
                  }
                  try {
                    throw propagate(lastFailure);
                  } catch (ReflectionFailure rethrown) {
                    caught = rethrown;
                  }
                  throw propagate(caught);
                }
                try {
                  if (choice != 1) {
                    return;
                  }
                  // Context URL lookup as in openReportPage: the error context from a reflected
                  // field, the name from the action context, then the URL from both plus urlKey,
                  // which is opened with BrowserUtil.browse.
                  Object errorContext = ReflectionHelper.field(6601972788795007626L, methodKey).get(this);
                  Object[] firstArgs = ReflectionHelper.args(nameKey);
                  Method firstMethod = ReflectionHelper.method(6463151461613192654L, methodKey);
                  Object name;
                  try {
                    name = firstMethod.invoke(actionContext, firstArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] secondArgs = ReflectionHelper.args(name, urlKey);
                  Method secondMethod = ReflectionHelper.method(6602234662581534917L, methodKey);
                  String url;
                  try {
                    url = (String) secondMethod.invoke(errorContext, secondArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  BrowserUtil.browse(url);
                } catch (ReflectionFailure lastFailure) {
                  throw propagate(lastFailure);
                }
              }
              try {
                // With a token the three-button path ends here. Only a null token continues to the
                // two-button dialog after browsing.
                if (mark != null) {
                  return;
                }
              } catch (ReflectionFailure lastFailure) {
                failure = lastFailure;
                throw propagate(failure);
              }
            }
            // Two-button dialog with default index 0. On this path, its answer is the only value
            // ref holds.
            try {
              Frame rootFrame = JOptionPane.getRootFrame();
              String[] options = new String[2];
              Object[] firstArgs = ReflectionHelper.args(decrypt(-296218200 - -13270, 296218200 - 22972, (int) methodKey), bundleKey, new Object[0]);
              Method firstMethod = ReflectionHelper.method(6465210701426089833L, methodKey);
              String firstOption;
              try {
                firstOption = (String) firstMethod.invoke(null, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              options[0] = firstOption;
              Object[] secondArgs = ReflectionHelper.args(decrypt(-296218200 - -13257, -296218200 - -599, (int) methodKey), bundleKey, new Object[0]);
              Method secondMethod = ReflectionHelper.method(6465210701426089833L, methodKey);
              String secondOption;
              try {
                secondOption = (String) secondMethod.invoke(null, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              options[1] = secondOption;
              ref.set(Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon()));
              return;
            } catch (ReflectionFailure lastFailure) {
              failure = lastFailure;
            }
            throw propagate(failure);
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
      } catch (Throwable e) {}
      try {
        // Worked answers. With a token, button 0 gives 1 and so true; buttons 1 and 2, or an
        // answer of -1, give 0 and false. With a null token the raw answer's low bit decides, so 1
        // is true, 0 is false and -1 is true.
        int answer = (Integer) ref.get();
        if (flag != null) {
          answer = answer == 0 ? 1 : 0;
        }
        return (answer & 1) != 0;
      } catch (Throwable e) {
        throw propagate(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Shows a two-button submit dialog and then opens either the context URL or the default URL in a
   * browser. The title and message follow the same fromContext, alternate and token rules as
   * openReportPage. With a positive key and a token, any choice other than button 0 returns
   * without browsing, and after button 0 fromContext picks the URL. Otherwise the raw answer picks
   * it.
   */
  @Override
  public void submitReport(ActionContext actionContext, boolean fromContext, long key, boolean alternate) {
    try {
      long nameArgKey = key ^ 0x47853d51a300L;
      long bundleKey = key ^ 0x38e049ebaaeL;
      long nameKey = key ^ 0x9217272530eL;
      long urlKey = key ^ 0x6922cfcdd134L;
      long defaultKey = key ^ 0xf72be3f11b2L;
      int defaultHigh = (int) (defaultKey >>> 48);
      int defaultMid = (int) (defaultKey << 16 >>> 48);
      int defaultLow = (int) (defaultKey << 32 >>> 32);
      // Whether this is null decides, together with the sign of the key, which pattern pair the
      // title and message use.
      String token = Tokens.current();
      Object[] nameArgs = ReflectionHelper.args(actionContext, nameArgKey, fromContext);
      Method nameMethod = ReflectionHelper.method(4225351713897744144L, key);
      String productName;
      String flag;
      try {
        productName = (String) nameMethod.invoke(null, nameArgs);
        flag = token;
      } catch (InvocationTargetException error) {
        throw error.getTargetException();
      }
      String formattedTitle;
      // Title pattern. With a positive key and a token, fromContext selects the first pair and
      // alternate picks within it; without fromContext, alternate picks within the second pair. A
      // zero key, or a null token with a non-negative key, picks within the second pair by
      // fromContext. For example, key 5 with a token, fromContext false and alternate true gives
      // the second pair's first pattern.
      titleResolved: {
        int choice;
        plainTitle: {
          alternateTitle: {
            String pattern;
            patternPicked: {
              int variant;
              patternIndexed: {
                patternDefault: {
                  Throwable error;
                  titleRethrow: {
                    Throwable pending;
                    try {
                      choice = fromContext ? 1 : 0;
                      if (key <= 0L || flag == null) {
                        break plainTitle;
                      }
                      try {
                        if (choice != 0) {
                          try {
                            variant = alternate ? 1 : 0;
                            if (key > 0L) {
                              if (variant != 0) {
                                pattern = decrypt(-1853198730 - -(char) -18951,
                                    -1853198730 - -(char) -20527, (int) key);
                                break patternPicked;
                              }
                              break patternDefault;
                            }
                            break patternIndexed;
                          } catch (Throwable caught) {
                            error = caught;
                            break titleRethrow;
                          }
                        }
                        break alternateTitle;
                      } catch (Throwable caught) {
                        pending = caught;
                      }
                    } catch (Throwable caught) {
                      try {
                        throw propagate(caught);
                      } catch (Throwable rethrown) {
                        pending = rethrown;
                      }
                    }
                    try {
                      throw propagate(pending);
                    } catch (Throwable caught) {
                      error = caught;
                    }
                  }
                  throw propagate(error);
                }
                // Fixed id of the non-alternate pattern in the first pair, substituted as the
                // decrypt id below.
                variant = -1853198730 - -(char) -18952;
              }
              pattern = decrypt(variant, 1853198730 - (char) -2827, (int) key);
            }
            Object[] textArgs = ReflectionHelper.args(pattern, bundleKey, new Object[]{productName});
            Method textMethod = ReflectionHelper.method(4072798621552950869L, key);
            try {
              formattedTitle = (String) textMethod.invoke(null, textArgs);
              break titleResolved;
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          }
          choice = alternate ? 1 : 0;
        }
        String pattern;
        shortPattern: {
          try {
            if (key >= 0L) {
              if (choice != 0) {
                pattern = decrypt(-1853198730 - -(char) -18957, 1853198730 - (char) -7902, (int) key);
                break shortPattern;
              }
              // Fixed id of the second pair's other pattern. It is stored in choice so that the
              // shared decrypt call below uses it as the id.
              choice = -1853198730 - -(char) -18958;
            }
          } catch (Throwable error) {
            throw propagate(error);
          }
          pattern = decrypt(choice, 1853198730 - (char) -1859, (int) key);
        }
        Object[] textArgs = ReflectionHelper.args(pattern, bundleKey, new Object[]{productName});
        Method textMethod = ReflectionHelper.method(4072798621552950869L, key);
        try {
          formattedTitle = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      }
      String title = formattedTitle;
      String formattedMessage;
      // The message pattern follows the title rules, except that here the test is key < 0. A zero
      // key with a token therefore still takes the token branch.
      messageResolved: {
        int choice;
        plainMessage: {
          alternateMessage: {
            String pattern;
            messagePatternPicked: {
              int variant;
              messageIndexed: {
                messageDefault: {
                  Throwable error;
                  messageRethrow: {
                    Throwable pending;
                    try {
                      choice = fromContext ? 1 : 0;
                      if (key < 0L || flag == null) {
                        break plainMessage;
                      }
                      try {
                        if (choice != 0) {
                          try {
                            variant = alternate ? 1 : 0;
                            if (key > 0L) {
                              if (variant != 0) {
                                pattern = decrypt(-1853198730 - -(char) -18955,
                                    1853198730 - (char) -8640, (int) key);
                                break messagePatternPicked;
                              }
                              break messageDefault;
                            }
                            break messageIndexed;
                          } catch (Throwable caught) {
                            error = caught;
                            break messageRethrow;
                          }
                        }
                        break alternateMessage;
                      } catch (Throwable caught) {
                        pending = caught;
                      }
                    } catch (Throwable caught) {
                      try {
                        throw propagate(caught);
                      } catch (Throwable rethrown) {
                        pending = rethrown;
                      }
                    }
                    try {
                      throw propagate(pending);
                    } catch (Throwable caught) {
                      error = caught;
                    }
                  }
                  throw propagate(error);
                }
                variant = -1853198730 - -(char) -18956;
              }
              pattern = decrypt(variant, 1853198730 - (char) -27813, (int) key);
            }
            Object[] textArgs = ReflectionHelper.args(pattern, bundleKey, new Object[]{productName});
            Method textMethod = ReflectionHelper.method(4072798621552950869L, key);
            try {
              formattedMessage = (String) textMethod.invoke(null, textArgs);
              break messageResolved;
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          }
          choice = alternate ? 1 : 0;
        }
        String pattern;
        shortMessagePattern: {
          try {
            if (key >= 0L) {
              if (choice != 0) {
                pattern = decrypt(-1853198730 - -(char) -18945, -1853198730 - -(char) -17343, (int) key);
                break shortMessagePattern;
              }
              choice = -1853198730 - -(char) -18946;
            }
          } catch (Throwable error) {
            throw propagate(error);
          }
          pattern = decrypt(choice, 1853198730 - (char) -24695, (int) key);
        }
        Object[] textArgs = ReflectionHelper.args(pattern, bundleKey, new Object[]{productName});
        Method textMethod = ReflectionHelper.method(4072798621552950869L, key);
        try {
          formattedMessage = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      }
      String message = formattedMessage;
      // Starts at 1, so a failure while building or showing the dialog leaves a non-zero answer.
      // With a positive key and a token, that means returning without browsing.
      int answer = 1;
      try {
        Frame rootFrame = JOptionPane.getRootFrame();
        String[] options = new String[2];
        Object[] firstArgs = ReflectionHelper.args(decrypt(-1853198730 - -(char) -18943, -1853198730 - -(char) -18592, (int) key), bundleKey,
            new Object[0]);
        Method firstMethod = ReflectionHelper.method(4072798621552950869L, key);
        String firstOption;
        try {
          firstOption = (String) firstMethod.invoke(null, firstArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        options[0] = firstOption;
        Object[] secondArgs = ReflectionHelper.args(decrypt(-1853198730 - -(char) -18944, 1853198730 - (char) -1905, (int) key), bundleKey,
            new Object[0]);
        Method secondMethod = ReflectionHelper.method(4072798621552950869L, key);
        String secondOption;
        try {
          secondOption = (String) secondMethod.invoke(null, secondArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
        options[1] = secondOption;
        // Messages.showDialog returns the index of the chosen button; index 0 is the default.
        answer = Messages.showDialog(rootFrame, message, title, options, 0, Messages.getErrorIcon());
      } catch (Throwable error) {}
      int decision;
      try {
        decision = answer;
        // Worked cases with a positive key and a token: button 0 with fromContext true gives
        // decision 1 and the context URL, button 0 with fromContext false gives the default URL,
        // and button 1 returns. In every other case decision is the raw answer, so any non-zero
        // answer picks the context URL.
        if (key > 0L && flag != null) {
          if (decision != 0) {
            return;
          }
          decision = fromContext ? 1 : 0;
        }
      } catch (Throwable error) {
        throw propagate(error);
      }
      String url;
      // Same two URL sources as openReportPage: the context name mapped by the error context, or
      // the default derived from the split key.
      urlResolved: {
        try {
          if (decision != 0) {
            Object errorContext = ReflectionHelper.field(4225112443371160502L, key).get(this);
            Object[] textArgs = ReflectionHelper.args(nameKey);
            Method textMethod = ReflectionHelper.method(4075137704253400306L, key);
            Object name;
            try {
              name = textMethod.invoke(actionContext, textArgs);
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
            Object[] urlArgs = ReflectionHelper.args(name, urlKey);
            Method urlMethod = ReflectionHelper.method(4225194919067638777L, key);
            try {
              url = (String) urlMethod.invoke(errorContext, urlArgs);
              break urlResolved;
            } catch (InvocationTargetException error) {
              throw error.getTargetException();
            }
          }
        } catch (Throwable error) {
          throw propagate(error);
        }
        Object errorContext = ReflectionHelper.field(4225112443371160502L, key).get(this);
        Object[] textArgs = ReflectionHelper.args((short) defaultHigh, (short) defaultMid, defaultLow);
        Method textMethod = ReflectionHelper.method(4225260437431375721L, key);
        try {
          url = (String) textMethod.invoke(errorContext, textArgs);
        } catch (InvocationTargetException error) {
          throw error.getTargetException();
        }
      }
      // Opens the chosen URL. Every path that does not return early above reaches this call.
      BrowserUtil.browse(url);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns a formatted text. With withProduct, the pattern is filled with the product name from a
   * static call given fromContext false; otherwise a different pattern is used with no arguments.
   */
  @Override
  public String getReportUrl(short keyHigh, short keyMid, ActionContext actionContext, int keyLow, boolean withProduct) {
    try {
      // Rebuilds the long key from its parts. The short high part fills bits 48–63. The short
      // middle part is shifted up and back down to bits 32–47, which drops its sign extension. The
      // int fills the low 32 bits without sign. For example, parts 1, -1 and -1 give
      // 0x0001FFFFFFFFFFFFL.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long nameArgKey = key ^ 0x3816b8732d9dL;
      long bundleKey = key ^ 0x7c1d81bc3433L;
      try {
        if (withProduct) {
          String pattern = decrypt(346680150 - 16490, 346680150 - 20046, (int) key);
          Object[] params = new Object[1];
          // fromContext is fixed to false for this product-name lookup.
          Object[] nameArgs = ReflectionHelper.args(actionContext, nameArgKey, false);
          Method nameMethod = ReflectionHelper.method(-5458915335898658419L, key);
          String productName;
          try {
            productName = (String) nameMethod.invoke(null, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          params[0] = productName;
          Object[] messageArgs = ReflectionHelper.args(pattern, bundleKey, params);
          Method messageMethod = ReflectionHelper.method(-5325502887126650680L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (ReflectionFailure failure) {
        throw propagate(failure);
      }
      // Used when withProduct is false: a neighbouring pattern id formatted with no arguments.
      Object[] messageArgs = ReflectionHelper.args(decrypt(346680150 - 16489, 346680150 - 14979, (int) key), bundleKey, new Object[0]);
      Method messageMethod = ReflectionHelper.method(-5325502887126650680L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Formats in DateFormat.LONG style (style 1) with English month names, whatever the user's
   * locale.
   */
  private static String formatDate(Date date) {
    return DateFormat.getDateInstance(1, Locale.ENGLISH).format(date);
  }

  /**
   * Returns a String from the error context. With fromContext it is the result of mapping the
   * action context's name together with urlKey; otherwise it is the value the error context
   * derives from the split default key.
   */
  @Override
  public String getPluginName(long key, ActionContext actionContext, boolean fromContext) {
    try {
      long nameKey = key ^ 0x4b89005ca38cL;
      long urlKey = key ^ 0x2b8abde321b6L;
      long defaultKey = key ^ 0x4ddacc11e130L;
      int defaultHigh = (int) (defaultKey >>> 48);
      int defaultMid = (int) (defaultKey << 16 >>> 48);
      int defaultLow = (int) (defaultKey << 32 >>> 32);
      try {
        // The context branch returns directly, so the default lookup below runs only when
        // fromContext is false.
        if (fromContext) {
          Object errorContext = ReflectionHelper.field(-3881856821172473036L, key).get(this);
          Object[] args = ReflectionHelper.args(nameKey);
          Method method = ReflectionHelper.method(-4030846397262736272L, key);
          Object name;
          try {
            name = method.invoke(actionContext, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] urlArgs = ReflectionHelper.args(name, urlKey);
          Method urlMethod = ReflectionHelper.method(-3881915081820132485L, key);
          try {
            return (String) urlMethod.invoke(errorContext, urlArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (ReflectionFailure failure) {
        throw propagate(failure);
      }
      // The default lookup passes the three default-key parts as a short, a short and an int.
      Object errorContext = ReflectionHelper.field(-3881856821172473036L, key).get(this);
      Object[] args = ReflectionHelper.args((short) defaultHigh, (short) defaultMid, defaultLow);
      Method method = ReflectionHelper.method(-3881714393855744021L, key);
      try {
        return (String) method.invoke(errorContext, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns null when omit is set. Otherwise it asks the error context for a text built from
   * textKey and a title obtained from this instance.
   */
  @Override
  public String getCopyrightText(ActionContext actionContext, short keyHigh, boolean omit, short keyMid, int keyLow) {
    try {
      // Key rebuilt from its parts exactly as in getReportUrl.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long titleKey = key ^ 0x7ef09253ae52L;
      long textKey = key ^ 0x65f1b169738aL;
      try {
        if (omit) {
          return null;
        }
      } catch (ReflectionFailure failure) {
        throw propagate(failure);
      }
      Object errorContext = ReflectionHelper.field(-781114478300869572L, key).get(this);
      Object[] args = ReflectionHelper.args(titleKey);
      Method method = ReflectionHelper.method(-779452728999136908L, key);
      Object title;
      try {
        // Invoked on this instance with a single long argument, the same shape as getTitle(long).
        title = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] textArgs = ReflectionHelper.args(textKey, title);
      Method textMethod = ReflectionHelper.method(-779526622957763937L, key);
      try {
        return (String) textMethod.invoke(errorContext, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns a decoded table entry directly, without the bundle formatting that the other getters
   * apply. Protected so that subclasses can replace it.
   */
  protected String getTitle(long key) {
    return decrypt(-1894354710 - 11071, -1894354710 - 10459, (int) key);
  }

  /**
   * Rebuilds the key from its three parts, then formats a fixed pattern with no arguments through
   * a reflected static method.
   */
  @Override
  public String getProductVersion(short keyHigh, ActionContext actionContext, short keyMid, int keyLow, boolean fromContext) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] args = ReflectionHelper.args(decrypt(-1871548530 - 5382, -1871548530 - 1899, (int) key), key ^ 0x683c0567c454L, new Object[0]);
      Method method = ReflectionHelper.method(5079804702529700015L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Formats a fixed pattern with no arguments through a reflected static method. key selects the
   * method, supplies the decrypt salt and gives the bundle key by XOR.
   */
  @Override
  public String getVendorName(ActionContext actionContext, boolean fromContext, long key) {
    try {
      Object[] args = ReflectionHelper.args(decrypt(890620650 - (char) -8845, 890620650 - (char) -1290, (int) key), key ^ 0x5a14a00173a4L,
          new Object[0]);
      Method method = ReflectionHelper.method(-1040571902642161825L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads the context through a reflected field on this instance and casts it to ErrorContext. Any
   * lookup failure passes out through rethrow.
   */
  @Override
  public ErrorContext getContext(long key) {
    try {
      return (ErrorContext) ReflectionHelper.field(-6954762026285717905L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Finds a product name: from the action context when fromContext is set, otherwise from
   * ApplicationNamesInfo. A null token returns that name as it is. With a token, a null name
   * triggers one more read from the action context. For example, fromContext false with a null
   * application name and a token returns the action context's value.
   */
  private static String getProductFullName(ActionContext actionContext, long key, boolean fromContext) {
    try {
      long nameKey = key ^ 0x4461967ff2daL;
      String token = Tokens.current();
      String name;
      resolved: {
        try {
          if (fromContext) {
            Object[] args = ReflectionHelper.args(nameKey);
            Method method = ReflectionHelper.method(-7240222322435508794L, key);
            try {
              name = (String) method.invoke(actionContext, args);
              break resolved;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (ReflectionFailure failure) {
          throw propagate(failure);
        }
        // Fallback when fromContext is false: the IDE's full product name from
        // ApplicationNamesInfo.
        name = ApplicationNamesInfo.getInstance().getFullProductName();
      }
      String productName = name;
      String result;
      try {
        result = productName;
        // With a null token the name is returned even when it is null.
        if (token == null) {
          return result;
        }
        if (result != null) {
          return productName;
        }
      } catch (ReflectionFailure failure) {
        throw propagate(failure);
      }
      // Reached only with a token and a null name: the same reflected getter as the fromContext
      // branch is tried on the action context.
      Object[] args = ReflectionHelper.args(nameKey);
      Method method = ReflectionHelper.method(-7240222322435508794L, key);
      try {
        result = (String) method.invoke(actionContext, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Passes value twice as format arguments, so the pattern can refer to it in two positions.
   */
  @Override
  public String getFormattedMessage(long key, ActionContext actionContext, String value) {
    try {
      Object[] args = ReflectionHelper.args(decrypt(-255324360 - -22170, -255324360 - -9619, (int) key), key ^ 0x434665ddfb05L,
          new Object[]{value, value});
      Method method = ReflectionHelper.method(8731982753616003070L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Formats a fixed pattern with no arguments, using its own method id and bundle-key constant.
   */
  @Override
  public String getSupportEmail(ActionContext actionContext, long key) {
    try {
      Object[] args = ReflectionHelper.args(decrypt(-1113439650 - -(char) -31724, -1113439650 - -22149, (int) key), key ^ 0x66b428b758a0L,
          new Object[0]);
      Method method = ReflectionHelper.method(-2699034970089530277L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Rebuilds the key from its three parts before the decrypt salt and the bundle key are derived
   * from it.
   */
  @Override
  public String getHelpUrl(short keyHigh, short keyMid, int keyLow, ActionContext actionContext) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object[] args = ReflectionHelper.args(decrypt(1912049160 - 17296, -1912049160 - -13986, (int) key), key ^ 0x2f3be4e2d4a9L, new Object[0]);
      Method method = ReflectionHelper.method(6233633282225950802L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Same shape as getSupportEmail, with its own ids and XOR constant.
   */
  @Override
  public String getBugTrackerUrl(long key, ActionContext actionContext) {
    try {
      Object[] args = ReflectionHelper.args(decrypt(-8519550 + -(char) -11124, -8519550 + -(char) -2336, (int) key), key ^ 0x186b6a68b526L,
          new Object[0]);
      Method method = ReflectionHelper.method(3966940242135167453L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * value is the only format argument of the decoded pattern.
   */
  @Override
  public String getMessage(long key, String value) {
    try {
      Object[] args = ReflectionHelper.args(decrypt(636475920 - 8412, -636475920 - -14867, (int) key), key ^ 0x5317b0fa27e2L, new Object[]{value});
      Method method = ReflectionHelper.method(-6500615808329604327L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  // Decodes the encrypted string table.
  static {
    // Builds the encoded table in two passes over packed data. Every character of a chunk is XORed
    // with the pass seed and a mask that cycles with position modulo 7. The result is interned and
    // stored in the next table slot. The first pass uses seed 15 and the second seed 90. When the
    // second pass runs out of data, both static arrays are assigned.
    String[] table = new String[48];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Length of the first chunk. Later lengths come from the character right after each chunk,
    // which pos steps over before the next substring is cut.
    char chunkLength = '<';
    int pos = -1;
    outer: while (true) {
      int seed = 15;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        int stageCopy = stage;
        int stageAlias = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        // A chunk of at most one character goes straight to the XOR step. Longer chunks first pass
        // the end-of-chunk test, which sees index 0 below the limit and then turns to the XOR
        // step.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferAlias = buffer;
            int seedAlias = seedCopy;
            limit = limitCopy;
            // Once every character has been XORed, the decoded chunk is interned and stored. stage
            // tells which pass is running: -1 for the first and 0 for the second.
            if (limitCopy <= index) {
              String decoded = new String(buffer).intern();
              int limitAlias = limit;
              switch (stageCopy) {
                case 0:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[48];
                  break outer;
                default:
                  table[count++] = decoded;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue outer;
                  }
                  // First pass exhausted: switch to the second data block, with its own first
                  // chunk length, and restart the position.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u001c';
                  pos = -1;
                  break;
              }
              // Setup for the second pass, also used between its chunks: seed 90, step past the
              // length character and cut the next chunk.
              seed = 90;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int seedValue = seedCopy;
          char[] source = buffer;
          int at = index;
          while (true) {
            char[] target = source;
            int targetIndex = at;
            int mixSeed = seedValue;
            char ch = source[at];
            int mask;
            // The mask cycles over seven values by character position, so equal input characters
            // at different positions come out differently.
            switch (index % 7) {
              case 0:
                mask = 124;
                break;
              case 1:
                mask = 83;
                break;
              case 2:
                mask = 114;
                break;
              case 3:
                mask = 24;
                break;
              case 4:
                mask = 79;
                break;
              case 5:
                mask = 119;
                break;
              default:
                mask = 17;
                break;
            }
            // Each character is XORed once, in place, with seed ^ mask.
            target[targetIndex] = (char) (ch ^ (mixSeed ^ mask));
            index++;
            // Both seeds are non-zero, so after each character control returns to the end-of-chunk
            // test.
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            seedValue = seedCopy;
            source = buffer;
            at = seedCopy;
          }
        }
      }
    }
  }

  // Returns the given throwable unchanged.
  private static Throwable propagate(Throwable e) {
    // Used as throw propagate(e). Since it returns e itself, the effect is the same as throw e.
    return e;
  }

  // Decrypts a string table entry on first use and caches it.
  private static String decrypt(int id, int seed, int salt) {
    // Slot index from id, salt and a fixed mask, kept to 16 bits. Callers must supply combinations
    // that land inside the 48-entry table. For example, id 0x1d66 with salt 0 gives slot 3.
    int slot = (id ^ salt ^ 0x1d65) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base;
      // The low 8 bits of the entry's first character pick an offset from a fixed 256-way table.
      // The default arm covers any value without its own case.
      switch (chars[0] & 0xff) {
        case 0x00: {
          base = 47;
          break;
        }
        case 0x01: {
          base = 23;
          break;
        }
        case 0x02: {
          base = 247;
          break;
        }
        case 0x03: {
          base = 202;
          break;
        }
        case 0x04: {
          base = 93;
          break;
        }
        case 0x05: {
          base = 79;
          break;
        }
        case 0x06: {
          base = 241;
          break;
        }
        case 0x07: {
          base = 94;
          break;
        }
        case 0x08: {
          base = 48;
          break;
        }
        case 0x09: {
          base = 29;
          break;
        }
        case 0x0A: {
          base = 15;
          break;
        }
        case 0x0B: {
          base = 205;
          break;
        }
        case 0x0C: {
          base = 12;
          break;
        }
        case 0x0D: {
          base = 140;
          break;
        }
        case 0x0E: {
          base = 98;
          break;
        }
        case 0x0F: {
          base = 253;
          break;
        }
        case 0x10: {
          base = 43;
          break;
        }
        case 0x11: {
          base = 223;
          break;
        }
        case 0x12: {
          base = 179;
          break;
        }
        case 0x13: {
          base = 210;
          break;
        }
        case 0x14: {
          base = 75;
          break;
        }
        case 0x15: {
          base = 56;
          break;
        }
        case 0x16: {
          base = 18;
          break;
        }
        case 0x17: {
          base = 52;
          break;
        }
        case 0x18: {
          base = 252;
          break;
        }
        case 0x19: {
          base = 92;
          break;
        }
        case 0x1A: {
          base = 222;
          break;
        }
        case 0x1B: {
          base = 233;
          break;
        }
        case 0x1C: {
          base = 148;
          break;
        }
        case 0x1D: {
          base = 95;
          break;
        }
        case 0x1E: {
          base = 232;
          break;
        }
        case 0x1F: {
          base = 30;
          break;
        }
        case 0x20: {
          base = 143;
          break;
        }
        case 0x21: {
          base = 6;
          break;
        }
        case 0x22: {
          base = 226;
          break;
        }
        case 0x23: {
          base = 54;
          break;
        }
        case 0x24: {
          base = 67;
          break;
        }
        case 0x25: {
          base = 41;
          break;
        }
        case 0x26: {
          base = 1;
          break;
        }
        case 0x27: {
          base = 103;
          break;
        }
        case 0x28: {
          base = 178;
          break;
        }
        case 0x29: {
          base = 199;
          break;
        }
        case 0x2A: {
          base = 246;
          break;
        }
        case 0x2B: {
          base = 163;
          break;
        }
        case 0x2C: {
          base = 194;
          break;
        }
        case 0x2D: {
          base = 115;
          break;
        }
        case 0x2E: {
          base = 141;
          break;
        }
        case 0x2F: {
          base = 116;
          break;
        }
        case 0x30: {
          base = 5;
          break;
        }
        case 0x31: {
          base = 14;
          break;
        }
        case 0x32: {
          base = 105;
          break;
        }
        case 0x33: {
          base = 193;
          break;
        }
        case 0x34: {
          base = 122;
          break;
        }
        case 0x35: {
          base = 53;
          break;
        }
        case 0x36: {
          base = 13;
          break;
        }
        case 0x37: {
          base = 19;
          break;
        }
        case 0x38: {
          base = 136;
          break;
        }
        case 0x39: {
          base = 219;
          break;
        }
        case 0x3A: {
          base = 190;
          break;
        }
        case 0x3B: {
          base = 3;
          break;
        }
        case 0x3C: {
          base = 214;
          break;
        }
        case 0x3D: {
          base = 131;
          break;
        }
        case 0x3E: {
          base = 212;
          break;
        }
        case 0x3F: {
          base = 114;
          break;
        }
        case 0x40: {
          base = 126;
          break;
        }
        case 0x41: {
          base = 160;
          break;
        }
        case 0x42: {
          base = 146;
          break;
        }
        case 0x43: {
          base = 107;
          break;
        }
        case 0x44: {
          base = 62;
          break;
        }
        case 0x45: {
          base = 144;
          break;
        }
        case 0x46: {
          base = 185;
          break;
        }
        case 0x47: {
          base = 32;
          break;
        }
        case 0x48: {
          base = 167;
          break;
        }
        case 0x49: {
          base = 187;
          break;
        }
        case 0x4A: {
          base = 87;
          break;
        }
        case 0x4B: {
          base = 8;
          break;
        }
        case 0x4C: {
          base = 20;
          break;
        }
        case 0x4D: {
          base = 130;
          break;
        }
        case 0x4E: {
          base = 255;
          break;
        }
        case 0x4F: {
          base = 118;
          break;
        }
        case 0x50: {
          base = 156;
          break;
        }
        case 0x51: {
          base = 44;
          break;
        }
        case 0x52: {
          base = 221;
          break;
        }
        case 0x53: {
          base = 161;
          break;
        }
        case 0x54: {
          base = 172;
          break;
        }
        case 0x55: {
          base = 22;
          break;
        }
        case 0x56: {
          base = 197;
          break;
        }
        case 0x57: {
          base = 135;
          break;
        }
        case 0x58: {
          base = 228;
          break;
        }
        case 0x59: {
          base = 0;
          break;
        }
        case 0x5A: {
          base = 215;
          break;
        }
        case 0x5B: {
          base = 155;
          break;
        }
        case 0x5C: {
          base = 207;
          break;
        }
        case 0x5D: {
          base = 216;
          break;
        }
        case 0x5E: {
          base = 100;
          break;
        }
        case 0x5F: {
          base = 208;
          break;
        }
        case 0x60: {
          base = 142;
          break;
        }
        case 0x61: {
          base = 225;
          break;
        }
        case 0x62: {
          base = 204;
          break;
        }
        case 0x63: {
          base = 46;
          break;
        }
        case 0x64: {
          base = 38;
          break;
        }
        case 0x65: {
          base = 206;
          break;
        }
        case 0x66: {
          base = 71;
          break;
        }
        case 0x67: {
          base = 76;
          break;
        }
        case 0x68: {
          base = 166;
          break;
        }
        case 0x69: {
          base = 82;
          break;
        }
        case 0x6A: {
          base = 189;
          break;
        }
        case 0x6B: {
          base = 175;
          break;
        }
        case 0x6C: {
          base = 184;
          break;
        }
        case 0x6D: {
          base = 168;
          break;
        }
        case 0x6E: {
          base = 59;
          break;
        }
        case 0x6F: {
          base = 73;
          break;
        }
        case 0x70: {
          base = 128;
          break;
        }
        case 0x71: {
          base = 39;
          break;
        }
        case 0x72: {
          base = 101;
          break;
        }
        case 0x73: {
          base = 198;
          break;
        }
        case 0x74: {
          base = 99;
          break;
        }
        case 0x75: {
          base = 158;
          break;
        }
        case 0x76: {
          base = 230;
          break;
        }
        case 0x77: {
          base = 239;
          break;
        }
        case 0x78: {
          base = 66;
          break;
        }
        case 0x79: {
          base = 35;
          break;
        }
        case 0x7A: {
          base = 203;
          break;
        }
        case 0x7B: {
          base = 24;
          break;
        }
        case 0x7C: {
          base = 34;
          break;
        }
        case 0x7D: {
          base = 80;
          break;
        }
        case 0x7E: {
          base = 110;
          break;
        }
        case 0x7F: {
          base = 109;
          break;
        }
        case 0x80: {
          base = 171;
          break;
        }
        case 0x81: {
          base = 147;
          break;
        }
        case 0x82: {
          base = 81;
          break;
        }
        case 0x83: {
          base = 113;
          break;
        }
        case 0x84: {
          base = 129;
          break;
        }
        case 0x85: {
          base = 132;
          break;
        }
        case 0x86: {
          base = 45;
          break;
        }
        case 0x87: {
          base = 150;
          break;
        }
        case 0x88: {
          base = 120;
          break;
        }
        case 0x89: {
          base = 119;
          break;
        }
        case 0x8A: {
          base = 123;
          break;
        }
        case 0x8B: {
          base = 58;
          break;
        }
        case 0x8C: {
          base = 254;
          break;
        }
        case 0x8D: {
          base = 78;
          break;
        }
        case 0x8E: {
          base = 55;
          break;
        }
        case 0x8F: {
          base = 70;
          break;
        }
        case 0x90: {
          base = 88;
          break;
        }
        case 0x91: {
          base = 31;
          break;
        }
        case 0x92: {
          base = 227;
          break;
        }
        case 0x93: {
          base = 229;
          break;
        }
        case 0x94: {
          base = 170;
          break;
        }
        case 0x95: {
          base = 104;
          break;
        }
        case 0x96: {
          base = 169;
          break;
        }
        case 0x97: {
          base = 26;
          break;
        }
        case 0x98: {
          base = 10;
          break;
        }
        case 0x99: {
          base = 188;
          break;
        }
        case 0x9A: {
          base = 139;
          break;
        }
        case 0x9B: {
          base = 165;
          break;
        }
        case 0x9C: {
          base = 211;
          break;
        }
        case 0x9D: {
          base = 234;
          break;
        }
        case 0x9E: {
          base = 154;
          break;
        }
        case 0x9F: {
          base = 27;
          break;
        }
        case 0xA0: {
          base = 127;
          break;
        }
        case 0xA1: {
          base = 89;
          break;
        }
        case 0xA2: {
          base = 61;
          break;
        }
        case 0xA3: {
          base = 21;
          break;
        }
        case 0xA4: {
          base = 183;
          break;
        }
        case 0xA5: {
          base = 77;
          break;
        }
        case 0xA6: {
          base = 68;
          break;
        }
        case 0xA7: {
          base = 236;
          break;
        }
        case 0xA8: {
          base = 149;
          break;
        }
        case 0xA9: {
          base = 60;
          break;
        }
        case 0xAA: {
          base = 7;
          break;
        }
        case 0xAB: {
          base = 36;
          break;
        }
        case 0xAC: {
          base = 240;
          break;
        }
        case 0xAD: {
          base = 124;
          break;
        }
        case 0xAE: {
          base = 157;
          break;
        }
        case 0xAF: {
          base = 96;
          break;
        }
        case 0xB0: {
          base = 86;
          break;
        }
        case 0xB1: {
          base = 11;
          break;
        }
        case 0xB2: {
          base = 181;
          break;
        }
        case 0xB3: {
          base = 137;
          break;
        }
        case 0xB4: {
          base = 217;
          break;
        }
        case 0xB5: {
          base = 106;
          break;
        }
        case 0xB6: {
          base = 153;
          break;
        }
        case 0xB7: {
          base = 238;
          break;
        }
        case 0xB8: {
          base = 117;
          break;
        }
        case 0xB9: {
          base = 9;
          break;
        }
        case 0xBA: {
          base = 17;
          break;
        }
        case 0xBB: {
          base = 251;
          break;
        }
        case 0xBC: {
          base = 65;
          break;
        }
        case 0xBD: {
          base = 85;
          break;
        }
        case 0xBE: {
          base = 72;
          break;
        }
        case 0xBF: {
          base = 164;
          break;
        }
        case 0xC0: {
          base = 63;
          break;
        }
        case 0xC1: {
          base = 192;
          break;
        }
        case 0xC2: {
          base = 220;
          break;
        }
        case 0xC3: {
          base = 209;
          break;
        }
        case 0xC4: {
          base = 83;
          break;
        }
        case 0xC5: {
          base = 182;
          break;
        }
        case 0xC6: {
          base = 111;
          break;
        }
        case 0xC7: {
          base = 191;
          break;
        }
        case 0xC8: {
          base = 51;
          break;
        }
        case 0xC9: {
          base = 213;
          break;
        }
        case 0xCA: {
          base = 218;
          break;
        }
        case 0xCB: {
          base = 235;
          break;
        }
        case 0xCC: {
          base = 42;
          break;
        }
        case 0xCD: {
          base = 4;
          break;
        }
        case 0xCE: {
          base = 125;
          break;
        }
        case 0xCF: {
          base = 102;
          break;
        }
        case 0xD0: {
          base = 112;
          break;
        }
        case 0xD1: {
          base = 64;
          break;
        }
        case 0xD2: {
          base = 196;
          break;
        }
        case 0xD3: {
          base = 151;
          break;
        }
        case 0xD4: {
          base = 231;
          break;
        }
        case 0xD5: {
          base = 245;
          break;
        }
        case 0xD6: {
          base = 57;
          break;
        }
        case 0xD7: {
          base = 40;
          break;
        }
        case 0xD8: {
          base = 201;
          break;
        }
        case 0xD9: {
          base = 108;
          break;
        }
        case 0xDA: {
          base = 74;
          break;
        }
        case 0xDB: {
          base = 174;
          break;
        }
        case 0xDC: {
          base = 248;
          break;
        }
        case 0xDD: {
          base = 162;
          break;
        }
        case 0xDE: {
          base = 91;
          break;
        }
        case 0xDF: {
          base = 244;
          break;
        }
        case 0xE0: {
          base = 250;
          break;
        }
        case 0xE1: {
          base = 121;
          break;
        }
        case 0xE2: {
          base = 176;
          break;
        }
        case 0xE3: {
          base = 28;
          break;
        }
        case 0xE4: {
          base = 224;
          break;
        }
        case 0xE5: {
          base = 249;
          break;
        }
        case 0xE6: {
          base = 243;
          break;
        }
        case 0xE7: {
          base = 90;
          break;
        }
        case 0xE8: {
          base = 186;
          break;
        }
        case 0xE9: {
          base = 49;
          break;
        }
        case 0xEA: {
          base = 145;
          break;
        }
        case 0xEB: {
          base = 69;
          break;
        }
        case 0xEC: {
          base = 84;
          break;
        }
        case 0xED: {
          base = 138;
          break;
        }
        case 0xEE: {
          base = 152;
          break;
        }
        case 0xEF: {
          base = 2;
          break;
        }
        case 0xF0: {
          base = 177;
          break;
        }
        case 0xF1: {
          base = 33;
          break;
        }
        case 0xF2: {
          base = 200;
          break;
        }
        case 0xF3: {
          base = 195;
          break;
        }
        case 0xF4: {
          base = 134;
          break;
        }
        case 0xF5: {
          base = 16;
          break;
        }
        case 0xF6: {
          base = 133;
          break;
        }
        case 0xF7: {
          base = 237;
          break;
        }
        case 0xF8: {
          base = 37;
          break;
        }
        case 0xF9: {
          base = 97;
          break;
        }
        case 0xFA: {
          base = 50;
          break;
        }
        case 0xFB: {
          base = 242;
          break;
        }
        case 0xFC: {
          base = 25;
          break;
        }
        case 0xFD: {
          base = 180;
          break;
        }
        case 0xFE: {
          base = 173;
          break;
        }
        default: {
          base = 159;
          break;
        }
      }
      int offset = base;
      int mixed;
      // Even-position key: the low byte of seed ^ salt minus the offset, wrapped into 0–255. For
      // example, a low byte of 16 and an offset of 20 give -4, which wraps to 252.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Odd-position key from bits 8–15 of seed ^ salt, wrapped in the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each character, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so each output
      // depends on all earlier characters of the same parity. For example, a key of 1 rotates to
      // 32 before the XOR.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int at = index;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Cached by slot alone, so a later call reaching the same slot gets this text back even with
      // a different seed or salt.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Throws a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as it is, checked
    // or not. The RuntimeException return type lets callers write throw rethrow(e) where Java
    // requires a throw statement.
    throw (T) thrown;
  }
}
