/*
 * Runs a dialog flow in which many steps are reflective calls: MethodLookup.find resolves each
 * target from a fixed id and a key, and MethodLookup.args packs its arguments. execute creates a
 * host and a ProxySettingsDialog and runs a check. It may then show an ExitDialog and read a label
 * from it, pass that label to ListHandlers built per client, and show a MessagePopup, closing the
 * dialog on several of its exits. Whether the NotificationBridge cache is null, and the sign of
 * the key, choose among these branches. Helpers take the key whole or split into int, int and
 * short and rebuild it, and decodeString turns entries of a static table into cached strings on
 * first use.
 */
package com.intellij.ide.dialogs;

import com.intellij.dates.DateProvider;
import com.intellij.ide.activation.ActivationClient;
import com.intellij.ide.activation.ActivationHost;
import com.intellij.ide.activation.ConsentState;
import com.intellij.ide.statistics.events.ConsentOptions2;
import com.intellij.ide.activation.reflect.MethodLookup;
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
 * Marked for removal, so the compiler issues a deprecation warning at each use of the class.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class ProductDialogs implements Target {
  @Override
  public void execute(Binding root, long key) {
    try {
      // Each sub-key is key XORed with its own fixed constant, so one incoming key yields a
      // distinct, reproducible value for each callee.
      long hostKey = key ^ 0xf702ad8a32cL;
      long dialogKey = key ^ 0x794adfdf098fL;
      long checkKey = key ^ 0x6f254d60c1fbL;
      // Splits a 64-bit key into three pieces for callees that take int, int, short: the upper 32
      // bits, bits 16 to 31, and the low 16 bits. For checkKey 0x0000ABCD12345678 this gives
      // checkA 0xABCD, checkB 0x1234 and checkC 0x5678; the helpers below join them back with
      // shifts.
      int checkA = (int)(checkKey >>> 32);
      int checkB = (int)(checkKey << 32 >>> 48);
      int checkC = (int)(checkKey << 48 >>> 48);
      long closeKey = key ^ 0x7951f7370bd4L;
      long frameKey = key ^ 0x58e02f4cd99fL;
      long showKey = key ^ 0x5788fd448f12L;
      long confirmKey = key ^ 0x383f0dcb9163L;
      int confirmA = (int)(confirmKey >>> 32);
      int confirmB = (int)(confirmKey << 32 >>> 48);
      int confirmC = (int)(confirmKey << 48 >>> 48);
      long labelKey = key ^ 0x5fe7c6768829L;
      int labelA = (int)(labelKey >>> 32);
      int labelB = (int)(labelKey << 32 >>> 48);
      int labelC = (int)(labelKey << 48 >>> 48);
      long clientKey = key ^ 0x7797a4783722L;
      long redeemKey = key ^ 0x8e46bd5dc0fL;
      long popupKey = key ^ 0x3a1e77dd73b1L;

      // Each reflective step makes the same four moves. It packs arguments, resolves a Method from
      // a fixed id and the key, and invokes it. It then turns an InvocationTargetException into
      // the callee's own throwable, so the outer catch sees the real cause.
      Object[] hostArgs = MethodLookup.args(hostKey);
      Method hostMethod = MethodLookup.find(-971219659012404433L, key);
      ActivationHost host;
      try {
        // Invoked with a null receiver, so the resolved method must be static; the result is later
        // used as the receiver of the check.
        host = (ActivationHost)hostMethod.invoke(null, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once for all of execute's own branches; whether it is null decides the paths below.
      ActivationHost[] activationHosts = NotificationBridge.getCache();
      // The dialog is created before any check because several exits below close it, including the
      // early one when the check passes.
      Object[] dialogArgs = MethodLookup.args(root, dialogKey);
      Method dialogMethod = MethodLookup.find(-1113255020637920383L, key);
      ProxySettingsDialog proxySettingsDialog;
      try {
        proxySettingsDialog = (ProxySettingsDialog)dialogMethod.invoke(null, dialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The host check is consulted first; if it fails, a second check decides whether the exit frame is shown.
      Object[] checkArgs = MethodLookup.args(checkA, checkB, (short)checkC);
      Method checkMethod = MethodLookup.find(-940074098083510146L, key);
      boolean showFrame;
      try {
        // Runs on the host instance. The Boolean is unboxed, so a null return would end execute
        // with a NullPointerException passed through the outer catch.
        showFrame = (Boolean)checkMethod.invoke(host, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With no cached hosts, a true check closes the dialog and ends execute without a frame, and
      // a false one is replaced by a second static check. With cached hosts, the host check result
      // goes straight to the frame decision.
      if (activationHosts == null) {
        if (showFrame) {
          Object[] earlyCloseArgs = MethodLookup.args(closeKey);
          Method earlyCloseMethod = MethodLookup.find(-1113764409615943889L, key);
          try {
            earlyCloseMethod.invoke(proxySettingsDialog, earlyCloseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // The second check takes no arguments, so its answer depends only on what the target
        // method reads for itself.
        Object[] frameCheckArgs = MethodLookup.noArgs();
        Method frameCheckMethod = MethodLookup.find(-956224295824821582L, key);
        try {
          showFrame = (Boolean)frameCheckMethod.invoke(null, frameCheckArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Set only on the negative-key path after the frame, where the cached hosts array stands in
      // for a client looked up on root.
      boolean useHostsAsClient = false;
      if (showFrame) {
        // The frame is built from frameKey and root and shown before the confirmation and label
        // are read, so those reads come after the user has dealt with it.
        Object[] frameArgs = MethodLookup.args(frameKey, root);
        Method frameMethod = MethodLookup.find(-1113698749080627928L, key);
        ExitDialog exitDialog;
        try {
          exitDialog = (ExitDialog)frameMethod.invoke(null, frameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] showArgs = MethodLookup.args(showKey);
        Method showMethod = MethodLookup.find(-1113640646639481175L, key);
        try {
          showMethod.invoke(exitDialog, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Same method id and arguments as the redeemed check further down, so when the frame is
        // shown this lookup runs twice in one call.
        Object[] confirmArgs = MethodLookup.args(root, confirmA, confirmB, (short)confirmC);
        Method confirmMethod = MethodLookup.find(-1113566034339775046L, key);
        boolean confirmed;
        try {
          confirmed = (Boolean)confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Chooses the arguments for the label call. With cached hosts they are always built.
        // Without them, a confirmed result ends execute here and so does an exit code of 3, both
        // without closing the dialog. A key of zero or below passes null instead.
        Object[] labelArgs;
        if (activationHosts != null) {
          labelArgs = MethodLookup.args(labelA, labelB, (short)labelC);
        } else {
          if (confirmed) {
            return;
          }
          if (key <= 0L) {
            labelArgs = null;
          } else {
            // Exit code 3 is read from the frame after it was shown; only a positive key reaches
            // this test.
            if (exitDialog.getExitCode() == 3) {
              return;
            }
            labelArgs = MethodLookup.args(labelA, labelB, (short)labelC);
          }
        }
        Method labelMethod = MethodLookup.find(-1114040311494914340L, key);
        BindingKey label;
        try {
          // Method.invoke treats a null argument array as no arguments, so on the zero-or-below
          // key path the label method gets none of the three key pieces.
          label = (BindingKey)labelMethod.invoke(exitDialog, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Three outcomes. A negative key goes to the client stage using the cached hosts. A key of
        // zero or above with no cached hosts feeds the label to handlers, closes the dialog and
        // returns. The remaining case falls through to the client stage with a client looked up on
        // root.
        if (key < 0L) {
          useHostsAsClient = true;
        } else if (activationHosts == null) {
          // Handlers run only when a label was produced; a null label goes straight to closing the
          // dialog.
          if (label != null) {
            // Same id and clientKey as the client lookup further down, so both paths obtain the
            // client from root the same way.
            Object[] streamClientArgs = MethodLookup.args(clientKey);
            Method streamClientMethod = MethodLookup.find(-1072770191276764072L, key);
            Object streamClient;
            try {
              streamClient = streamClientMethod.invoke(root, streamClientArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] streamArgs = MethodLookup.args(streamClient);
            Method streamMethod = MethodLookup.find(-1016191059791788244L, key);
            Object clientStream;
            try {
              clientStream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each ActivationClient is turned into a ListHandler by a method invoked on the dialog
            // created above, so the handlers are bound to that dialog instance.
            Object[] mapArgs = MethodLookup.args((Function<ActivationClient, ListHandler>)candidate -> {
              try {
                // Lookups inside the lambdas use a fixed literal key instead of execute's key, so
                // they resolve the same way whatever key the caller passed.
                long lambdaKey = 108724246228736L;
                Object[] handlerArgs = MethodLookup.args(candidate, lambdaKey ^ 0x11379e1c2536L);
                Method handlerMethod = MethodLookup.find(3239763741506663109L, lambdaKey);
                try {
                  return (ListHandler)handlerMethod.invoke(proxySettingsDialog, handlerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                // Function and Consumer cannot throw checked exceptions, so rethrow passes any
                // throwable out unchanged.
                throw rethrow(t);
              }
            });
            Method mapMethod = MethodLookup.find(-1016664672137557501L, key);
            Object handlers;
            try {
              handlers = mapMethod.invoke(clientStream, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each handler gets the three pieces of a fixed key plus the label read from the
            // frame; label is effectively final, which lets the lambda capture it.
            Object[] forEachArgs = MethodLookup.args((Consumer<ListHandler>)handler -> {
              try {
                long lambdaKey = 31723240722031L;
                long applyKey = lambdaKey ^ 0x5e80587581faL;
                Object[] applyArgs = MethodLookup.args((int)(applyKey >>> 32), (int)(applyKey << 32 >>> 48),
                                                       (short)(int)(applyKey << 48 >>> 48), label);
                Method applyMethod = MethodLookup.find(-8243145462485363713L, lambdaKey);
                try {
                  applyMethod.invoke(handler, applyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw rethrow(t);
              }
            });
            Method forEachMethod = MethodLookup.find(-1016592158665623864L, key);
            try {
              // The consumer is applied through a method invoked on the mapped result, so no
              // handler code runs before this call.
              forEachMethod.invoke(handlers, forEachArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Closing and returning here means the redeem check and the popup are skipped on this
          // path.
          Object[] frameCloseArgs = MethodLookup.args(closeKey);
          Method frameCloseMethod = MethodLookup.find(-1113764409615943889L, key);
          try {
            frameCloseMethod.invoke(proxySettingsDialog, frameCloseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }

      Object client;
      // On the negative-key path the cached hosts array itself is used as the client; otherwise
      // the client comes from root with clientKey.
      if (useHostsAsClient) {
        client = activationHosts;
      } else {
        Object[] clientArgs = MethodLookup.args(clientKey);
        Method clientMethod = MethodLookup.find(-1072770191276764072L, key);
        try {
          client = clientMethod.invoke(root, clientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ActivationClient activationClient = (ActivationClient)client;

      // Repeats the confirmation lookup with identical arguments, because the earlier result
      // exists only inside the frame branch, which may not have run.
      Object[] redeemedArgs = MethodLookup.args(root, confirmA, confirmB, (short)confirmC);
      Method redeemedMethod = MethodLookup.find(-1113566034339775046L, key);
      boolean redeemed;
      try {
        redeemed = (Boolean)redeemedMethod.invoke(null, redeemedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With cached hosts the popup shows exactly when redeemed is true. Without them, redeemed
      // suppresses the popup; otherwise a static redeem call on the client decides.
      boolean showPopup;
      if (activationHosts != null) {
        showPopup = redeemed;
      } else if (redeemed) {
        showPopup = false;
      } else {
        Object[] redeemArgs = MethodLookup.args(activationClient, redeemKey);
        Method redeemMethod = MethodLookup.find(-1107655175413746428L, key);
        try {
          showPopup = (Boolean)redeemMethod.invoke(null, redeemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (showPopup) {
        // The popup text comes from a method invoked on root for this client, and the popup itself
        // is keyed by popupKey.
        Object[] textArgs = MethodLookup.args(activationClient);
        Method textMethod = MethodLookup.find(-1078355503557058095L, key);
        String text;
        try {
          text = (String)textMethod.invoke(root, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        MessagePopup messagePopup = new MessagePopup(popupKey, text);
        messagePopup.show();
      }

      // Closes the dialog for runs that reach the end; the earlier exits either close it
      // themselves or return without closing.
      Object[] closeArgs = MethodLookup.args(closeKey);
      Method closeMethod = MethodLookup.find(-1113764409615943889L, key);
      try {
        closeMethod.invoke(proxySettingsDialog, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Answers a yes/no question by chaining calls. A source read from root is passed to a static
   * wrapper. Three functions are then applied in turn through one resolved method id: client to
   * ConsentState via root, state to DateProvider, and date to Boolean. A last call gets Boolean
   * false, and its result is returned.
   */
  private static boolean askConfirmation(Binding root, int a, int b, short c) {
    try {
      // Rejoins the three pieces into one key: a 0xABCD, b 0x1234 and c 0x5678 give
      // 0x0000ABCD12345678. The shifts drop sign-extended bits, so a negative b or c still fills
      // only its own 16-bit field.
      long key = (long)a << 32 | (long)b << 48 >>> 32 | (long)c << 48 >>> 48;
      Object[] sourceArgs = MethodLookup.args(key ^ 0x4fa8a9b3a641L);
      Method sourceMethod = MethodLookup.find(6953550191741470011L, key);
      Object source;
      try {
        source = sourceMethod.invoke(root, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = MethodLookup.args(source);
      Method wrapMethod = MethodLookup.find(6955523349684770383L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each stage is passed as a Function object, and all three stages use the same method id, so
      // the resolved method must accept a Function on each intermediate result.
      Object[] stateArgs = MethodLookup.args((Function<ActivationClient, ConsentState>)client -> {
        try {
          long key2 = 118396252788672L;
          long stateKey = key2 ^ 0x775c05000d34L;
          Object[] args = MethodLookup.args((int)(stateKey >>> 32), (int)(stateKey << 32 >>> 48),
                                            (short)(int)(stateKey << 48 >>> 48), client);
          Method method = MethodLookup.find(1559732143684483703L, key2);
          try {
            return (ConsentState)method.invoke(root, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method stateMethod = MethodLookup.find(6955577494582254432L, key);
      Object states;
      try {
        states = stateMethod.invoke(wrapped, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = MethodLookup.args((Function<ConsentState, DateProvider>)state -> {
        try {
          long key2 = 104151036603381L;
          Object[] args = MethodLookup.args(key2 ^ 0x40dc88b0c8fL);
          Method method = MethodLookup.find(3051928561841961341L, key2);
          try {
            return (DateProvider)method.invoke(state, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method dateMethod = MethodLookup.find(6955577494582254432L, key);
      Object dates;
      try {
        dates = dateMethod.invoke(states, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] queryArgs = MethodLookup.args((Function<DateProvider, Boolean>)date -> {
        try {
          long key2 = 114130464213358L;
          long queryKey = key2 ^ 0x190bbf5826b7L;
          int queryA = (int)(queryKey >>> 32);
          int queryB = (int)(queryKey << 32 >>> 48);
          int queryC = (int)(queryKey << 48 >>> 48);
          // Read each time this function runs, not taken from execute, so it shows the cache as it
          // is when the date is checked.
          ActivationHost[] canLaunch = NotificationBridge.getCache();
          boolean query;
          try {
            Object[] args = MethodLookup.args(queryA, queryB, (short)queryC);
            Method method = MethodLookup.find(639218057152474741L, key2);
            try {
              query = (Boolean)method.invoke(date, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With no cached hosts the date check is inverted: a true answer from the DateProvider
            // becomes false.
            if (canLaunch == null) query = !query;
          } catch (IllegalStateException illegalStateException) {
            throw unwrap(illegalStateException);
          }
          return query;
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method queryMethod = MethodLookup.find(6955577494582254432L, key);
      Object queries;
      try {
        queries = queryMethod.invoke(dates, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean false is the last call's only argument. Its return value is cast to Boolean and
      // unboxed as the method result, so a null would raise a NullPointerException.
      Object[] defaultArgs = MethodLookup.args(Boolean.valueOf(false));
      Method defaultMethod = MethodLookup.find(6973279292301134107L, key);
      Object result;
      try {
        result = defaultMethod.invoke(queries, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds the exit frame: packs it, widens it to at least 670 pixels while keeping the packed
   * height, then makes it modal and fixed in size. A frame packed to 500 by 300 becomes 670 by
   * 300, and one packed to 800 by 300 keeps its size.
   */
  private static ExitDialog createFrame(long key, Binding root) {
    ExitDialog exitDialog = new ExitDialog(root, key ^ 0x3ef81767789bL);
    // pack must run first so getSize returns the laid-out size that the minimum width is compared
    // against.
    exitDialog.pack();
    Dimension dimension = exitDialog.getSize();
    exitDialog.setSize(Math.max(dimension.width, 670), dimension.height);
    exitDialog.setModal(true);
    exitDialog.setResizable(false);
    return exitDialog;
  }

  /**
   * Creates the modal dialog, sets its title from a lookup on a decoded string, and sizes it, with
   * the key's sign and the host cache choosing how the size is applied.
   */
  private static @NotNull ProxySettingsDialog createDialog(Binding root, long key) {
    try {
      long dialogKey = key ^ 0x27934f628f56L;
      long titleKey = key ^ 0x3a6a932ed82cL;
      ProxySettingsDialog proxySettingsDialog = new ProxySettingsDialog(root, dialogKey);
      ActivationHost[] activationHosts = NotificationBridge.getCache();
      proxySettingsDialog.setModal(true);
      // decodeString gets the low 32 bits of key as its mask, so which table entry is read depends
      // on the caller's key. An empty Object array is passed last here, whereas showProductMessage
      // passes the product name in that position.
      Object[] titleArgs = MethodLookup.args(titleKey, decodeString(
        1475586060 + (char)-32538, 1475586060 + (char)-29638, (int)key), new Object[0]);
      Method titleMethod = MethodLookup.find(-327332546470931047L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      proxySettingsDialog.setTitle(title);
      proxySettingsDialog.pack();
      // Preferred size is raised to at least 800 by 540 after JBUI scaling; a preferred 600 by 700
      // at scale 1 becomes 800 by 700.
      Dimension preferredSize = proxySettingsDialog.getPreferredSize();
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A key of zero or below returns the packed dialog without applying the enlarged size or a
      // minimum.
      if (key <= 0L) {
        return proxySettingsDialog;
      }
      int width = preferredSize.width;
      // Without cached hosts the enlarged size is applied and the window minimum is set to 800 by
      // 540 through JBDimension, which scales the same way as JBUI.scale.
      if (activationHosts == null) {
        proxySettingsDialog.setSize(width, preferredSize.height);
        proxySettingsDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        if (proxySettingsDialog != null) {
          return proxySettingsDialog;
        }
        width = 0;
      }
      // With cached hosts the size is not set on the dialog; only the width goes to a static call
      // before the dialog is returned.
      Object[] widthArgs = MethodLookup.args(width);
      Method widthMethod = MethodLookup.find(-503296411796654215L, key);
      try {
        widthMethod.invoke(null, widthArgs);
        return proxySettingsDialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rejoins the key, fetches a text for root through a static lookup, and returns it. When c is
   * zero or negative and the lookup gave null, a static failure method is first called with the
   * value 1.
   */
  static @Nls @NotNull String resolveText(Binding root, int a, int b, short c) {
    try {
      long key = (long)a << 32 | (long)b << 48 >>> 32 | (long)c << 48 >>> 48;
      long textKey = key ^ 0x11776e9445d0L;
      try {
        Object[] textArgs = MethodLookup.args(root, textKey);
        Method textMethod = MethodLookup.find(-3840375979551967016L, key);
        String text;
        try {
          text = (String)textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // c is a short, so any value with its top bit set counts as negative and takes this check.
        if (c <= 0 && text == null) {
          Object[] failArgs = MethodLookup.args(1);
          Method failMethod = MethodLookup.find(-3755777672436415078L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return text;
      } catch (IllegalStateException illegalStateException) {
        throw unwrap(illegalStateException);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks a yes/no question with two buttons and returns true only when the confirm button is
   * chosen. Message, title, confirm text and cancel text each come from the same lookup id with a
   * different decoded string. Only the title lookup gets the product name as an argument.
   */
  private static boolean showProductMessage(long key, Component component) {
    try {
      long messageKey = key ^ 0x1d4b02bba104L;
      // The full product name from ApplicationNamesInfo is the only format argument, used by the
      // title lookup.
      String productName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = MethodLookup.args(messageKey, decodeString(
        -966641250 + -(char)-6205, 966641250 + (char)-10301, (int)key), new Object[0]);
      Method messageMethod = MethodLookup.find(-9053022599760024399L, key);
      String message;
      try {
        message = (String)messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = MethodLookup.args(messageKey, decodeString(
        -966641250 + -(char)-6202, 966772320 - (char)-3278, (int)key), new Object[]{ productName });
      Method titleMethod = MethodLookup.find(-9053022599760024399L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] confirmArgs = MethodLookup.args(messageKey, decodeString(
        -966641250 + -(char)-6203, -966772320 - -(char)-5774, (int)key), new Object[0]);
      Method confirmMethod = MethodLookup.find(-9053022599760024399L, key);
      String confirmText;
      try {
        confirmText = (String)confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cancelArgs = MethodLookup.args(messageKey, decodeString(
        -966641250 + -(char)-6208, -966641250 + -(char)-10613, (int)key), new Object[0]);
      Method cancelMethod = MethodLookup.find(-9053022599760024399L, key);
      String cancelText;
      try {
        cancelText = (String)cancelMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // MessageDialogBuilder.Message.show returns the text of the pressed button, so cancel,
      // closing the dialog, or any other outcome yields false. Cancel is listed first and confirm
      // second, and show gets a null project with the component as parent.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{ cancelText, confirmText })
        .show(null, component));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rejoins the key and returns the ConsentOptions2 that a static lookup yields for root. Root
   * sits between b and c in this signature, unlike the other helpers.
   */
  static ConsentOptions2 findDescriptor(int a, int b, Binding root, short c) {
    try {
      long key = (long)a << 32 | (long)b << 48 >>> 32 | (long)c << 48 >>> 48;
      Object[] descriptorArgs = MethodLookup.args(key ^ 0x646deb8909bcL, root);
      Method descriptorMethod = MethodLookup.find(4401539390553389034L, key);
      try {
        return (ConsentOptions2)descriptorMethod.invoke(null, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rejoins the key and passes a derived key, again split in three, to a static action. Root is
   * placed after the first piece, so the argument order must match the resolved method.
   */
  static void dispatchAction(int a, int b, short c, Binding root) {
    try {
      long key = (long)a << 32 | (long)b << 48 >>> 32 | (long)c << 48 >>> 48;
      long actionKey = key ^ 0x144796de5dc2L;
      Object[] actionArgs = MethodLookup.args((int)(actionKey >>> 32), root, (int)(actionKey << 32 >>> 48),
                                              (short)(int)(actionKey << 48 >>> 48));
      Method actionMethod = MethodLookup.find(3733488908486389875L, key);
      try {
        actionMethod.invoke(null, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes the key whole rather than in pieces, and passes root followed by the three pieces of a
   * derived key to a static handler.
   */
  static void runHandler(long key, Binding root) {
    try {
      long handlerKey = key ^ 0xdaaf2fe5fefL;
      Object[] handlerArgs = MethodLookup.args(root, (int)(handlerKey >>> 32), (int)(handlerKey << 32 >>> 48),
                                               (short)(int)(handlerKey << 48 >>> 48));
      Method handlerMethod = MethodLookup.find(3547131558379629851L, key);
      try {
        handlerMethod.invoke(null, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Never returns: it builds a message from a decoded format string and two arguments and throws
   * IllegalStateException. With no cached hosts the second argument depends on op, one string for
   * 1 and another for any other value; with cached hosts it stays null.
   */
  private static void fail(int op) {
    // A fixed key, so the strings decoded here do not depend on any caller.
    long key = 138893900623112L;
    ActivationHost[] activationHosts = NotificationBridge.getCache();
    String msg = decodeString(1046725020 + (char)-17037, -1046725020 + -(char)-21306, (int)key);
    Object[] args = new Object[2];
    args[0] = decodeString(1046725020 + (char)-17040, 1046725020 + (char)-25241, (int)key);
    if (activationHosts == null) {
      switch (op) {
      case 1:
        args[1] = decodeString(1046725020 + (char)-17050, 1046725020 + (char)-32168, (int)key);
        break;
      default:
        args[1] = decodeString(1046725020 + (char)-17039, -1046725020 + -(char)-18387, (int)key);
      }
    }

    throw new IllegalStateException(String.format(msg, args));
  }

  /**
   * Returns the string at a table index derived from decodeKeyA and mask, decoding it on first use
   * and serving later calls from decodedStrings. The index keeps the low 16 bits of decodeKeyA ^
   * mask ^ -11774. The arrays hold nine entries, so any other index throws
   * ArrayIndexOutOfBoundsException. decodeKeyB and mask seed the two running keys.
   */
  private static String decodeString(int decodeKeyA, int decodeKeyB, int mask) {
    int i = decodeKeyA ^ mask ^ -11774;
    i &= 65535;
    // A null slot means not yet decoded; once filled, a slot is never cleared.
    if (ProductDialogs.decodedStrings[i] == null) {
      // toCharArray returns a fresh copy, so decoding in place leaves encodedStrings unchanged.
      char[] data = ProductDialogs.encodedStrings[i].toCharArray();
      char firstByte = data[0];
      // Only the low byte of the first char is used, so key falls in 0 to 255 and selects a
      // substitution value below. The loop also decodes the first char like every other one.
      int key = 0x000000FF & (int)firstByte;
      // A fixed substitution over 0 to 254; because key is at most 255, the default branch covers
      // only 255.
      switch (key) {
        case 0: {
          key = 110;
          break;
        }
        case 1: {
          key = 28;
          break;
        }
        case 2: {
          key = 167;
          break;
        }
        case 3: {
          key = 118;
          break;
        }
        case 4: {
          key = 117;
          break;
        }
        case 5: {
          key = 25;
          break;
        }
        case 6: {
          key = 131;
          break;
        }
        case 7: {
          key = 37;
          break;
        }
        case 8: {
          key = 14;
          break;
        }
        case 9: {
          key = 122;
          break;
        }
        case 10: {
          key = 77;
          break;
        }
        case 11: {
          key = 144;
          break;
        }
        case 12: {
          key = 141;
          break;
        }
        case 13: {
          key = 230;
          break;
        }
        case 14: {
          key = 184;
          break;
        }

        case 15: {
          key = 241;
          break;
        }
        case 16: {
          key = 129;
          break;
        }
        case 17: {
          key = 148;
          break;
        }
        case 18: {
          key = 60;
          break;
        }
        case 19: {
          key = 107;
          break;
        }
        case 20: {
          key = 194;
          break;
        }
        case 21: {
          key = 35;
          break;
        }
        case 22: {
          key = 36;
          break;
        }
        case 23: {
          key = 143;
          break;
        }
        case 24: {
          key = 196;
          break;
        }
        case 25: {
          key = 88;
          break;
        }
        case 26: {
          key = 54;
          break;
        }
        case 27: {
          key = 9;
          break;
        }
        case 28: {
          key = 202;
          break;
        }
        case 29: {
          key = 4;
          break;
        }
        case 30: {
          key = 65;
          break;
        }
        case 31: {
          key = 151;
          break;
        }
        case 32: {
          key = 193;
          break;
        }
        case 33: {
          key = 46;
          break;
        }
        case 34: {
          key = 22;
          break;
        }
        case 35: {
          key = 178;
          break;
        }
        case 36: {
          key = 94;
          break;
        }
        case 37: {
          key = 222;
          break;
        }
        case 38: {
          key = 79;
          break;
        }
        case 39: {
          key = 175;
          break;
        }
        case 40: {
          key = 44;
          break;
        }
        case 41: {
          key = 71;
          break;
        }
        case 42: {
          key = 162;
          break;
        }
        case 43: {
          key = 229;
          break;
        }
        case 44: {
          key = 168;
          break;
        }
        case 45: {
          key = 130;
          break;
        }
        case 46: {
          key = 198;
          break;
        }
        case 47: {
          key = 32;
          break;
        }
        case 48: {
          key = 8;
          break;
        }
        case 49: {
          key = 81;
          break;
        }
        case 50: {
          key = 0;
          break;
        }
        case 51: {
          key = 27;
          break;
        }
        case 52: {
          key = 84;
          break;
        }
        case 53: {
          key = 103;
          break;
        }
        case 54: {
          key = 75;
          break;
        }
        case 55: {
          key = 195;
          break;
        }
        case 56: {
          key = 252;
          break;
        }
        case 57: {
          key = 67;
          break;
        }
        case 58: {
          key = 215;
          break;
        }
        case 59: {
          key = 76;
          break;
        }
        case 60: {
          key = 53;
          break;
        }
        case 61: {
          key = 63;
          break;
        }
        case 62: {
          key = 190;
          break;
        }
        case 63: {
          key = 206;
          break;
        }
        case 64: {
          key = 108;
          break;
        }
        case 65: {
          key = 149;
          break;
        }
        case 66: {
          key = 153;
          break;
        }
        case 67: {
          key = 115;
          break;
        }
        case 68: {
          key = 157;
          break;
        }
        case 69: {
          key = 228;
          break;
        }
        case 70: {
          key = 15;
          break;
        }
        case 71: {
          key = 180;
          break;
        }
        case 72: {
          key = 191;
          break;
        }
        case 73: {
          key = 138;
          break;
        }
        case 74: {
          key = 182;
          break;
        }
        case 75: {
          key = 121;
          break;
        }
        case 76: {
          key = 83;
          break;
        }
        case 77: {
          key = 95;
          break;
        }
        case 78: {
          key = 177;
          break;
        }
        case 79: {
          key = 48;
          break;
        }
        case 80: {
          key = 243;
          break;
        }
        case 81: {
          key = 109;
          break;
        }
        case 82: {
          key = 235;
          break;
        }
        case 83: {
          key = 169;
          break;
        }
        case 84: {
          key = 179;
          break;
        }
        case 85: {
          key = 5;
          break;
        }
        case 86: {
          key = 101;
          break;
        }
        case 87: {
          key = 11;
          break;
        }
        case 88: {
          key = 253;
          break;
        }
        case 89: {
          key = 147;
          break;
        }
        case 90: {
          key = 171;
          break;
        }
        case 91: {
          key = 199;
          break;
        }
        case 92: {
          key = 69;
          break;
        }
        case 93: {
          key = 174;
          break;
        }
        case 94: {
          key = 89;
          break;
        }
        case 95: {
          key = 7;
          break;
        }
        case 96: {
          key = 49;
          break;
        }
        case 97: {
          key = 227;
          break;
        }
        case 98: {
          key = 183;
          break;
        }
        case 99: {
          key = 187;
          break;
        }
        case 100: {
          key = 56;
          break;
        }
        case 101: {
          key = 70;
          break;
        }
        case 102: {
          key = 200;
          break;
        }
        case 103: {
          key = 98;
          break;
        }
        case 104: {
          key = 136;
          break;
        }
        case 105: {
          key = 33;
          break;
        }
        case 106: {
          key = 123;
          break;
        }
        case 107: {
          key = 249;
          break;
        }
        case 108: {
          key = 205;
          break;
        }
        case 109: {
          key = 214;
          break;
        }
        case 110: {
          key = 240;
          break;
        }
        case 111: {
          key = 40;
          break;
        }
        case 112: {
          key = 217;
          break;
        }
        case 113: {
          key = 163;
          break;
        }
        case 114: {
          key = 50;
          break;
        }
        case 115: {
          key = 74;
          break;
        }
        case 116: {
          key = 68;
          break;
        }
        case 117: {
          key = 150;
          break;
        }
        case 118: {
          key = 2;
          break;
        }
        case 119: {
          key = 91;
          break;
        }
        case 120: {
          key = 93;
          break;
        }
        case 121: {
          key = 105;
          break;
        }
        case 122: {
          key = 226;
          break;
        }
        case 123: {
          key = 208;
          break;
        }
        case 124: {
          key = 219;
          break;
        }
        case 125: {
          key = 181;
          break;
        }
        case 126: {
          key = 24;
          break;
        }
        case 127: {
          key = 152;
          break;
        }
        case 128: {
          key = 213;
          break;
        }
        case 129: {
          key = 161;
          break;
        }
        case 130: {
          key = 61;
          break;
        }
        case 131: {
          key = 51;
          break;
        }
        case 132: {
          key = 114;
          break;
        }
        case 133: {
          key = 21;
          break;
        }
        case 134: {
          key = 99;
          break;
        }
        case 135: {
          key = 20;
          break;
        }
        case 136: {
          key = 225;
          break;
        }
        case 137: {
          key = 232;
          break;
        }
        case 138: {
          key = 43;
          break;
        }
        case 139: {
          key = 119;
          break;
        }
        case 140: {
          key = 223;
          break;
        }
        case 141: {
          key = 29;
          break;
        }
        case 142: {
          key = 19;
          break;
        }
        case 143: {
          key = 100;
          break;
        }
        case 144: {
          key = 238;
          break;
        }
        case 145: {
          key = 132;
          break;
        }
        case 146: {
          key = 158;
          break;
        }
        case 147: {
          key = 140;
          break;
        }
        case 148: {
          key = 254;
          break;
        }
        case 149: {
          key = 160;
          break;
        }
        case 150: {
          key = 156;
          break;
        }
        case 151: {
          key = 166;
          break;
        }
        case 152: {
          key = 13;
          break;
        }
        case 153: {
          key = 212;
          break;
        }
        case 154: {
          key = 10;
          break;
        }
        case 155: {
          key = 231;
          break;
        }
        case 156: {
          key = 146;
          break;
        }
        case 157: {
          key = 189;
          break;
        }
        case 158: {
          key = 127;
          break;
        }
        case 159: {
          key = 233;
          break;
        }
        case 160: {
          key = 90;
          break;
        }
        case 161: {
          key = 245;
          break;
        }
        case 162: {
          key = 16;
          break;
        }
        case 163: {
          key = 188;
          break;
        }
        case 164: {
          key = 211;
          break;
        }
        case 165: {
          key = 73;
          break;
        }
        case 166: {
          key = 47;
          break;
        }
        case 167: {
          key = 216;
          break;
        }
        case 168: {
          key = 250;
          break;
        }
        case 169: {
          key = 197;
          break;
        }
        case 170: {
          key = 137;
          break;
        }
        case 171: {
          key = 42;
          break;
        }
        case 172: {
          key = 78;
          break;
        }
        case 173: {
          key = 111;
          break;
        }
        case 174: {
          key = 23;
          break;
        }
        case 175: {
          key = 113;
          break;
        }
        case 176: {
          key = 224;
          break;
        }
        case 177: {
          key = 221;
          break;
        }
        case 178: {
          key = 102;
          break;
        }
        case 179: {
          key = 135;
          break;
        }
        case 180: {
          key = 52;
          break;
        }
        case 181: {
          key = 39;
          break;
        }
        case 182: {
          key = 242;
          break;
        }
        case 183: {
          key = 18;
          break;
        }
        case 184: {
          key = 26;
          break;
        }
        case 185: {
          key = 248;
          break;
        }
        case 186: {
          key = 236;
          break;
        }
        case 187: {
          key = 124;
          break;
        }
        case 188: {
          key = 62;
          break;
        }
        case 189: {
          key = 244;
          break;
        }
        case 190: {
          key = 96;
          break;
        }
        case 191: {
          key = 45;
          break;
        }
        case 192: {
          key = 97;
          break;
        }
        case 193: {
          key = 159;
          break;
        }
        case 194: {
          key = 170;
          break;
        }
        case 195: {
          key = 204;
          break;
        }
        case 196: {
          key = 234;
          break;
        }
        case 197: {
          key = 192;
          break;
        }
        case 198: {
          key = 201;
          break;
        }
        case 199: {
          key = 72;
          break;
        }
        case 200: {
          key = 31;
          break;
        }
        case 201: {
          key = 80;
          break;
        }
        case 202: {
          key = 239;
          break;
        }
        case 203: {
          key = 186;
          break;
        }
        case 204: {
          key = 134;
          break;
        }
        case 205: {
          key = 92;
          break;
        }
        case 206: {
          key = 165;
          break;
        }
        case 207: {
          key = 57;
          break;
        }
        case 208: {
          key = 58;
          break;
        }
        case 209: {
          key = 85;
          break;
        }
        case 210: {
          key = 218;
          break;
        }
        case 211: {
          key = 12;
          break;
        }
        case 212: {
          key = 1;
          break;
        }
        case 213: {
          key = 207;
          break;
        }
        case 214: {
          key = 64;
          break;
        }
        case 215: {
          key = 87;
          break;
        }
        case 216: {
          key = 128;
          break;
        }
        case 217: {
          key = 255;
          break;
        }
        case 218: {
          key = 34;
          break;
        }
        case 219: {
          key = 17;
          break;
        }
        case 220: {
          key = 126;
          break;
        }
        case 221: {
          key = 125;
          break;
        }
        case 222: {
          key = 164;
          break;
        }
        case 223: {
          key = 30;
          break;
        }
        case 224: {
          key = 246;
          break;
        }
        case 225: {
          key = 155;
          break;
        }
        case 226: {
          key = 176;
          break;
        }
        case 227: {
          key = 104;
          break;
        }
        case 228: {
          key = 86;
          break;
        }
        case 229: {
          key = 120;
          break;
        }
        case 230: {
          key = 145;
          break;
        }
        case 231: {
          key = 82;
          break;
        }
        case 232: {
          key = 133;
          break;
        }
        case 233: {
          key = 55;
          break;
        }
        case 234: {
          key = 3;
          break;
        }
        case 235: {
          key = 139;
          break;
        }
        case 236: {
          key = 247;
          break;
        }
        case 237: {
          key = 185;
          break;
        }
        case 238: {
          key = 237;
          break;
        }
        case 239: {
          key = 41;
          break;
        }
        case 240: {
          key = 203;
          break;
        }
        case 241: {
          key = 142;
          break;
        }
        case 242: {
          key = 112;
          break;
        }
        case 243: {
          key = 6;
          break;
        }
        case 244: {
          key = 38;
          break;
        }
        case 245: {
          key = 220;
          break;
        }
        case 246: {
          key = 210;
          break;
        }
        case 247: {
          key = 116;
          break;
        }
        case 248: {
          key = 251;
          break;
        }
        case 249: {
          key = 59;
          break;
        }
        case 250: {
          key = 66;
          break;
        }
        case 251: {
          key = 173;
          break;
        }
        case 252: {
          key = 106;
          break;
        }
        case 253: {
          key = 154;
          break;
        }
        case 254: {
          key = 172;
          break;
        }
        default: {
          key = 209;
        }
      }

      // mask is XORed in here as well, so the same decodeKeyB gives different running keys under
      // different masks.
      int mixed = decodeKeyB ^ mask;
      // Low byte minus the substitution value, kept in 0 to 255 by adding 256 when negative. A low
      // byte of 0x10 with a substitution of 0x30 gives -32, then 224.
      int kb = (mixed & 0x000000FF) - key;
      if (kb < 0) {
        kb += 256;
      }

      // The second byte of mixed seeds the key for odd positions and is reduced the same way.
      int kt = (mixed & 0x0000FFFF) >>> 8;
      kt = kt - key;
      if (kt < 0) {
        kt += 256;
      }

      // Even and odd positions use separate running keys. After a char is XORed, its key is
      // rotated right by 3 within eight bits and XORed with the decoded char, so each output
      // depends on all earlier ones of the same parity. For example, 0x41 rotates to 0x28 before
      // that XOR.
      for (int idx = 0; idx < data.length; idx++) {
        int parity = idx % 2;
        if (parity == 0) {
          data[idx] = (char)(data[idx] ^ kb);
          kb = (kb >>> 3 | kb << 5) ^ data[idx];
          // The mask keeps the key in eight bits, since the left shift and the decoded char can
          // set higher bits.
          kb &= 0x000000FF;
        } else {
          data[idx] = (char)(data[idx] ^ kt);
          kt = (kt >>> 3 | kt << 5) ^ data[idx];
          kt &= 0x000000FF;
        }
      }

      // Interned, so equal decoded strings share one instance.
      ProductDialogs.decodedStrings[i] = new String(data).intern();
    }

    return ProductDialogs.decodedStrings[i];
  }

  /**
   * Throws x unchanged without declaring a checked exception. T is inferred as an unchecked type
   * at the call site and the cast is erased, so checked throwables pass through too. The
   * RuntimeException return type only lets callers write throw rethrow(t); the method never
   * returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
    throw (T)x;
  }

  /**
   * Returns its argument unchanged; callers throw the result.
   */
  private static IllegalStateException unwrap(IllegalStateException x) {
    return x;
  }

  // Unpacks the two string tables chunk by chunk; entries are decoded lazily by decodeString.
  static {
    // Nine slots shared by both tables in order, so together the tables can fill at most nine
    // chunks.
    String[] data = new String[9];
    int index = 0;
    String source = "";
    int length = source.length();
    // The first chunk's length comes from this literal; each later length is read from the char
    // that follows the previous chunk.
    char chunkLength = '\u0015';
    int pos = -1;
    // Base key for the first table; the second table switches to 117.
    int key = 31;
    boolean lastTable = false;

    while (true) {
      // pos starts at -1 and moves forward once before each read, so the first chunk begins at 0
      // and each later chunk begins right after its length char.
      pos++;
      char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, and each char is
        // XORed with key ^ salt; position 7 reuses the salt of position 0.
        switch (k % 7) {
          case 0:
            salt = 75;
            break;
          case 1:
            salt = 11;
            break;
          case 2:
            salt = 58;
            break;
          case 3:
            salt = 123;
            break;
          case 4:
            salt = 50;
            break;
          case 5:
            salt = 118;
            break;
          default:
            salt = 28;
            break;
        }
        chars[k] = (char)(chars[k] ^ (key ^ salt));
        k++;
      } while (k < chars.length);

      data[index++] = new String(chars).intern();
      // pos now points at the next chunk's length char, or past the end once the table is done.
      pos += chunkLength;
      if (pos < length) {
        chunkLength = source.charAt(pos);
        continue;
      }
      // When the first table ends, the second is set up and the loop goes on; when the second
      // ends, it stops.
      if (lastTable) {
        break;
      }

      source = "";
      length = source.length();
      // The second table has its own first length and key but writes into the same data array
      // after the first table's chunks.
      chunkLength = '\u0013';
      pos = -1;
      key = 117;
      lastTable = true;
    }

    // Assigned only after both tables are read, so decodeString sees the complete table once class
    // initialization has finished.
    encodedStrings = data;
    decodedStrings = new String[9];
  }

  /**
   * Raw chunks from both tables, indexed as decodeString expects.
   */
  private static final String[] encodedStrings;

  /**
   * Decoded cache with the same indexing as encodedStrings; a slot stays null until decodeString
   * first fills it.
   */
  private static final String[] decodedStrings;
}
