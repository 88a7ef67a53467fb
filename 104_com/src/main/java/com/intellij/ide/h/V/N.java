/*
 * Runs a modal consent flow for an action handler and supplies the dialog and message helpers it
 * relies on. Nearly every step is a reflective call: jl.a packs the arguments, jl.d returns the
 * Method for a constant and param, and any InvocationTargetException is unwrapped and rethrown
 * through sneakyThrow. The main K(Ku, long) reads a settings object, builds a consent dialog, and
 * checks whether the user already agreed or now agrees. It may then show an exit dialog and pass
 * its outcome to mapped entries, or look up a single entry and show a message. Display strings
 * come from table a, decoded on first use by a(int, int, int) and cached in b.
 */
package com.intellij.ide.h.V;

import com.intellij.K.G.K;
import com.intellij.ide.h.K.jl;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Stateless apart from the two static string tables, so every helper is static and the instance
 * method only threads actionHandler and param through the calls.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class N implements V {
  // The calls below are resolved at run time through jl.d and invoked reflectively.
  @Override
  public void K(Ku actionHandler, long param) {
    // The whole body sits in one try so that any Throwable, checked or not, leaves through
    // sneakyThrow and the method needs no throws clause. Each later step depends on the settings
    // object, the consent dialog and the agreed flag produced before it.
    try {
      // Each *Key value is param XORed with its own constant. Some keys are split into the top 16
      // bits (>>> 48), the middle 32 bits (<< 16 >>> 32) and the low 16 bits (<< 48 >>> 48); for a
      // key of 0x0001_0000_0002_0003 that gives 1, 2 and 3. The outer parts are cast to char when
      // passed, which keeps exactly those 16 bits.
      long settingsKey = param ^ 0x7846aafc3802L;
      int settingsHigh = (int) (settingsKey >>> 48);
      int settingsMid = (int) (settingsKey << 16 >>> 32);
      int settingsLow = (int) (settingsKey << 48 >>> 48);
      long dialogKey = param ^ 0x45b844dd5444L;
      long acceptedKey = param ^ 0x7c7d069d24L;
      long finishKey = param ^ 0x3bec23e69ce7L;
      int finishHigh = (int) (finishKey >>> 48);
      int finishMid = (int) (finishKey << 16 >>> 32);
      int finishLow = (int) (finishKey << 48 >>> 48);
      long confirmKey = param ^ 0x6a25ab327380L;
      int confirmHigh = (int) (confirmKey >>> 48);
      int confirmMid = (int) (confirmKey << 16 >>> 32);
      int confirmLow = (int) (confirmKey << 48 >>> 48);
      long exitDialogKey = param ^ 0x4ae60baa7d67L;
      long exitSetupKey = param ^ 0x767acb4a867cL;
      int exitSetupHigh = (int) (exitSetupKey >>> 48);
      int exitSetupMid = (int) (exitSetupKey << 16 >>> 32);
      int exitSetupLow = (int) (exitSetupKey << 48 >>> 48);
      long remoteOnlyKey = param ^ 0x660397722f21L;
      long exitResultKey = param ^ 0x4bf0316ed6c1L;
      long sourceKey = param ^ 0x69f11d167dd6L;
      long statusKey = param ^ 0x255494443917L;
      long messageKey = param ^ 0x3acc95702b20L;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMid = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);

      // A static call with the three split parts returns the settings object, whose boolean method
      // decides the agreed flag further down.
      Object[] settingsArgs = jl.a((char) settingsHigh, settingsMid, (char) settingsLow);
      Method settingsMethod = jl.d(3796626458104724872L, param);
      com.intellij.ide.h.F settings;
      try {
        settings = (com.intellij.ide.h.F) settingsMethod.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        // getTargetException hands back the exception the invoked method threw, so callers see
        // that exception and not the reflective wrapper; every reflective call here repeats this
        // pattern.
        throw e.getTargetException();
      }
      // Many branches below test this value for null. The two cases take different routes through
      // the labelled blocks, so any change to z.K() changes which dialogs appear.
      String localizedString = z.K();
      // The consent dialog is created by a static call with the handler. The same instance is
      // later used both for mapping entries and for the closing finish call.
      Object[] dialogArgs = jl.a(actionHandler, dialogKey);
      Method dialogMethod = jl.d(3943391976184451253L, param);
      y consentDialog;
      try {
        consentDialog = (y) dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // agreed first reflects what the settings object reports; it may be replaced by the
      // confirmation result below.
      Object[] acceptedArgs = jl.a(acceptedKey);
      Method acceptedMethod = jl.d(3801274540526745626L, param);
      boolean agreed;
      try {
        agreed = (Boolean) acceptedMethod.invoke(settings, acceptedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null localizedString and agreement already recorded, the finish method runs on the
      // consent dialog. localizedString is not reassigned, so the inner null check holds and the
      // method returns at once.
      if (localizedString == null) {
        if (agreed) {
          Object[] finishArgs = jl.a((char) finishHigh, finishMid, (char) finishLow);
          Method finishMethod = jl.d(3943436378507172882L, param);
          try {
            finishMethod.invoke(consentDialog, finishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (localizedString == null) {
            return;
          }
        }
        // If there was no prior agreement, a static confirmation call decides agreed again. Its
        // result alone chooses between the exit-dialog branch and the entry lookup below.
        Object[] confirmArgs = jl.a((char) confirmHigh, confirmMid, (char) confirmLow);
        Method confirmMethod = jl.d(3787407054377100237L, param);
        try {
          agreed = (Boolean) confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // source ends up as either localizedString, left in place when resolved is broken, or the
      // handler's entry, loaded after loadSource when agreed is false or loadSource is broken.
      // Some paths inside return before either happens.
      Object source;
      resolved:
      {
        loadSource:
        {
          // Only an agreeing user reaches the exit dialog. A false agreed skips this block and
          // goes straight to loading the entry from the handler.
          if (agreed) {
            Object[] exitDialogArgs = jl.a(actionHandler, exitDialogKey);
            Method exitDialogMethod = jl.d(3944614069965908167L, param);
            Kg exitDialog;
            try {
              // The exit dialog comes from a static call with the handler and is configured by the
              // setup call before anything reads its exit code.
              exitDialog = (Kg) exitDialogMethod.invoke(null, exitDialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object exitResult;
            castResult:
            {
              queryResult:
              {
                earlyReturn:
                {
                  int exitCode;
                  compareCode:
                  {
                    Object[] exitSetupArgs = jl.a((char) exitSetupHigh, exitSetupMid, (char) exitSetupLow);
                    Method exitSetupMethod = jl.d(3944671637201595684L, param);
                    try {
                      exitSetupMethod.invoke(exitDialog, exitSetupArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The boolean result is stored as exitCode 1 or 0 so the same int can later
                    // hold the dialog's real exit code.
                    Object[] remoteOnlyArgs = jl.a(actionHandler, remoteOnlyKey);
                    Method remoteOnlyMethod = jl.d(3944772758919588535L, param);
                    try {
                      exitCode = ((Boolean) remoteOnlyMethod.invoke(null, remoteOnlyArgs)).booleanValue() ? 1 : 0;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // With a non-null localizedString the label jump leaves exitCode at 0 or 1.
                    // Neither equals 3, so that path always goes on to query the dialog's result.
                    if (localizedString != null) {
                      break compareCode;
                    }
                    // With a null localizedString a true result (exitCode 1) jumps past the
                    // earlyReturn block to the plain return, so no exit dialog result is used and
                    // no finish call runs.
                    if (exitCode != 0) {
                      break earlyReturn;
                    }
                    exitResult = exitDialog;
                    // For param <= 0 the exit dialog object itself becomes the outcome, cast to O,
                    // without reading its exit code.
                    if (param <= 0L) {
                      break castResult;
                    }
                    if (localizedString != null) {
                      break queryResult;
                    }
                    // Otherwise the dialog's real exit code decides. For example, code 0 goes on
                    // to query the result, while code 3 falls through to the return.
                    exitCode = ((Kg) exitResult).getExitCode();
                  }
                  if (exitCode != 3) {
                    exitResult = exitDialog;
                    break queryResult;
                  }
                }
                return;
              }
              // The result object is fetched from the exit dialog by a reflective call and becomes
              // the outcome passed to every mapped entry.
              Object[] exitResultArgs = jl.a(exitResultKey);
              Method exitResultMethod = jl.d(3944823257766469600L, param);
              try {
                exitResult = exitResultMethod.invoke(exitResult, exitResultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            O outcome = (O) exitResult;
            checked:
            {
              skipFinish:
              {
                finishDialog:
                {
                  // source starts as localizedString. With param <= 0 the code jumps to the final
                  // test, where it breaks out of resolved and keeps that value. A non-null source
                  // skips the mapping and reloads the entry from the handler.
                  source = localizedString;
                  if (param <= 0L) {
                    break checked;
                  }
                  if (source != null || param < 0L) {
                    break skipFinish;
                  }
                  // A null outcome skips the mapping but still runs the finish call on the consent
                  // dialog, after which the method returns because source is null.
                  if (outcome == null) {
                    break finishDialog;
                  }
                  // This Method constant is the same one used below to load a single entry. Here
                  // its result goes to a static call that yields a stream-like object with map and
                  // forEach calls.
                  Object[] entriesArgs = jl.a(sourceKey);
                  Method entriesMethod = jl.d(3974898264953748505L, param);
                  Object entries;
                  try {
                    entries = entriesMethod.invoke(actionHandler, entriesArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] streamArgs = jl.a(entries);
                  Method streamMethod = jl.d(4021861264955937987L, param);
                  Object stream;
                  try {
                    stream = streamMethod.invoke(null, streamArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Each D item is passed with a fixed inner constant to a method on the consent
                  // dialog, which returns a B. The lambda uses its own constant in place of param,
                  // and because Function.apply cannot throw checked exceptions, failures leave
                  // through sneakyThrow.
                  Object[] mapArgs = jl.a((Function<com.intellij.ide.h.D, B>) item -> {
                    try {
                      long innerKey = 89908883705306L;
                      Object[] itemArgs = jl.a(item, innerKey ^ 0x4a4908573b5L);
                      Method itemMethod = jl.d(5633751548296608210L, innerKey);
                      try {
                        return (B) itemMethod.invoke(consentDialog, itemArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable t) {
                      throw sneakyThrow(t);
                    }
                  });
                  Method mapMethod = jl.d(4021984225390618396L, param);
                  Object mapped;
                  try {
                    mapped = mapMethod.invoke(stream, mapArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Each mapped B receives the outcome through a reflective method call. Work done
                  // in this consumer happens as forEach walks the mapped items.
                  Object[] forEachArgs = jl.a((Consumer<B>) element -> {
                    try {
                      long innerKey = 38851867387448L;
                      Object[] elementArgs = jl.a(outcome, innerKey ^ 0x6a8e174b6ce2L);
                      Method elementMethod = jl.d(2723886358097748992L, innerKey);
                      try {
                        elementMethod.invoke(element, elementArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable t) {
                      throw sneakyThrow(t);
                    }
                  });
                  Method forEachMethod = jl.d(4022062777947522577L, param);
                  try {
                    forEachMethod.invoke(mapped, forEachArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                // Reached after the forEach and also when the outcome was null, so both of those
                // paths close the consent dialog.
                Object[] finishArgs = jl.a((char) finishHigh, finishMid, (char) finishLow);
                Method finishMethod = jl.d(3943436378507172882L, param);
                try {
                  finishMethod.invoke(consentDialog, finishArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              source = localizedString;
            }
            // For param > 0, a non-null source reloads the entry from the handler and a null
            // source ends the method here, after the finish call. For param <= 0 the jump keeps
            // source as it is.
            if (param > 0L) {
              if (source != null) {
                break loadSource;
              }
              return;
            }
            break resolved;
          }
        }
        // Loads one entry from the handler using the same Method constant that produced the entry
        // collection above. The result is then treated as a single D.
        Object[] sourceArgs = jl.a(sourceKey);
        Method sourceMethod = jl.d(3974898264953748505L, param);
        try {
          source = sourceMethod.invoke(actionHandler, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      com.intellij.ide.h.D entry = (com.intellij.ide.h.D) source;
      showMessage:
      {
        boolean usageStatisticsEnabled;
        decide:
        {
          // The same boolean static call as in the exit-dialog branch. With a null
          // localizedString, true skips the message entirely and false defers to the status check.
          Object[] remoteOnlyArgs = jl.a(actionHandler, remoteOnlyKey);
          Method remoteOnlyMethod = jl.d(3944772758919588535L, param);
          try {
            usageStatisticsEnabled = (Boolean) remoteOnlyMethod.invoke(null, remoteOnlyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a non-null localizedString this first boolean alone decides whether the message
          // is shown.
          if (localizedString != null) {
            break decide;
          }
          if (usageStatisticsEnabled) {
            break showMessage;
          }
          // The status call receives the entry, so whether the message appears depends on that
          // specific entry.
          Object[] statusArgs = jl.a(statusKey, entry);
          Method statusMethod = jl.d(3933206912569643401L, param);
          Boolean status;
          try {
            status = (Boolean) statusMethod.invoke(null, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          usageStatisticsEnabled = status;
        }
        if (usageStatisticsEnabled) {
          // The message text comes from the handler for this entry and is shown in a KF built from
          // the three split message parts. show is called directly on the new instance.
          Object[] messageArgs = jl.a(entry);
          Method messageMethod = jl.d(3980497542315798499L, param);
          String localizedMessage;
          try {
            localizedMessage = (String) messageMethod.invoke(actionHandler, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          new KF((char) messageHigh, localizedMessage, messageMid, (char) messageLow).show();
        }
      }
      // Every path that reaches the end of the flow closes the consent dialog here, whether or not
      // a message was shown. The early returns above skip this call.
      Object[] finishArgs = jl.a((char) finishHigh, finishMid, (char) finishLow);
      Method finishMethod = jl.d(3943436378507172882L, param);
      try {
        finishMethod.invoke(consentDialog, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Computes a boolean from the handler through a chain of reflective calls. An entry source is
   * fetched and wrapped, then three calls with one shared Method constant map D to k through the
   * handler, k to K, and K to a Boolean. A final call receives Boolean false, and its result is
   * unboxed, so a null result would throw NullPointerException.
   */
  private static boolean K_3(Ku actionHandler, long param) {
    try {
      Object[] sourceArgs = jl.a(param ^ 0xff28a6452f7L);
      Method sourceMethod = jl.d(1731857167047217976L, param);
      Object source;
      try {
        source = sourceMethod.invoke(actionHandler, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = jl.a(source);
      Method wrapMethod = jl.d(1797467867724659682L, param);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each entry to a k by calling a handler method with a fixed inner constant and the
      // entry. Failures leave through sneakyThrow because Function.apply cannot throw checked
      // exceptions.
      Object[] providerArgs = jl.a((Function<com.intellij.ide.h.D, com.intellij.ide.h.k>) entry -> {
        try {
          long innerKey = 2610856052263L;
          Object[] entryArgs = jl.a(innerKey ^ 0x5c70a70793aeL, entry);
          Method entryMethod = jl.d(-4304324057232457069L, innerKey);
          try {
            return (com.intellij.ide.h.k) entryMethod.invoke(actionHandler, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method providerMapMethod = jl.d(1797379716925343805L, param);
      Object provider;
      try {
        provider = providerMapMethod.invoke(wrapped, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = jl.a((Function<com.intellij.ide.h.k, K>) item -> {
        try {
          long innerKey = 107378413507167L;
          Object[] itemArgs = jl.a(innerKey ^ 0x233a864afce7L);
          Method itemMethod = jl.d(-7786499637624326614L, innerKey);
          try {
            return (K) itemMethod.invoke(item, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method componentMapMethod = jl.d(1797379716925343805L, param);
      Object component;
      try {
        component = componentMapMethod.invoke(provider, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The element's boolean is inverted when z.K() returns null. For example, true from the
      // element comes back as false, and when z.K() is non-null it is returned unchanged.
      Object[] valueArgs = jl.a((Function<K, Boolean>) element -> {
        try {
          long innerKey = 44920277916734L;
          long elementKey = innerKey ^ 0x3dbf23b3c0a9L;
          String localizedString = z.K();
          Object[] elementArgs = jl.a(elementKey);
          Method elementMethod = jl.d(6741427690068128235L, innerKey);
          boolean value;
          try {
            value = (Boolean) elementMethod.invoke(element, elementArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (localizedString == null) {
            value = !value;
          }
          return value;
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method valueMapMethod = jl.d(1797379716925343805L, param);
      Object value;
      try {
        value = valueMapMethod.invoke(component, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean false is the only argument; whatever this call returns becomes the method's result
      // after the cast and unboxing.
      Object[] defaultArgs = jl.a(Boolean.valueOf(false));
      Method defaultMethod = jl.d(1779691886959787942L, param);
      Object result;
      try {
        result = defaultMethod.invoke(value, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the exit dialog with a key derived from param. pack runs first so getSize reports the
   * laid-out size, and the width is then raised to at least 670 while the height stays put. For
   * example, a packed width of 540 becomes 670 and 720 stays 720. The dialog is modal, so showing
   * it blocks until it closes, and it cannot be resized.
   */
  private static Kg K_4(Ku actionHandler, long param) {
    Kg exitDialog = new Kg(actionHandler, param ^ 0x6083efb2b610L);
    exitDialog.pack();
    Dimension size = exitDialog.getSize();
    exitDialog.setSize(Math.max(size.width, 670), size.height);
    exitDialog.setModal(true);
    exitDialog.setResizable(false);
    return exitDialog;
  }

  /**
   * Builds the modal consent dialog from three parts split off a derived key and sets its title
   * from a reflective static lookup. After pack, the preferred size is raised to at least
   * JBUI.scale(800) by JBUI.scale(540). For example, a packed 700 by 600 at a scale giving 800
   * becomes 800 by 600. With param <= 0 the dialog is returned before any size is applied. With a
   * null z.K() the size and an 800 by 540 minimum are set on the window; otherwise the width goes
   * to a static call.
   */
  @NotNull
  private static y K_5(Ku actionHandler, long param) {
    try {
      long dialogKey = param ^ 0x34cc0e778ffeL;
      int dialogHigh = (int) (dialogKey >>> 48);
      int dialogMid = (int) (dialogKey << 16 >>> 32);
      int dialogLow = (int) (dialogKey << 48 >>> 48);
      long titleKey = param ^ 0x62cc4d9a3abaL;
      String localizedString = z.K();
      y consentDialog =
        new y((char) dialogHigh, dialogMid, (char) dialogLow, actionHandler);
      consentDialog.setModal(true);
      // The title lookup gets titleKey, a string from the decoded table and an empty argument
      // array, so the looked-up text is used without format arguments.
      Object[] titleArgs = jl.a(titleKey, a(1686739830 + 22363, 1686739830 + 18747, (int) param), new Object[0]);
      Method titleMethod = jl.d(6956791519556540988L, param);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      consentDialog.setTitle(title);

      consentDialog.pack();
      Dimension preferredSize = consentDialog.getPreferredSize();
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      if (param <= 0L) {
        return consentDialog;
      }
      int width = preferredSize.width;
      if (localizedString == null) {
        consentDialog.setSize(width, preferredSize.height);
        consentDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        // consentDialog was just created with new, so it is non-null here and this branch always
        // returns; the width reset below is never reached.
        if (consentDialog != null) {
          return consentDialog;
        }
        width = 0;
      }
      Object[] widthArgs = jl.a(width);
      Method widthMethod = jl.d(7132915982217312135L, param);
      try {
        widthMethod.invoke(null, widthArgs);
        return consentDialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Looks up a handler-specific string through a static reflective call. When param is positive
   * and the lookup yields null, a static check method is invoked with 1 before the value is
   * returned.
   */
  @Nls
  @NotNull
  static String K(long param, Ku actionHandler) {
    try {
      long stringKey = param ^ 0x65b8b40e0b8eL;
      Object[] args = jl.a(stringKey, actionHandler);
      Method method = jl.d(-870813355780424505L, param);
      String string;
      try {
        string = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (param > 0L && string == null) {
        Object[] checkArgs = jl.a(1);
        Method checkMethod = jl.d(-955197103892895804L, param);
        try {
          checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return string;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows a two-button message dialog and reports whether OK was chosen. Message, title, OK and
   * Cancel texts all come from one Method constant with textKey and strings from the decoded
   * table, and only the title gets a format argument, the full product name. buttons lists Cancel
   * first and OK second. show returns the chosen button's text, so only an exact match with okText
   * yields true; closing the dialog any other way yields false.
   */
  private static boolean K(Component component, long seed) {
    try {
      long textKey = seed ^ 0x46147bc4185eL;
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = jl.a(textKey, a(1389866280 + 8972, 1389866280 + 7079, (int) seed), new Object[0]);
      Method messageMethod = jl.d(4787143745206237400L, seed);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = jl.a(textKey, a(1389866280 + 8975, 1389866280 + 615, (int) seed), new Object[]{fullProductName});
      Method titleMethod = jl.d(4787143745206237400L, seed);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] okArgs = jl.a(textKey, a(1389866280 + 8974, 1389866280 + 15876, (int) seed), new Object[0]);
      Method okMethod = jl.d(4787143745206237400L, seed);
      String okText;
      try {
        okText = (String) okMethod.invoke(null, okArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cancelArgs = jl.a(textKey, a(1389866280 + 8969, -1389866280 - -10572, (int) seed), new Object[0]);
      Method cancelMethod = jl.d(4787143745206237400L, seed);
      String cancelText;
      try {
        cancelText = (String) cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return okText.equals(new MessageDialogBuilder.Message(title, message).buttons(cancelText, okText)
        .show(null, component));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Thin wrapper: passes a derived key and the handler to one static reflective call and returns
   * its result cast to n.
   */
  static com.intellij.ide.h.h.n K_6(Ku actionHandler, long param) {
    try {
      Object[] args = jl.a(param ^ 0x69f2b04633f2L, actionHandler);
      Method method = jl.d(2754780895768499529L, param);
      try {
        return (com.intellij.ide.h.h.n) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Thin wrapper: passes the handler and a derived key to one static reflective call, with its
   * failures rethrown unchanged.
   */
  static void O(Ku actionHandler, long seed) {
    try {
      Object[] args = jl.a(actionHandler, seed ^ 0x62e2f978b635L);
      Method method = jl.d(3978744286162544845L, seed);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Thin wrapper like O, but the derived key comes before the handler in the argument list.
   */
  static void h(Ku actionHandler, long param) {
    try {
      Object[] args = jl.a(param ^ 0x4c907be2b585L, actionHandler);
      Method method = jl.d(757582807346814173L, param);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always throws an IllegalStateException whose text comes from a format string and two arguments
   * from the decoded table. Code 1 selects one second argument and any other code selects the
   * other. With a non-null z.K() the second argument stays null.
   */
  private static void K(int code) {
    long param = 74399072294437L;
    String localizedString = z.K();
    String format = a(-1648860600 - -(char) -23625, -1648729530 + -(char) -1551, (int) param);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = a(-1648860600 - -(char) -23628, -1648860600 - -(char) -18382, (int) param);
    if (localizedString == null) {
      formatArgs[1] = code == 1
        ? a(-1648860600 - -(char) -23638, 1648729530 + (char) -3100, (int) param)
        : a(-1648860600 - -(char) -23627, 1648860600 - (char) -18429, (int) param);
    }
    throw new IllegalStateException(String.format(format, formatArgs));
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  /**
   * Encoded strings filled once by the static initializer; slot i here pairs with slot i of b.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings; a slot stays null until a(int, int, int) first decodes it.
   */
  private static final String[] b;

  // Decodes the string stored at the given slot once and caches it.
  private static String a(int index, int param, int seed) {
    // The slot comes from index ^ seed ^ 0xffff93df, masked to 16 bits, and must be below the
    // table length of 9 or the array access throws. For example, if index ^ seed equals 0xffff93df
    // ^ 5, the slot is 5.
    int arrayIndex = (index ^ seed ^ 0xffff93df) & 0xffff;
    // Decoding happens only on the first request for a slot; later calls return the cached string.
    if (b[arrayIndex] == null) {
      char[] chars = a[arrayIndex].toCharArray();

      // The low byte of the first encoded char selects a base value from this switch. Values 0
      // through 254 each have a case and 255 reaches the default. The first char is itself decoded
      // later along with the rest.
      int keyByte1 = chars[0] & 0xff;
      int baseKey;

      switch (keyByte1) {
        case 0:
          baseKey = 124;
          break;
        case 1:
          baseKey = 45;
          break;
        case 2:
          baseKey = 37;
          break;
        case 3:
          baseKey = 78;
          break;
        case 4:
          baseKey = 5;
          break;
        case 5:
          baseKey = 178;
          break;
        case 6:
          baseKey = 250;
          break;
        case 7:
          baseKey = 38;
          break;
        case 8:
          baseKey = 181;
          break;
        case 9:
          baseKey = 228;
          break;
        case 10:
          baseKey = 238;
          break;
        case 11:
          baseKey = 4;
          break;
        case 12:
          baseKey = 148;
          break;
        case 13:
          baseKey = 234;
          break;
        case 14:
          baseKey = 102;
          break;
        case 15:
          baseKey = 240;
          break;
        case 16:
          baseKey = 26;
          break;
        case 17:
          baseKey = 0;
          break;
        case 18:
          baseKey = 25;
          break;
        case 19:
          baseKey = 203;
          break;
        case 20:
          baseKey = 84;
          break;
        case 21:
          baseKey = 19;
          break;
        case 22:
          baseKey = 62;
          break;
        case 23:
          baseKey = 164;
          break;
        case 24:
          baseKey = 132;
          break;
        case 25:
          baseKey = 67;
          break;
        case 26:
          baseKey = 133;
          break;
        case 27:
          baseKey = 207;
          break;
        case 28:
          baseKey = 46;
          break;
        case 29:
          baseKey = 65;
          break;
        case 30:
          baseKey = 199;
          break;
        case 31:
          baseKey = 83;
          break;
        case 32:
          baseKey = 121;
          break;
        case 33:
          baseKey = 44;
          break;
        case 34:
          baseKey = 126;
          break;
        case 35:
          baseKey = 222;
          break;
        case 36:
          baseKey = 137;
          break;
        case 37:
          baseKey = 134;
          break;
        case 38:
          baseKey = 73;
          break;
        case 39:
          baseKey = 200;
          break;
        case 40:
          baseKey = 14;
          break;
        case 41:
          baseKey = 9;
          break;
        case 42:
          baseKey = 12;
          break;
        case 43:
          baseKey = 165;
          break;
        case 44:
          baseKey = 115;
          break;
        case 45:
          baseKey = 154;
          break;
        case 46:
          baseKey = 35;
          break;
        case 47:
          baseKey = 127;
          break;
        case 48:
          baseKey = 168;
          break;
        case 49:
          baseKey = 123;
          break;
        case 50:
          baseKey = 31;
          break;
        case 51:
          baseKey = 153;
          break;
        case 52:
          baseKey = 138;
          break;
        case 53:
          baseKey = 145;
          break;
        case 54:
          baseKey = 205;
          break;
        case 55:
          baseKey = 89;
          break;
        case 56:
          baseKey = 139;
          break;
        case 57:
          baseKey = 230;
          break;
        case 58:
          baseKey = 204;
          break;
        case 59:
          baseKey = 202;
          break;
        case 60:
          baseKey = 254;
          break;
        case 61:
          baseKey = 68;
          break;
        case 62:
          baseKey = 56;
          break;
        case 63:
          baseKey = 177;
          break;
        case 64:
          baseKey = 108;
          break;
        case 65:
          baseKey = 182;
          break;
        case 66:
          baseKey = 255;
          break;
        case 67:
          baseKey = 15;
          break;
        case 68:
          baseKey = 197;
          break;
        case 69:
          baseKey = 128;
          break;
        case 70:
          baseKey = 144;
          break;
        case 71:
          baseKey = 174;
          break;
        case 72:
          baseKey = 210;
          break;
        case 73:
          baseKey = 120;
          break;
        case 74:
          baseKey = 77;
          break;
        case 75:
          baseKey = 248;
          break;
        case 76:
          baseKey = 157;
          break;
        case 77:
          baseKey = 161;
          break;
        case 78:
          baseKey = 116;
          break;
        case 79:
          baseKey = 111;
          break;
        case 80:
          baseKey = 152;
          break;
        case 81:
          baseKey = 196;
          break;
        case 82:
          baseKey = 130;
          break;
        case 83:
          baseKey = 50;
          break;
        case 84:
          baseKey = 251;
          break;
        case 85:
          baseKey = 47;
          break;
        case 86:
          baseKey = 101;
          break;
        case 87:
          baseKey = 103;
          break;
        case 88:
          baseKey = 113;
          break;
        case 89:
          baseKey = 7;
          break;
        case 90:
          baseKey = 95;
          break;
        case 91:
          baseKey = 66;
          break;
        case 92:
          baseKey = 32;
          break;
        case 93:
          baseKey = 221;
          break;
        case 94:
          baseKey = 206;
          break;
        case 95:
          baseKey = 150;
          break;
        case 96:
          baseKey = 28;
          break;
        case 97:
          baseKey = 162;
          break;
        case 98:
          baseKey = 171;
          break;
        case 99:
          baseKey = 80;
          break;
        case 100:
          baseKey = 211;
          break;
        case 101:
          baseKey = 27;
          break;
        case 102:
          baseKey = 97;
          break;
        case 103:
          baseKey = 36;
          break;
        case 104:
          baseKey = 59;
          break;
        case 105:
          baseKey = 85;
          break;
        case 106:
          baseKey = 58;
          break;
        case 107:
          baseKey = 146;
          break;
        case 108:
          baseKey = 159;
          break;
        case 109:
          baseKey = 158;
          break;
        case 110:
          baseKey = 213;
          break;
        case 111:
          baseKey = 167;
          break;
        case 112:
          baseKey = 11;
          break;
        case 113:
          baseKey = 41;
          break;
        case 114:
          baseKey = 184;
          break;
        case 115:
          baseKey = 208;
          break;
        case 116:
          baseKey = 226;
          break;
        case 117:
          baseKey = 166;
          break;
        case 118:
          baseKey = 82;
          break;
        case 119:
          baseKey = 100;
          break;
        case 120:
          baseKey = 86;
          break;
        case 121:
          baseKey = 187;
          break;
        case 122:
          baseKey = 98;
          break;
        case 123:
          baseKey = 72;
          break;
        case 124:
          baseKey = 169;
          break;
        case 125:
          baseKey = 198;
          break;
        case 126:
          baseKey = 81;
          break;
        case 127:
          baseKey = 87;
          break;
        case 128:
          baseKey = 216;
          break;
        case 129:
          baseKey = 94;
          break;
        case 130:
          baseKey = 215;
          break;
        case 131:
          baseKey = 142;
          break;
        case 132:
          baseKey = 16;
          break;
        case 133:
          baseKey = 6;
          break;
        case 134:
          baseKey = 190;
          break;
        case 135:
          baseKey = 247;
          break;
        case 136:
          baseKey = 34;
          break;
        case 137:
          baseKey = 220;
          break;
        case 138:
          baseKey = 75;
          break;
        case 139:
          baseKey = 239;
          break;
        case 140:
          baseKey = 195;
          break;
        case 141:
          baseKey = 183;
          break;
        case 142:
          baseKey = 92;
          break;
        case 143:
          baseKey = 40;
          break;
        case 144:
          baseKey = 186;
          break;
        case 145:
          baseKey = 18;
          break;
        case 146:
          baseKey = 122;
          break;
        case 147:
          baseKey = 191;
          break;
        case 148:
          baseKey = 69;
          break;
        case 149:
          baseKey = 241;
          break;
        case 150:
          baseKey = 155;
          break;
        case 151:
          baseKey = 20;
          break;
        case 152:
          baseKey = 21;
          break;
        case 153:
          baseKey = 189;
          break;
        case 154:
          baseKey = 104;
          break;
        case 155:
          baseKey = 63;
          break;
        case 156:
          baseKey = 147;
          break;
        case 157:
          baseKey = 209;
          break;
        case 158:
          baseKey = 125;
          break;
        case 159:
          baseKey = 93;
          break;
        case 160:
          baseKey = 176;
          break;
        case 161:
          baseKey = 233;
          break;
        case 162:
          baseKey = 119;
          break;
        case 163:
          baseKey = 192;
          break;
        case 164:
          baseKey = 224;
          break;
        case 165:
          baseKey = 179;
          break;
        case 166:
          baseKey = 109;
          break;
        case 167:
          baseKey = 110;
          break;
        case 168:
          baseKey = 235;
          break;
        case 169:
          baseKey = 170;
          break;
        case 170:
          baseKey = 51;
          break;
        case 171:
          baseKey = 3;
          break;
        case 172:
          baseKey = 223;
          break;
        case 173:
          baseKey = 252;
          break;
        case 174:
          baseKey = 236;
          break;
        case 175:
          baseKey = 90;
          break;
        case 176:
          baseKey = 22;
          break;
        case 177:
          baseKey = 185;
          break;
        case 178:
          baseKey = 42;
          break;
        case 179:
          baseKey = 201;
          break;
        case 180:
          baseKey = 237;
          break;
        case 181:
          baseKey = 61;
          break;
        case 182:
          baseKey = 229;
          break;
        case 183:
          baseKey = 243;
          break;
        case 184:
          baseKey = 29;
          break;
        case 185:
          baseKey = 163;
          break;
        case 186:
          baseKey = 76;
          break;
        case 187:
          baseKey = 91;
          break;
        case 188:
          baseKey = 172;
          break;
        case 189:
          baseKey = 57;
          break;
        case 190:
          baseKey = 136;
          break;
        case 191:
          baseKey = 180;
          break;
        case 192:
          baseKey = 212;
          break;
        case 193:
          baseKey = 55;
          break;
        case 194:
          baseKey = 217;
          break;
        case 195:
          baseKey = 214;
          break;
        case 196:
          baseKey = 17;
          break;
        case 197:
          baseKey = 149;
          break;
        case 198:
          baseKey = 143;
          break;
        case 199:
          baseKey = 99;
          break;
        case 200:
          baseKey = 253;
          break;
        case 201:
          baseKey = 96;
          break;
        case 202:
          baseKey = 156;
          break;
        case 203:
          baseKey = 106;
          break;
        case 204:
          baseKey = 74;
          break;
        case 205:
          baseKey = 10;
          break;
        case 206:
          baseKey = 232;
          break;
        case 207:
          baseKey = 64;
          break;
        case 208:
          baseKey = 188;
          break;
        case 209:
          baseKey = 160;
          break;
        case 210:
          baseKey = 219;
          break;
        case 211:
          baseKey = 246;
          break;
        case 212:
          baseKey = 227;
          break;
        case 213:
          baseKey = 118;
          break;
        case 214:
          baseKey = 48;
          break;
        case 215:
          baseKey = 33;
          break;
        case 216:
          baseKey = 129;
          break;
        case 217:
          baseKey = 173;
          break;
        case 218:
          baseKey = 8;
          break;
        case 219:
          baseKey = 52;
          break;
        case 220:
          baseKey = 49;
          break;
        case 221:
          baseKey = 151;
          break;
        case 222:
          baseKey = 112;
          break;
        case 223:
          baseKey = 53;
          break;
        case 224:
          baseKey = 54;
          break;
        case 225:
          baseKey = 218;
          break;
        case 226:
          baseKey = 107;
          break;
        case 227:
          baseKey = 24;
          break;
        case 228:
          baseKey = 225;
          break;
        case 229:
          baseKey = 131;
          break;
        case 230:
          baseKey = 244;
          break;
        case 231:
          baseKey = 30;
          break;
        case 232:
          baseKey = 88;
          break;
        case 233:
          baseKey = 39;
          break;
        case 234:
          baseKey = 117;
          break;
        case 235:
          baseKey = 140;
          break;
        case 236:
          baseKey = 105;
          break;
        case 237:
          baseKey = 242;
          break;
        case 238:
          baseKey = 194;
          break;
        case 239:
          baseKey = 71;
          break;
        case 240:
          baseKey = 43;
          break;
        case 241:
          baseKey = 141;
          break;
        case 242:
          baseKey = 249;
          break;
        case 243:
          baseKey = 79;
          break;
        case 244:
          baseKey = 13;
          break;
        case 245:
          baseKey = 193;
          break;
        case 246:
          baseKey = 245;
          break;
        case 247:
          baseKey = 175;
          break;
        case 248:
          baseKey = 135;
          break;
        case 249:
          baseKey = 114;
          break;
        case 250:
          baseKey = 70;
          break;
        case 251:
          baseKey = 2;
          break;
        case 252:
          baseKey = 231;
          break;
        case 253:
          baseKey = 23;
          break;
        case 254:
          baseKey = 1;
          break;
        default:
          baseKey = 60;
      }

      // param ^ seed supplies two bytes. The low byte minus the base value, wrapped into 0..255,
      // starts the stream for even positions, and the next byte, treated the same way, starts the
      // stream for odd positions. For example, with 0x1234 and a base of 0x40, even starts at 0x34
      // - 0x40 + 256 = 244 and odd at 0x12 - 0x40 + 256 = 210.
      int keyByte2 = param ^ seed;
      int buffer = (keyByte2 & 0xff) - baseKey;
      if (buffer < 0) {
        buffer += 256;
      }
      int checksum = (keyByte2 & 0xffff) >>> 8;
      checksum -= baseKey;
      if (checksum < 0) {
        checksum += 256;
      }

      // Even and odd positions use separate rolling values. After each char is XORed, its stream
      // value is rotated right by 3 within 8 bits and mixed with the decoded char, so each output
      // depends on all earlier chars of the same parity. For example, a value of 1 rotates to 32
      // before the XOR.
      for (int i = 0; i < chars.length; i++) {
        chars[i] ^= i % 2 == 0 ? buffer : checksum;
        if (i % 2 == 0) {
          buffer = ((buffer >>> 3 | buffer << 5) ^ chars[i]) & 0xff;
        } else {
          checksum = ((checksum >>> 3 | checksum << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance; the result is stored so this slot
      // is never decoded again.
      b[arrayIndex] = new String(chars).intern();
    }
    return b[arrayIndex];
  }

  /**
   * The unchecked cast lets a checked Throwable leave a method with no throws clause, since T is
   * inferred as an unchecked type at each call site. It never returns normally; the
   * RuntimeException return type only lets callers write throw sneakyThrow(t), so the compiler
   * sees that path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Fills the encoded string table from two packed blocks.
  static {
    // Nine slots, matching the size given to b so the same slot index is valid in both tables.
    String[] array = new String[9];
    int offset = 0;
    String fragment = "";
    int endIndex = "".length();
    char length = '\u0015';
    int i = -1;
    int xorKey = 38;
    boolean secondBlock = false;
    while (true) {
      // i is advanced before reading, so each piece starts one char after its length marker; a
      // piece of n chars is read from i + 1 up to i + n.
      i++;
      char[] charArray = fragment.substring(i, i + length).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each char is XORed with xorKey ^ mask, where mask cycles through seven values by
        // position, so position 7 reuses the mask of position 0.
        switch (index % 7) {
          case 0:
            mask = 73;
            break;
          case 1:
            mask = 69;
            break;
          case 2:
            mask = 15;
            break;
          case 3:
            mask = 107;
            break;
          case 4:
            mask = 93;
            break;
          case 5:
            mask = 102;
            break;
          default:
            mask = 30;
            break;
        }
        charArray[index] = (char) (charArray[index] ^ (xorKey ^ mask));
        index++;
      } while (index < charArray.length);
      // Pieces fill the array in order across both blocks, so the slot number is the piece's
      // position in the combined sequence.
      array[offset++] = new String(charArray).intern();
      // After a piece, i points at the next length marker; while it is still inside the block, the
      // marker becomes the next piece length.
      if ((i += length) < endIndex) {
        length = fragment.charAt(i);
        continue;
      }
      // The first block's end switches the loop to the second block with a new start length and
      // xorKey; the end of the second block stops the loop.
      if (secondBlock) {
        break;
      }
      fragment = "";
      endIndex = "".length();
      length = '\u0013';
      i = -1;
      xorKey = 52;
      secondBlock = true;
    }
    // a is published only after every piece is filled, and b starts empty so each string is
    // decoded lazily on first request.
    a = array;
    b = new String[9];
  }
}
