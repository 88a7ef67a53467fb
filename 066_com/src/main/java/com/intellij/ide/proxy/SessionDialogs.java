/*
 * Runs a remote action that walks a user through a sequence of IDE dialogs. invoke obtains a
 * ClientSession and a ProxyAuthDialog and then, depending on boolean checks, may show a
 * ResultDialog, attach a ScriptExecutionResultListener to per-client entries, ask for confirmation
 * and show a NotificationDialog. On the paths that reach the end of invoke, the proxy dialog's
 * close method is called last. Each reflective step has the same shape: CallHelper.args builds the
 * arguments, CallHelper.resolve picks a Method from a constant and the caller id, and an
 * InvocationTargetException is unwrapped to its cause. Text literals come from a table built once
 * in the static initializer and decoded lazily by decryptString.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.services.ApplicationServices;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ClientSession;
import com.intellij.ide.services.registry.SessionHandle;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.remote.model.SessionInfo;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

@Deprecated(since = "2024.3", forRemoval = true)
public class SessionDialogs implements RemoteAction {
  /**
   * Table of nine encoded entries filled by the static initializer; decryptString reads it by
   * slot.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a null slot means not yet decoded, and decryptString fills
   * each slot at most once per value.
   */
  private static final String[] decryptedStrings;

  // unpacks the encoded string table in chunks
  static {
    // Receives the decoded chunks in order; count is the next free slot, so more than nine chunks
    // would overflow the array.
    String[] table = new String[9];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Length of the first chunk; after that, each chunk's length is read from the character that
    // follows the previous chunk.
    char chunkLength = '\u0015';
    // Starts at -1 so the increment before the first substring lands on position 0.
    int offset = -1;
    chunks:
    while (true) {
      // Seed for the first source; the second source is re-seeded with 92 below, and every
      // character of a chunk is XORed with this seed combined with a position mask.
      int seed = 89;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // -1 marks chunks from the first source and 0 marks chunks from the second; the switch below
      // uses this to decide what happens once the current source runs out.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] working = chars;
        int chunkSeed = seed;
        int ready;
        // A one-character chunk is transformed before the first bound check, while a longer chunk
        // is bound-checked first; both routes transform every character exactly once before the
        // chunk is stored.
        if (charCount <= 1) {
          ready = 0;
        }
        else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            // All characters are done once index reaches the chunk length, so the chunk is
            // interned and stored.
            if (limit <= index) {
              String value = new String(working).intern();
              switch (currentStage) {
                // Second source: store the chunk, read the next length and carry on. When the data
                // is used up, both static arrays are published and the outer loop ends, which is
                // the initializer's only exit.
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[9];
                  break chunks;
                // First source: store the chunk and continue with the next one. When the data is
                // used up, switch to the second source with a fixed first length of 19 and a fresh
                // offset.
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0013';
                  offset = -1;
                  break;
              }
              // Both the source switch and a continuing second-source chunk arrive here. The
              // increment skips the length character. For example, with a chunk of 21 starting at
              // 0, offset becomes 21, the length is read there, and the next chunk starts at 22.
              seed = 92;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            // Drop back into the transform branch for the character at index.
            ready = 0;
            continue;
          }
          int keyValue = chunkSeed;
          char[] target = working;
          int position = index;
          while (true) {
            char current = target[position];
            int mask;
            // The mask cycles with a period of seven over the character position; position 6 falls
            // to the default branch.
            switch (index % 7) {
              case 0:
                mask = 21;
                break;
              case 1:
                mask = 88;
                break;
              case 2:
                mask = 72;
                break;
              case 3:
                mask = 98;
                break;
              case 4:
                mask = 52;
                break;
              case 5:
                mask = 35;
                break;
              default:
                mask = 88;
                break;
            }
            // XOR with seed ^ mask is its own inverse, so the same pass would re-encode the
            // decoded character.
            target[position] = (char) (current ^ (keyValue ^ mask));
            index++;
            // Both seeds used above are non-zero, so this leaves after one character and hands
            // control back to the bound check.
            if (chunkSeed != 0) {
              ready = 1;
              break;
            }
            keyValue = chunkSeed;
            target = working;
            position = chunkSeed;
          }
        }
      }
    }
  }

  /**
   * Entry point of the action. The outcome is decided by the value FlowGuard.state() returns, by
   * the sign of ijCallerId, and by several boolean results. Some branches return early without
   * reaching the final close of the proxy dialog.
   */
  @Override
  public void invoke(Callback called, long ijCallerId) {
    try {
      // every reflective call below is resolved with a key derived from ijCallerId
      long sessionKey = ijCallerId ^ 0x61ef915ee827L;
      // Splits the 64-bit key into bits 32 to 63, bits 16 to 31 and bits 0 to 15. For
      // 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC. resolveSession accepts this same
      // three-part form and rebuilds the long exactly.
      int sessionKeyHigh = (int) (sessionKey >>> 32);
      int sessionKeyMiddle = (int) (sessionKey << 32 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 48 >>> 48);
      long dialogKey = ijCallerId ^ 0x485a31dd7ea1L;
      long localHostKey = ijCallerId ^ 0x5a3dbbe85cd0L;
      long closeKey = ijCallerId ^ 0x5bb2bbc80a6L;
      long fallbackKey = ijCallerId ^ 0x60e56617f350L;
      long resultDialogKey = ijCallerId ^ 0x292c848752b5L;
      long prepareKey = ijCallerId ^ 0x6f26260aaba5L;
      int prepareKeyHigh = (int) (prepareKey >>> 32);
      int prepareKeyMiddle = (int) (prepareKey << 32 >>> 48);
      int prepareKeyLow = (int) (prepareKey << 48 >>> 48);
      long activeKey = ijCallerId ^ 0x2466e86cdd19L;
      long listenerKey = ijCallerId ^ 0x4fb958fe7c03L;
      long clientIdKey = ijCallerId ^ 0x164520d3db93L;
      long confirmKey = ijCallerId ^ 0x247c90a22473L;
      long notificationKey = ijCallerId ^ 0x2894ff31e539L;
      // Read once and reused throughout. Many branches below are taken only when it returns null.
      String flag = FlowGuard.state();
      // The middle part is passed as a short, so values of 0x8000 and above become negative. The
      // rebuild in resolveSession discards those sign bits.
      Object[] sessionArgs = CallHelper.args(sessionKeyHigh, (short) sessionKeyMiddle, sessionKeyLow);
      Method sessionMethod = CallHelper.resolve(7090171751143287827L, ijCallerId);
      ClientSession client;
      try {
        // A null receiver means a static method is being called.
        client = (ClientSession) sessionMethod.invoke(null, sessionArgs);
      }
      catch (InvocationTargetException e) {
        // Surfaces the exception thrown by the invoked method itself rather than the reflection
        // wrapper; the outer catch then passes it on unchecked through rethrow.
        throw e.getTargetException();
      }
      Object[] dialogArgs = CallHelper.args(called, dialogKey);
      Method dialogMethod = CallHelper.resolve(6974457520974761712L, ijCallerId);
      ProxyAuthDialog dialog;
      try {
        dialog = (ProxyAuthDialog) dialogMethod.invoke(null, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] localHostArgs = CallHelper.args(localHostKey);
      Method localHostMethod = CallHelper.resolve(7104968801931592571L, ijCallerId);
      boolean proceed;
      try {
        // The Boolean result is unboxed here, so a null result would throw NullPointerException.
        proceed = (Boolean) localHostMethod.invoke(client, localHostArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null flag, a true result closes the proxy dialog and ends the action. A false
      // result is replaced by a second static check that decides whether the result dialog is
      // shown. With a non-null flag, the client's answer is used as it stands.
      if (flag == null) {
        if (proceed) {
          Object[] closeArgs = CallHelper.args(closeKey);
          Method closeMethod = CallHelper.resolve(6974421807598656343L, ijCallerId);
          try {
            closeMethod.invoke(dialog, closeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        Object[] fallbackArgs = CallHelper.args(fallbackKey);
        Method fallbackMethod = CallHelper.resolve(6966393535847360994L, ijCallerId);
        try {
          proceed = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object clientSource;
      clientLookup:
      {
        // Only a true proceed shows the result dialog and handles listeners. Otherwise the code
        // goes straight to the client id lookup below.
        if (proceed) {
          Object[] resultDialogArgs = CallHelper.args(called, resultDialogKey);
          Method resultDialogMethod = CallHelper.resolve(6974604572100589045L, ijCallerId);
          ResultDialog resultDialog;
          try {
            resultDialog = (ResultDialog) resultDialogMethod.invoke(null, resultDialogArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The result dialog is prepared with the same high, middle and low key split used for
          // the session call.
          Object[] prepareArgs = CallHelper.args(prepareKeyHigh, (short) prepareKeyMiddle, prepareKeyLow);
          Method prepareMethod = CallHelper.resolve(6974583566152063428L, ijCallerId);
          try {
            prepareMethod.invoke(resultDialog, prepareArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] activeArgs = CallHelper.args(called, activeKey);
          Method activeMethod = CallHelper.resolve(6974809113697222985L, ijCallerId);
          int state;
          try {
            // Turns the active check into 1 or 0 so the same variable can later hold the dialog
            // exit code.
            state = ((Boolean) activeMethod.invoke(null, activeArgs)).booleanValue() ? 1 : 0;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object listenerSource = resultDialog;
          listenerLookup:
          {
            // With a null flag, an active state ends the action here. A non-positive caller id
            // skips the exit code and the listener fetch, and the result dialog itself stays in
            // listenerSource. A positive id replaces state with the dialog's exit code.
            if (flag == null) {
              if (state != 0) {
                return;
              }
              if (ijCallerId <= 0L) {
                break listenerLookup;
              }
              state = resultDialog.getExitCode();
            }
            // Exit code 3 ends the action. When the flag is non-null, state is still 0 or 1 here,
            // so this test cannot match.
            if (state == 3) {
              return;
            }
            Object[] listenerArgs = CallHelper.args(listenerKey);
            Method listenerMethod = CallHelper.resolve(6974730088951210917L, ijCallerId);
            try {
              listenerSource = listenerMethod.invoke(resultDialog, listenerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Holds either the listener returned by the result dialog or, after the skip above, the
          // result dialog object itself.
          ScriptExecutionResultListener listener = (ScriptExecutionResultListener) listenerSource;
          // Listener wiring and this close happen only for a positive caller id with a null flag.
          // A null listener skips the wiring but still closes the dialog.
          if (ijCallerId > 0L && flag == null) {
            if (listener != null) {
              Object[] clientIdArgs = CallHelper.args(clientIdKey);
              Method clientIdMethod = CallHelper.resolve(6992230406240913840L, ijCallerId);
              Object clientIds;
              try {
                // Asks the callback for its client ids. The wrap and map steps below then turn
                // each id into a ClientEntry built by the proxy dialog.
                clientIds = clientIdMethod.invoke(called, clientIdArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] wrapArgs = CallHelper.args(clientIds);
              Method wrapMethod = CallHelper.resolve(7009612732995114219L, ijCallerId);
              Object wrapped;
              try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] mapArgs = CallHelper.args((Function<ClientId2, ClientEntry>) id -> {
                try {
                  // The lambda has no access to ijCallerId, so it uses a fixed key for resolution
                  // and an argument key derived from it, split into the three-part form.
                  long entryKey = 33606879976189L;
                  long entryArgsKey = entryKey ^ 0x38cb3e43a58L;
                  Object[] entryArgs = CallHelper.args(id,
                    (int) (entryArgsKey >>> 32), (short) (int) (entryArgsKey << 32 >>> 48),
                    (int) (entryArgsKey << 48 >>> 48));
                  Method entryMethod = CallHelper.resolve(-7410968053885274022L, entryKey);
                  try {
                    return (ClientEntry) entryMethod.invoke(dialog, entryArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  // Lambdas cannot throw checked exceptions, so any failure, including an
                  // unwrapped target exception, escapes through rethrow.
                  throw rethrow(thrown);
                }
              });
              Method mapMethod = CallHelper.resolve(7009837834433391948L, ijCallerId);
              Object entries;
              try {
                entries = mapMethod.invoke(wrapped, mapArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] forEachArgs = CallHelper.args((Consumer<ClientEntry>) entry -> {
                try {
                  // Fixed key for the same reason as the mapping lambda. The listener is placed
                  // third among the split key parts.
                  long attachKey = 81360168495993L;
                  long attachArgsKey = attachKey ^ 0x6d04631bb0eL;
                  Object[] attachArgs = CallHelper.args((int) (attachArgsKey >>> 32),
                    (short) (int) (attachArgsKey << 32 >>> 48), listener, (int) (attachArgsKey << 48 >>> 48));
                  Method attachMethod = CallHelper.resolve(2928126105369492220L, attachKey);
                  try {
                    attachMethod.invoke(entry, attachArgs);
                    return;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw rethrow(thrown);
                }
              });
              Method forEachMethod = CallHelper.resolve(7009730594473355538L, ijCallerId);
              try {
                // Attaches the listener to each mapped entry in turn.
                forEachMethod.invoke(entries, forEachArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] closeArgs = CallHelper.args(closeKey);
            Method closeMethod = CallHelper.resolve(6974421807598656343L, ijCallerId);
            try {
              closeMethod.invoke(dialog, closeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // After the result dialog branch the flag value is carried on as the client source. A
          // negative id jumps straight to the cast below, a null flag ends the action, and
          // anything else falls through to the client id lookup.
          clientSource = flag;
          if (ijCallerId < 0L) {
            break clientLookup;
          }
          if (clientSource == null) {
            return;
          }
        }
        // Reached when proceed is false, or after the result dialog branch when the flag is
        // non-null and the id is non-negative.
        Object[] clientIdArgs = CallHelper.args(clientIdKey);
        Method clientIdMethod = CallHelper.resolve(6992230406240913840L, ijCallerId);
        try {
          clientSource = clientIdMethod.invoke(called, clientIdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ClientId2 clientId = (ClientId2) clientSource;
      // The active check is run again here; its earlier answer is not reused.
      Object[] activeArgs = CallHelper.args(called, activeKey);
      Method activeMethod = CallHelper.resolve(6974809113697222985L, ijCallerId);
      boolean showNotification;
      try {
        showNotification = (Boolean) activeMethod.invoke(null, activeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      notification:
      {
        // With a null flag, an active state skips both the confirmation and the notification and
        // goes to the close. Otherwise the user's confirmation decides. With a non-null flag, the
        // active check alone decides whether the notification is shown.
        if (flag == null) {
          if (showNotification) {
            break notification;
          }
          Object[] confirmArgs = CallHelper.args(confirmKey, clientId);
          Method confirmMethod = CallHelper.resolve(6966642970807594854L, ijCallerId);
          Boolean confirmed;
          try {
            confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unboxed on assignment, so a null confirmation result would throw here.
          showNotification = confirmed;
        }
        if (showNotification) {
          Object[] messageArgs = CallHelper.args(clientId);
          Method messageMethod = CallHelper.resolve(6999218612298655646L, ijCallerId);
          String message;
          try {
            // The notification text comes from the callback for this client id and is shown with
            // its own derived key.
            message = (String) messageMethod.invoke(called, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          new NotificationDialog(message, notificationKey).show();
        }
      }
      // The final close, reached on every path that gets through the notification block.
      Object[] closeArgs = CallHelper.args(closeKey);
      Method closeMethod = CallHelper.resolve(6974421807598656343L, ijCallerId);
      try {
        closeMethod.invoke(dialog, closeArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Single exit for all failures. Checked and unchecked throwables both leave unchanged
      // without a throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Derives a boolean through a chain of steps: the callback's project is wrapped, mapped to
   * ApplicationServices per client id, then to SessionInfo, then to a Boolean. The chain ends with
   * a default of false, so a missing value at any step gives false.
   */
  private static boolean isActive(Callback callback, long ijCallerId) {
    try {
      Object[] projectArgs = CallHelper.args(ijCallerId ^ 0x3223c8bf068aL);
      Method projectMethod = CallHelper.resolve(-4895341443066882903L, ijCallerId);
      Object project;
      try {
        project = projectMethod.invoke(callback, projectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = CallHelper.args(project);
      Method wrapMethod = CallHelper.resolve(-4873455811695326734L, ijCallerId);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Looks up the services for each client id through the callback, using a fixed key because
      // the lambda does not receive ijCallerId.
      Object[] servicesArgs = CallHelper.args((Function<ClientId2, ApplicationServices>) clientId -> {
        try {
          long servicesKey = 70070939914500L;
          Object[] lookupArgs = CallHelper.args(clientId, servicesKey ^ 0x48996da4e426L);
          Method lookupMethod = CallHelper.resolve(-7845745047210130306L, servicesKey);
          try {
            return (ApplicationServices) lookupMethod.invoke(callback, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // All three mapping steps resolve the same method constant, so each stage is transformed the
      // same way.
      Method servicesMapMethod = CallHelper.resolve(-4873222210525712299L, ijCallerId);
      Object services;
      try {
        services = servicesMapMethod.invoke(wrapped, servicesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = CallHelper.args((Function<ApplicationServices, SessionInfo>) applicationServices -> {
        try {
          long infoKey = 44715934909910L;
          long infoArgsKey = infoKey ^ 0x4d54489102b9L;
          Object[] getArgs = CallHelper.args((int) (infoArgsKey >>> 32),
            (short) (int) (infoArgsKey << 32 >>> 48), (int) (infoArgsKey << 48 >>> 48));
          Method getMethod = CallHelper.resolve(-8886682160828513342L, infoKey);
          try {
            return (SessionInfo) getMethod.invoke(applicationServices, getArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method infoMapMethod = CallHelper.resolve(-4873222210525712299L, ijCallerId);
      Object infos;
      try {
        infos = infoMapMethod.invoke(services, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads FlowGuard.state() again for each element. With a null flag the SessionInfo value is
      // inverted, and otherwise it is returned unchanged.
      Object[] stateArgs = CallHelper.args((Function<SessionInfo, Boolean>) info -> {
        try {
          long stateKey = 68156725896366L;
          long stateArgsKey = stateKey ^ 0x1463f2a332eaL;
          String flag = FlowGuard.state();
          boolean value;
          Object[] valueArgs = CallHelper.args(stateArgsKey);
          Method valueMethod = CallHelper.resolve(-6497280360370562271L, stateKey);
          try {
            value = (Boolean) valueMethod.invoke(info, valueArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flag == null) {
            value = !value;
          }
          return value;
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method stateMapMethod = CallHelper.resolve(-4873222210525712299L, ijCallerId);
      Object states;
      try {
        states = stateMapMethod.invoke(infos, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The default passed when no value came through the chain.
      Object[] defaultArgs = CallHelper.args(Boolean.valueOf(false));
      Method orElseMethod = CallHelper.resolve(-4819583025042892088L, ijCallerId);
      Object result;
      try {
        result = orElseMethod.invoke(states, defaultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxed on return, so a null from the default step would throw NullPointerException.
      return (Boolean) result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the modal, fixed-size result dialog. pack comes first so getSize reports the laid-out
   * size, and the width is then raised to at least 670 while the height is kept. For example, a
   * 520 by 300 pack becomes 670 by 300, and a 700-wide pack is left as it is.
   */
  private static ResultDialog createResultDialog(Callback callback, long ijCallerId) {
    ResultDialog resultDialog = new ResultDialog(ijCallerId ^ 0x50e0aaa37643L, callback);
    resultDialog.pack();
    //set a larger horizontal width
    Dimension dimension = resultDialog.getSize();
    resultDialog.setSize(Math.max(dimension.width, 670), dimension.height);
    resultDialog.setModal(true);
    resultDialog.setResizable(false);
    return resultDialog;
  }

  @NotNull
  private static ProxyAuthDialog createProxyDialog(Callback callback, long ijCallerId) {
    try {
      long dialogKey = ijCallerId ^ 0xcf561ab17b3L;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMiddle = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long titleKey = ijCallerId ^ 0x10e02b8a00c8L;
      // The dialog receives the same three-part key split as the session call in invoke.
      ProxyAuthDialog proxyAuthDialog = new ProxyAuthDialog(callback, dialogKeyHigh, (short) dialogKeyMiddle, dialogKeyLow);
      String flag = FlowGuard.state();
      proxyAuthDialog.setModal(true);
      // The title comes from a static formatting call that is given a decoded literal, a derived
      // key and an empty argument array.
      Object[] titleArgs = CallHelper.args(decryptString(-614849370 - 22519, -614849370 - 11243, (int) ijCallerId), titleKey,
        new Object[0]);
      Method titleMethod = CallHelper.resolve(2077692102340768588L, ijCallerId);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      proxyAuthDialog.setTitle(title);
      proxyAuthDialog.pack();
      Dimension dimension = proxyAuthDialog.getPreferredSize();
      dimension.width = Math.max(JBUI.scale(800), dimension.width);
      dimension.height = Math.max(JBUI.scale(540), dimension.height);
      ProxyAuthDialog result = proxyAuthDialog;
      // A negative caller id returns the packed dialog without applying the computed size or the
      // minimum size.
      if (ijCallerId < 0L) {
        return result;
      }
      int width = dimension.width;
      // With a null flag, the enlarged size and an 800 by 540 minimum are applied and the dialog
      // is returned. With a non-null flag, the width is passed to a static call and the dialog is
      // returned without resizing.
      if (flag == null) {
        result.setSize(width, dimension.height);
        proxyAuthDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        result = proxyAuthDialog;
        if (result != null) {
          return result;
        }
        width = 0;
      }
      Object[] reportArgs = CallHelper.args(width);
      Method reportMethod = CallHelper.resolve(2191240227503766818L, ijCallerId);
      try {
        reportMethod.invoke(null, reportArgs);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String getMessage(long ijCallerId, Callback callback) {
    try {
      long messageKey = ijCallerId ^ 0x2ca89578f315L;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyMiddle = (int) (messageKey << 32 >>> 48);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      Object[] messageArgs = CallHelper.args(messageKeyHigh, (short) messageKeyMiddle, callback, messageKeyLow);
      Method messageMethod = CallHelper.resolve(5151136081868695905L, ijCallerId);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (ijCallerId > 0L && message == null) {
        Object[] reportArgs = CallHelper.args(1);
        Method reportMethod = CallHelper.resolve(5100204606315767181L, ijCallerId);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return message;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Shows a two-button message dialog whose message, title and button labels all come from decoded
   * literals run through one resolved formatting method with the same key. Returns true only when
   * the dialog's result equals the confirm label.
   */
  private static boolean confirm(long ijCallerId, Component parent) {
    try {
      long textKey = ijCallerId ^ 0x40a331b272a4L;
      // The product name is fetched, but no later step in this method reads it.
      String appName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = CallHelper.args(decryptString(-1050526050 - 32732, 1050526050 + 20370, (int) ijCallerId), textKey,
        new Object[0]);
      Method messageMethod = CallHelper.resolve(7978445283025453344L, ijCallerId);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = CallHelper.args(decryptString(-1050526050 - 32733, -1050526050 + -(char) -29621,
        (int) ijCallerId), textKey, new Object[]{});
      Method titleMethod = CallHelper.resolve(7978445283025453344L, ijCallerId);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] confirmButtonArgs = CallHelper.args(decryptString(-1050526050 - 32734, 1050526050 + (char) -21310,
        (int) ijCallerId), textKey, new Object[0]);
      Method confirmButtonMethod = CallHelper.resolve(7978445283025453344L, ijCallerId);
      String confirmButton;
      try {
        confirmButton = (String) confirmButtonMethod.invoke(null, confirmButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cancelButtonArgs = CallHelper.args(decryptString(-1050526050 - 32727, 1050526050 + (char) -21214,
        (int) ijCallerId), textKey, new Object[0]);
      Method cancelButtonMethod = CallHelper.resolve(7978445283025453344L, ijCallerId);
      String cancelButton;
      try {
        cancelButton = (String) cancelButtonMethod.invoke(null, cancelButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are listed with cancel first and confirm second. A result that is null or matches
      // the cancel label makes equals return false.
      return confirmButton.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{cancelButton, confirmButton})
        .show(null, parent));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds a long from the three parts and passes the callback with a derived key to a static
   * call. The parts combine without loss: keyHigh restores bits 32 to 63, the shifts strip the
   * sign extension from keyMiddle into bits 16 to 31, and keyLow gives bits 0 to 15. For example,
   * 0x1234, (short) 0x5678 and 0x9ABC give back 0x123456789ABC.
   */
  static SessionHandle resolveSession(int keyHigh, short keyMiddle, Callback callback, int keyLow) {
    try {
      long callerId = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      Object[] sessionArgs = CallHelper.args(callback, callerId ^ 0x760b8530568aL);
      Method sessionMethod = CallHelper.resolve(257553780486292973L, callerId);
      try {
        return (SessionHandle) sessionMethod.invoke(null, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Passes a derived key and the callback to a static call. Unlike notifyStop, the caller id comes
   * first in the parameter list.
   */
  static void notifyStart(long ijCallerId, Callback callback) {
    try {
      Object[] startArgs = CallHelper.args(ijCallerId ^ 0x57b0813625f0L, callback);
      Method startMethod = CallHelper.resolve(4189072263040503151L, ijCallerId);
      try {
        startMethod.invoke(null, startArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Same pattern as notifyStart with a different key constant and method, but here the callback
   * comes first in the parameter list.
   */
  static void notifyStop(Callback callback, long ijCallerId) {
    try {
      Object[] stopArgs = CallHelper.args(ijCallerId ^ 0x2c79ed30cfb1L, callback);
      Method stopMethod = CallHelper.resolve(6401313217832687719L, ijCallerId);
      try {
        stopMethod.invoke(null, stopArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalStateException with a formatted message, so it never returns
   * normally. It uses a fixed key rather than a caller id.
   */
  private static void reportFailure(int index) {
    long key = 56825311265245L;
    String flag = FlowGuard.state();
    String format = decryptString(1401007230 + 9288, -1401007230 - 19811, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decryptString(1401007230 + 9287, -1401007230 - -5652, (int) key);
    // The second format argument is chosen by whether index is 1, but only when the flag is null.
    // Otherwise that argument stays null.
    if (flag == null) {
      if (index == 1) {
        formatArgs[1] = decryptString(1401007230 + 9293, -1401007230 - 7661, (int) key);
      }
      else {
        formatArgs[1] = decryptString(1401007230 + 9286, 1401007230 + 2934, (int) key);
      }
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Decodes and caches the table entry chosen by slot and key. slot ^ key ^ the constant is masked
   * to 16 bits, so callers must pass values that land below nine or the array access throws.
   * Concurrent callers may decode the same slot twice, but each stores the same interned value.
   */
  private static String decryptString(int slot, int salt, final int key) {
    final int index = (slot ^ key ^ 0xFFFFD11E) & 0xFFFF;
    if (decryptedStrings[index] == null) {
      final char[] charArray = encryptedStrings[index].toCharArray();
      final char first = charArray[0];
      int lastByte;
      // The low byte of the entry's first character picks a shift from a fixed 256-entry table.
      switch (first & '\u00ff') {
        case 0: {
          lastByte = 240;
          break;
        }
        case 1: {
          lastByte = 231;
          break;
        }
        case 2: {
          lastByte = 149;
          break;
        }
        case 3: {
          lastByte = 207;
          break;
        }
        case 4: {
          lastByte = 55;
          break;
        }
        case 5: {
          lastByte = 52;
          break;
        }
        case 6: {
          lastByte = 117;
          break;
        }
        case 7: {
          lastByte = 178;
          break;
        }
        case 8: {
          lastByte = 157;
          break;
        }
        case 9: {
          lastByte = 243;
          break;
        }
        case 10: {
          lastByte = 66;
          break;
        }
        case 11: {
          lastByte = 6;
          break;
        }
        case 12: {
          lastByte = 0;
          break;
        }
        case 13: {
          lastByte = 181;
          break;
        }
        case 14: {
          lastByte = 185;
          break;
        }
        case 15: {
          lastByte = 93;
          break;
        }
        case 16: {
          lastByte = 23;
          break;
        }
        case 17: {
          lastByte = 103;
          break;
        }
        case 18: {
          lastByte = 68;
          break;
        }
        case 19: {
          lastByte = 241;
          break;
        }
        case 20: {
          lastByte = 126;
          break;
        }
        case 21: {
          lastByte = 48;
          break;
        }
        case 22: {
          lastByte = 92;
          break;
        }
        case 23: {
          lastByte = 253;
          break;
        }
        case 24: {
          lastByte = 50;
          break;
        }
        case 25: {
          lastByte = 182;
          break;
        }
        case 26: {
          lastByte = 204;
          break;
        }
        case 27: {
          lastByte = 153;
          break;
        }
        case 28: {
          lastByte = 131;
          break;
        }
        case 29: {
          lastByte = 175;
          break;
        }
        case 30: {
          lastByte = 121;
          break;
        }
        case 31: {
          lastByte = 211;
          break;
        }
        case 32: {
          lastByte = 205;
          break;
        }
        case 33: {
          lastByte = 225;
          break;
        }
        case 34: {
          lastByte = 142;
          break;
        }
        case 35: {
          lastByte = 171;
          break;
        }
        case 36: {
          lastByte = 74;
          break;
        }
        case 37: {
          lastByte = 140;
          break;
        }
        case 38: {
          lastByte = 188;
          break;
        }
        case 39: {
          lastByte = 22;
          break;
        }
        case 40: {
          lastByte = 141;
          break;
        }
        case 41: {
          lastByte = 163;
          break;
        }
        case 42: {
          lastByte = 71;
          break;
        }
        case 43: {
          lastByte = 199;
          break;
        }
        case 44: {
          lastByte = 209;
          break;
        }
        case 45: {
          lastByte = 19;
          break;
        }
        case 46: {
          lastByte = 238;
          break;
        }
        case 47: {
          lastByte = 245;
          break;
        }
        case 48: {
          lastByte = 147;
          break;
        }
        case 49: {
          lastByte = 53;
          break;
        }
        case 50: {
          lastByte = 38;
          break;
        }
        case 51: {
          lastByte = 14;
          break;
        }
        case 52: {
          lastByte = 80;
          break;
        }
        case 53: {
          lastByte = 168;
          break;
        }
        case 54: {
          lastByte = 214;
          break;
        }
        case 55: {
          lastByte = 217;
          break;
        }
        case 56: {
          lastByte = 18;
          break;
        }
        case 57: {
          lastByte = 49;
          break;
        }
        case 58: {
          lastByte = 82;
          break;
        }
        case 59: {
          lastByte = 32;
          break;
        }
        case 60: {
          lastByte = 47;
          break;
        }
        case 61: {
          lastByte = 67;
          break;
        }
        case 62: {
          lastByte = 158;
          break;
        }
        case 63: {
          lastByte = 148;
          break;
        }
        case 64: {
          lastByte = 161;
          break;
        }
        case 65: {
          lastByte = 3;
          break;
        }
        case 66: {
          lastByte = 184;
          break;
        }
        case 67: {
          lastByte = 95;
          break;
        }
        case 68: {
          lastByte = 73;
          break;
        }
        case 69: {
          lastByte = 242;
          break;
        }
        case 70: {
          lastByte = 28;
          break;
        }
        case 71: {
          lastByte = 58;
          break;
        }
        case 72: {
          lastByte = 194;
          break;
        }
        case 73: {
          lastByte = 94;
          break;
        }
        case 74: {
          lastByte = 135;
          break;
        }
        case 75: {
          lastByte = 91;
          break;
        }
        case 76: {
          lastByte = 42;
          break;
        }
        case 77: {
          lastByte = 29;
          break;
        }
        case 78: {
          lastByte = 69;
          break;
        }
        case 79: {
          lastByte = 63;
          break;
        }
        case 80: {
          lastByte = 137;
          break;
        }
        case 81: {
          lastByte = 129;
          break;
        }
        case 82: {
          lastByte = 248;
          break;
        }
        case 83: {
          lastByte = 138;
          break;
        }
        case 84: {
          lastByte = 249;
          break;
        }
        case 85: {
          lastByte = 127;
          break;
        }
        case 86: {
          lastByte = 215;
          break;
        }
        case 87: {
          lastByte = 26;
          break;
        }
        case 88: {
          lastByte = 4;
          break;
        }
        case 89: {
          lastByte = 112;
          break;
        }
        case 90: {
          lastByte = 17;
          break;
        }
        case 91: {
          lastByte = 36;
          break;
        }
        case 92: {
          lastByte = 64;
          break;
        }
        case 93: {
          lastByte = 1;
          break;
        }
        case 94: {
          lastByte = 202;
          break;
        }
        case 95: {
          lastByte = 122;
          break;
        }
        case 96: {
          lastByte = 39;
          break;
        }
        case 97: {
          lastByte = 78;
          break;
        }
        case 98: {
          lastByte = 84;
          break;
        }
        case 99: {
          lastByte = 156;
          break;
        }
        case 100: {
          lastByte = 40;
          break;
        }
        case 101: {
          lastByte = 9;
          break;
        }
        case 102: {
          lastByte = 179;
          break;
        }
        case 103: {
          lastByte = 111;
          break;
        }
        case 104: {
          lastByte = 105;
          break;
        }
        case 105: {
          lastByte = 224;
          break;
        }
        case 106: {
          lastByte = 151;
          break;
        }
        case 107: {
          lastByte = 16;
          break;
        }
        case 108: {
          lastByte = 98;
          break;
        }
        case 109: {
          lastByte = 183;
          break;
        }
        case 110: {
          lastByte = 190;
          break;
        }
        case 111: {
          lastByte = 160;
          break;
        }
        case 112: {
          lastByte = 192;
          break;
        }
        case 113: {
          lastByte = 206;
          break;
        }
        case 114: {
          lastByte = 244;
          break;
        }
        case 115: {
          lastByte = 116;
          break;
        }
        case 116: {
          lastByte = 77;
          break;
        }
        case 117: {
          lastByte = 76;
          break;
        }
        case 118: {
          lastByte = 89;
          break;
        }
        case 119: {
          lastByte = 173;
          break;
        }
        case 120: {
          lastByte = 166;
          break;
        }
        case 121: {
          lastByte = 177;
          break;
        }
        case 122: {
          lastByte = 107;
          break;
        }
        case 123: {
          lastByte = 75;
          break;
        }
        case 124: {
          lastByte = 118;
          break;
        }
        case 125: {
          lastByte = 186;
          break;
        }
        case 126: {
          lastByte = 21;
          break;
        }
        case 127: {
          lastByte = 35;
          break;
        }
        case 128: {
          lastByte = 176;
          break;
        }
        case 129: {
          lastByte = 46;
          break;
        }
        case 130: {
          lastByte = 165;
          break;
        }
        case 131: {
          lastByte = 208;
          break;
        }
        case 132: {
          lastByte = 12;
          break;
        }
        case 133: {
          lastByte = 216;
          break;
        }
        case 134: {
          lastByte = 233;
          break;
        }
        case 135: {
          lastByte = 102;
          break;
        }
        case 136: {
          lastByte = 34;
          break;
        }
        case 137: {
          lastByte = 167;
          break;
        }
        case 138: {
          lastByte = 196;
          break;
        }
        case 139: {
          lastByte = 124;
          break;
        }
        case 140: {
          lastByte = 220;
          break;
        }
        case 141: {
          lastByte = 44;
          break;
        }
        case 142: {
          lastByte = 247;
          break;
        }
        case 143: {
          lastByte = 236;
          break;
        }
        case 144: {
          lastByte = 169;
          break;
        }
        case 145: {
          lastByte = 90;
          break;
        }
        case 146: {
          lastByte = 255;
          break;
        }
        case 147: {
          lastByte = 123;
          break;
        }
        case 148: {
          lastByte = 72;
          break;
        }
        case 149: {
          lastByte = 222;
          break;
        }
        case 150: {
          lastByte = 254;
          break;
        }
        case 151: {
          lastByte = 130;
          break;
        }
        case 152: {
          lastByte = 229;
          break;
        }
        case 153: {
          lastByte = 62;
          break;
        }
        case 154: {
          lastByte = 212;
          break;
        }
        case 155: {
          lastByte = 87;
          break;
        }
        case 156: {
          lastByte = 187;
          break;
        }
        case 157: {
          lastByte = 227;
          break;
        }
        case 158: {
          lastByte = 60;
          break;
        }
        case 159: {
          lastByte = 232;
          break;
        }
        case 160: {
          lastByte = 228;
          break;
        }
        case 161: {
          lastByte = 174;
          break;
        }
        case 162: {
          lastByte = 200;
          break;
        }
        case 163: {
          lastByte = 252;
          break;
        }
        case 164: {
          lastByte = 155;
          break;
        }
        case 165: {
          lastByte = 230;
          break;
        }
        case 166: {
          lastByte = 162;
          break;
        }
        case 167: {
          lastByte = 203;
          break;
        }
        case 168: {
          lastByte = 13;
          break;
        }
        case 169: {
          lastByte = 10;
          break;
        }
        case 170: {
          lastByte = 101;
          break;
        }
        case 171: {
          lastByte = 11;
          break;
        }
        case 172: {
          lastByte = 25;
          break;
        }
        case 173: {
          lastByte = 65;
          break;
        }
        case 174: {
          lastByte = 170;
          break;
        }
        case 175: {
          lastByte = 136;
          break;
        }
        case 176: {
          lastByte = 210;
          break;
        }
        case 177: {
          lastByte = 114;
          break;
        }
        case 178: {
          lastByte = 119;
          break;
        }
        case 179: {
          lastByte = 37;
          break;
        }
        case 180: {
          lastByte = 41;
          break;
        }
        case 181: {
          lastByte = 226;
          break;
        }
        case 182: {
          lastByte = 125;
          break;
        }
        case 183: {
          lastByte = 104;
          break;
        }
        case 184: {
          lastByte = 45;
          break;
        }
        case 185: {
          lastByte = 152;
          break;
        }
        case 186: {
          lastByte = 146;
          break;
        }
        case 187: {
          lastByte = 108;
          break;
        }
        case 188: {
          lastByte = 96;
          break;
        }
        case 189: {
          lastByte = 70;
          break;
        }
        case 190: {
          lastByte = 51;
          break;
        }
        case 191: {
          lastByte = 20;
          break;
        }
        case 192: {
          lastByte = 195;
          break;
        }
        case 193: {
          lastByte = 33;
          break;
        }
        case 194: {
          lastByte = 128;
          break;
        }
        case 195: {
          lastByte = 218;
          break;
        }
        case 196: {
          lastByte = 133;
          break;
        }
        case 197: {
          lastByte = 30;
          break;
        }
        case 198: {
          lastByte = 31;
          break;
        }
        case 199: {
          lastByte = 43;
          break;
        }
        case 200: {
          lastByte = 213;
          break;
        }
        case 201: {
          lastByte = 180;
          break;
        }
        case 202: {
          lastByte = 150;
          break;
        }
        case 203: {
          lastByte = 110;
          break;
        }
        case 204: {
          lastByte = 223;
          break;
        }
        case 205: {
          lastByte = 234;
          break;
        }
        case 206: {
          lastByte = 246;
          break;
        }
        case 207: {
          lastByte = 27;
          break;
        }
        case 208: {
          lastByte = 100;
          break;
        }
        case 209: {
          lastByte = 237;
          break;
        }
        case 210: {
          lastByte = 189;
          break;
        }
        case 211: {
          lastByte = 5;
          break;
        }
        case 212: {
          lastByte = 132;
          break;
        }
        case 213: {
          lastByte = 109;
          break;
        }
        case 214: {
          lastByte = 191;
          break;
        }
        case 215: {
          lastByte = 113;
          break;
        }
        case 216: {
          lastByte = 159;
          break;
        }
        case 217: {
          lastByte = 2;
          break;
        }
        case 218: {
          lastByte = 197;
          break;
        }
        case 219: {
          lastByte = 221;
          break;
        }
        case 220: {
          lastByte = 86;
          break;
        }
        case 221: {
          lastByte = 115;
          break;
        }
        case 222: {
          lastByte = 134;
          break;
        }
        case 223: {
          lastByte = 56;
          break;
        }
        case 224: {
          lastByte = 250;
          break;
        }
        case 225: {
          lastByte = 88;
          break;
        }
        case 226: {
          lastByte = 8;
          break;
        }
        case 227: {
          lastByte = 198;
          break;
        }
        case 228: {
          lastByte = 239;
          break;
        }
        case 229: {
          lastByte = 144;
          break;
        }
        case 230: {
          lastByte = 59;
          break;
        }
        case 231: {
          lastByte = 143;
          break;
        }
        case 232: {
          lastByte = 154;
          break;
        }
        case 233: {
          lastByte = 201;
          break;
        }
        case 234: {
          lastByte = 219;
          break;
        }
        case 235: {
          lastByte = 172;
          break;
        }
        case 236: {
          lastByte = 79;
          break;
        }
        case 237: {
          lastByte = 97;
          break;
        }
        case 238: {
          lastByte = 24;
          break;
        }
        case 239: {
          lastByte = 54;
          break;
        }
        case 240: {
          lastByte = 145;
          break;
        }
        case 241: {
          lastByte = 99;
          break;
        }
        case 242: {
          lastByte = 251;
          break;
        }
        case 243: {
          lastByte = 139;
          break;
        }
        case 244: {
          lastByte = 83;
          break;
        }
        case 245: {
          lastByte = 61;
          break;
        }
        case 246: {
          lastByte = 235;
          break;
        }
        case 247: {
          lastByte = 120;
          break;
        }
        case 248: {
          lastByte = 193;
          break;
        }
        case 249: {
          lastByte = 7;
          break;
        }
        case 250: {
          lastByte = 81;
          break;
        }
        case 251: {
          lastByte = 15;
          break;
        }
        case 252: {
          lastByte = 164;
          break;
        }
        case 253: {
          lastByte = 85;
          break;
        }
        case 254: {
          lastByte = 57;
          break;
        }
        default: {
          lastByte = 106;
          break;
        }
      }
      int shift = lastByte;
      // salt ^ key supplies two starting keys: its low byte for even positions and its second byte
      // for odd positions. Each has the shift subtracted, modulo 256. For example, a low byte of
      // 16 with a shift of 40 gives -24, which is corrected to 232.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xFF) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < charArray.length; ++i) {
        final char current = charArray[i];
        if (i % 2 == 0) {
          charArray[i] = (char)(current ^ evenKey);
          // Each key rotates right by 3 within eight bits and mixes in the character just decoded,
          // so every character depends on all earlier ones at the same parity. For example, 232
          // rotates to 29 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
        }
        else {
          charArray[i] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
        }
      }
      // Interned and stored so later calls with the same slot return this value directly.
      decryptedStrings[index] = new String(charArray).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Throws any Throwable unchecked. At call sites T is taken as RuntimeException, so checked
   * exceptions need no throws clause. The declared return type lets callers write throw rethrow(x)
   * to satisfy flow analysis, although the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
