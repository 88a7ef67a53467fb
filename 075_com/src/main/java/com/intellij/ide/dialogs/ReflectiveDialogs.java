/*
 * Drives a modal, multi-step dialog flow for one client handle. Almost every step resolves a
 * method at run time through ReflectionBridge.resolve from a numeric id and a long key, then
 * invokes it with an argument array built by ReflectionBridge.args. openDialog derives a family of
 * per-step keys by XOR-ing its token with fixed constants, and passes some of them on split into
 * an 8-bit, a 32-bit and a 24-bit part, which the static helpers rebuild into one long before
 * deriving their own keys. The test-mode flag from NotificationBridge, read once per call, decides
 * which branches run. Short texts come from a packed table that the static initializer unpacks
 * once and decodeString then decodes lazily, one slot at a time.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.remote.ClientSession3;
import com.intellij.ide.remote.RemoteContext;
import com.intellij.ide.remote.RemoteDescriptor;
import com.intellij.ide.stats.eventlog.EventData;
import com.intellij.jba.activity.ActivityEntry;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance state: each method takes everything it needs as arguments, and only the two
 * static string arrays are shared, across all calls.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class ReflectiveDialogs implements DialogLauncher {
  /**
   * Raw table entries produced by the static initializer, indexed by the slot that decodeString
   * computes; the table has nine entries.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded text, the same length as encodedStrings; a null entry means the slot
   * has not been decoded yet, and each slot is written once and then only read.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: two parts of length-prefixed chunks, each char xor-ed with a per-part key and a rotating mask.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk; each later chunk's length is read from the character that follows
    // the previous chunk.
    char chunkLength = '\u0015';
    int offset = -1;
    // XOR key for the first part; the reset below switches it to 6 for the second part.
    int xorKey = 108;
    boolean lastPart = false;
    while (true) {
      // Steps past the length character so the chunk starts just after it; because offset begins
      // at -1, the first chunk starts at position 0.
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters and restarts at index 0 for each chunk; for example,
        // index 9 gives 9 % 7 = 2 and mask 3, so in the first part that character is XOR-ed with
        // 108 ^ 3 = 111.
        switch (index % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 56;
            break;
          case 2:
            mask = 3;
            break;
          case 3:
            mask = 66;
            break;
          case 4:
            mask = 127;
            break;
          case 5:
            mask = 113;
            break;
          default:
            mask = 54;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Entries are stored in the order their chunks appear, first part before second, and
      // interned so that equal text shares one instance.
      decoded[count++] = new String(chars).intern();
      // Moves offset onto the next length character; a position past the end means the current
      // part is used up.
      offset += chunkLength;
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Only the end of the second part ends the loop; after the first part, the state below is
      // reset and the loop starts over on new data.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0013';
      offset = -1;
      xorKey = 6;
      lastPart = true;
    }
    encodedStrings = decoded;
    // Starts with every slot null, so decodeString fills each slot on first use.
    decodedStrings = new String[9];
  }

  /**
   * Runs the flow for one client: it opens a session, builds the project dialog and asks for
   * confirmation, then optionally shows a process dialog and registers a channel, then optionally
   * shows a message and closes the project dialog. Every method is resolved with the same token,
   * so the token both seeds all per-step keys and, through its sign, picks branches below.
   */
  @Override
  public void openDialog(ClientHandle clientHandle, long token) {
    try {
      // Each step gets its own key, the token XOR-ed with a constant of at most 48 bits, so the
      // top 16 bits of every derived key equal those of the token.
      long sessionKey = token ^ 0x1a94e3c3eea8L;
      long dialogKey = token ^ 0x556ff453a252L;
      // Splits the key into the top 8 bits, bits 55 to 24 and the low 24 bits; for 0x123456789ABC
      // this gives high 0, mid 0x123456 and low 0x789ABC, from which the helpers rebuild exactly
      // the same long.
      int dialogKeyHigh = (int)(dialogKey >>> 56);
      int dialogKeyMid = (int)(dialogKey << 8 >>> 32);
      int dialogKeyLow = (int)(dialogKey << 40 >>> 40);
      long confirmKey = token ^ 0x32cedaeba456L;
      long closeKey = token ^ 0x6ebd8d535e9aL;
      long fallbackKey = token ^ 0x20aa72f2387eL;
      int fallbackKeyHigh = (int)(fallbackKey >>> 56);
      int fallbackKeyMid = (int)(fallbackKey << 8 >>> 32);
      int fallbackKeyLow = (int)(fallbackKey << 40 >>> 40);
      long windowKey = token ^ 0x4df776cf759cL;
      int windowKeyHigh = (int)(windowKey >>> 56);
      int windowKeyMid = (int)(windowKey << 8 >>> 32);
      int windowKeyLow = (int)(windowKey << 40 >>> 40);
      long showKey = token ^ 0x27e08d162f5eL;
      long enabledKey = token ^ 0x124bfdfecd65L;
      int enabledKeyHigh = (int)(enabledKey >>> 56);
      int enabledKeyMid = (int)(enabledKey << 8 >>> 32);
      int enabledKeyLow = (int)(enabledKey << 40 >>> 40);
      long channelLookupKey = token ^ 0x5edbaaed68bbL;
      long contextKey = token ^ 0x162ba06ca785L;
      long messageCheckKey = token ^ 0x5ee456dbca7cL;
      int messageCheckKeyHigh = (int)(messageCheckKey >>> 56);
      int messageCheckKeyMid = (int)(messageCheckKey << 8 >>> 32);
      int messageCheckKeyLow = (int)(messageCheckKey << 40 >>> 40);
      long messageTextKey = token ^ 0x6d28abe75737L;
      long messageDialogKey = token ^ 0x4ae87dde80ddL;

      Object[] sessionArgs = ReflectionBridge.args(sessionKey);
      // Invoked statically with a null receiver; the session it returns is the receiver of the
      // confirmation step.
      Method sessionMethod = ReflectionBridge.resolve(2863297069150167225L, token);
      ClientSession3 session;
      try {
        session = (ClientSession3)sessionMethod.invoke(null, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once, so every branch in this call sees the same value.
      final boolean testModeActive = NotificationBridge.getTestMode();

      // The high part is cast to byte, so only its 8 bits travel; the receiver rebuilds the full
      // key from the three parts.
      Object[] dialogArgs = ReflectionBridge.args((byte)dialogKeyHigh, clientHandle, dialogKeyMid, dialogKeyLow);
      Method dialogMethod = ReflectionBridge.resolve(2698607600763644910L, token);
      ProjectDialog pd;
      try {
        pd = (ProjectDialog)dialogMethod.invoke(null, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] confirmArgs = ReflectionBridge.args(confirmKey);
      Method confirmMethod = ReflectionBridge.resolve(2834499421091916575L, token);
      boolean confirmed;
      try {
        // Asked of the session with its own key; the Boolean is unboxed, so a null result would
        // surface as a NullPointerException through the outer catch.
        confirmed = (Boolean)confirmMethod.invoke(session, confirmArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // In test mode, a confirmed session closes the project dialog and ends the call at once; an
      // unconfirmed one gets a second chance through the static fallback, whose answer replaces
      // confirmed.
      if (testModeActive) {
        if (confirmed) {
          Object[] closeArgs = ReflectionBridge.args(closeKey);
          Method closeMethod = ReflectionBridge.resolve(2698701501649919025L, token);
          try {
            closeMethod.invoke(pd, closeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        // The fallback takes only the split key, with no handle or session.
        Object[] fallbackArgs = ReflectionBridge.args((byte)fallbackKeyHigh, fallbackKeyMid, fallbackKeyLow);
        Method fallbackMethod = ReflectionBridge.resolve(2616405698535019785L, token);
        try {
          confirmed = (Boolean)fallbackMethod.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Only a flow confirmed here, directly or through the fallback, shows the process dialog;
      // otherwise control goes straight to the message step.
      if (confirmed) {
        Object[] windowArgs = ReflectionBridge.args(clientHandle, (byte)windowKeyHigh, windowKeyMid, windowKeyLow);
        Method windowMethod = ReflectionBridge.resolve(2698732282874049608L, token);
        ProcessDialog processDialog;
        try {
          processDialog = (ProcessDialog)windowMethod.invoke(null, windowArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] showArgs = ReflectionBridge.args(showKey);
        Method showMethod = ReflectionBridge.resolve(2697698258764850917L, token);
        try {
          // The enabled flag, the exit code and the channel are all read only after this show call
          // returns.
          showMethod.invoke(processDialog, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Unlike the confirmation, this flag comes from a static call that takes the handle and
        // the split key, in byte, handle, int, int order.
        Object[] enabledArgs = ReflectionBridge.args((byte)enabledKeyHigh, clientHandle, enabledKeyMid, enabledKeyLow);
        Method enabledMethod = ReflectionBridge.resolve(2697753475556657042L, token);
        boolean dialogEnabled;
        try {
          dialogEnabled = (Boolean)enabledMethod.invoke(null, enabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // An exit code of 3 ends the flow here
        if (token > 0L) {
          if (testModeActive) {
            if (dialogEnabled) {
              return;
            }
            if (processDialog.getExitCode() == 3) {
              return;
            }
          }
        }
        else if (dialogEnabled == testModeActive) {
          return;
        }

        Object[] channelArgs = ReflectionBridge.args(channelLookupKey);
        Method channelMethod = ReflectionBridge.resolve(2697847967952593662L, token);
        Object channelResult;
        try {
          channelResult = channelMethod.invoke(processDialog, channelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // May be null; only the test-mode branch below checks it.
        final ChannelKey channel = (ChannelKey)channelResult;

        // Channel registration and this close happen only in test mode with a positive token.
        if (testModeActive && token > 0L) {
          if (channel != null) {
            Object[] startedArgs = ReflectionBridge.args(contextKey);
            Method startedMethod = ReflectionBridge.resolve(2862694378434999011L, token);
            Object started;
            try {
              // Uses the same id and contextKey as the later remote-context lookup, so both fetch
              // the same kind of object from the handle.
              started = startedMethod.invoke(clientHandle, startedArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The fetched object is first passed through a static call; the mapping call and then
            // the consuming call run on the results, in that order.
            Object[] wrapArgs = ReflectionBridge.args(started);
            Method wrapMethod = ReflectionBridge.resolve(2835512923852724790L, token);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(null, wrapArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Handed to the wrapped object: for each context it receives, it builds a factory
            // through a method on the captured project dialog pd, using a fixed key rather than
            // one derived from the token.
            Object[] mapArgs = ReflectionBridge.args((Function<RemoteContext, RemoteFactory>)context -> {
              try {
                long lambdaKey = 31142011584348L;
                long factoryKey = lambdaKey ^ 0x780bc459ce50L;
                Object[] factoryArgs = ReflectionBridge.args(context, (byte)(int)(factoryKey >>> 56),
                                                             (int)(factoryKey << 8 >>> 32), (int)(factoryKey << 40 >>> 40));
                Method factoryMethod = ReflectionBridge.resolve(-4829215671854583474L, lambdaKey);
                try {
                  return (RemoteFactory)factoryMethod.invoke(pd, factoryArgs);
                }
                catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
              catch (Throwable t) {
                // Lambdas cannot throw checked exceptions, so failures leave through sneakyThrow
                // and keep their original type.
                throw sneakyThrow(t);
              }
            });
            Method mapMethod = ReflectionBridge.resolve(2830015267477547142L, token);
            Object mapped;
            try {
              mapped = mapMethod.invoke(wrapped, mapArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Gives each factory produced by the mapping step the captured channel together with a
            // fixed derived key; channel is final so the lambda can capture it.
            Object[] consumeArgs = ReflectionBridge.args((Consumer<RemoteFactory>)remoteFactory -> {
              try {
                long lambdaKey = 77570698788404L;
                Object[] registerArgs = ReflectionBridge.args(channel, lambdaKey ^ 0x5173cf662d10L);
                Method registerMethod = ReflectionBridge.resolve(4436808039403156053L, lambdaKey);
                try {
                  registerMethod.invoke(remoteFactory, registerArgs);
                }
                catch (InvocationTargetException invocationError) {
                  throw invocationError.getTargetException();
                }
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            Method consumeMethod = ReflectionBridge.resolve(2830073733432378412L, token);
            try {
              consumeMethod.invoke(mapped, consumeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Closes the project dialog whether or not a channel was found.
          Object[] closeArgs = ReflectionBridge.args(closeKey);
          Method closeMethod = ReflectionBridge.resolve(2698701501649919025L, token);
          try {
            closeMethod.invoke(pd, closeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Confirmed test-mode flows end here, so in test mode the message step below runs only
        // when confirmation and the fallback both said no.
        if (testModeActive) {
          return;
        }
      }

      // Fetches the remote context from the handle; it feeds both the test-mode check and the
      // message text.
      Object[] remoteArgs = ReflectionBridge.args(contextKey);
      Method remoteMethod = ReflectionBridge.resolve(2862694378434999011L, token);
      final RemoteContext remote;
      try {
        remote = (RemoteContext)remoteMethod.invoke(clientHandle, remoteArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Asks again for the same enabled flag, with the same key parts as before.
      Object[] messageEnabledArgs = ReflectionBridge.args((byte)enabledKeyHigh, clientHandle, enabledKeyMid, enabledKeyLow);
      Method messageEnabledMethod = ReflectionBridge.resolve(2697753475556657042L, token);
      boolean showMessage;
      try {
        showMessage = (Boolean)messageEnabledMethod.invoke(null, messageEnabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // In test mode the flag is in effect inverted: true becomes false, and false defers to a
      // static check on the remote context. Outside test mode the flag is used as it is returned.
      if (testModeActive) {
        if (showMessage) {
          showMessage = false;
        }
        else {
          Object[] checkArgs = ReflectionBridge.args((byte)messageCheckKeyHigh, messageCheckKeyMid, remote, messageCheckKeyLow);
          Method checkMethod = ReflectionBridge.resolve(2616507591444191859L, token);
          Boolean checked;
          try {
            checked = (Boolean)checkMethod.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unboxing the Boolean means a null check result would throw a NullPointerException
          // here.
          showMessage = checked;
        }
      }
      if (showMessage) {
        Object[] textArgs = ReflectionBridge.args(messageTextKey, remote);
        Method textMethod = ReflectionBridge.resolve(2861157102597495070L, token);
        String exec;
        try {
          exec = (String)textMethod.invoke(clientHandle, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The message dialog gets its own token-derived key and the text fetched from the handle,
        // and is shown at once.
        new MessageDialog(messageDialogKey, exec).show();
      }

      // This final close runs whether or not the message was shown.
      Object[] closeArgs = ReflectionBridge.args(closeKey);
      Method closeMethod = ReflectionBridge.resolve(2698701501649919025L, token);
      try {
        closeMethod.invoke(pd, closeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns a flag for the handle by chaining calls. An object fetched from the handle is wrapped
   * by a static call, then mapped three times with functions, and a last call on the result
   * supplies false as the default value.
   */
  private static boolean isEnabledFor(byte keyHigh, ClientHandle clientHandle, int keyMid, int keyLow) {
    try {
      // Rebuilds the 64-bit key: the high byte goes into bits 63 to 56, mid into bits 55 to 24 and
      // low into bits 23 to 0. The shifts push each part's sign extension out of the long, so a
      // byte of -1 still contributes only 0xFF at the top.
      long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      Object[] startedArgs = ReflectionBridge.args(key ^ 0x4605d926ae0L);
      Method startedMethod = ReflectionBridge.resolve(-1522419992251924602L, key);
      Object started;
      try {
        started = startedMethod.invoke(clientHandle, startedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] factoryArgs = ReflectionBridge.args(started);
      Method factoryMethod = ReflectionBridge.resolve(-1568148012700821677L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // First mapping step: for each remote context, it looks up a descriptor through a method on
      // the captured handle.
      Object[] descriptorArgs = ReflectionBridge.args((Function<RemoteContext, RemoteDescriptor>)context -> {
        try {
          long lambdaKey = 87830870703026L;
          long descriptorKey = lambdaKey ^ 0x4d1a5ea4d9eeL;
          Object[] lookupArgs = ReflectionBridge.args((byte)(int)(descriptorKey >>> 56), (int)(descriptorKey << 8 >>> 32),
                                                      (int)(descriptorKey << 40 >>> 40), context);
          Method lookupMethod = ReflectionBridge.resolve(4237211889424458241L, lambdaKey);
          try {
            return (RemoteDescriptor)lookupMethod.invoke(clientHandle, lookupArgs);
          }
          catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The same id is resolved for all three mapping steps; each applies to the previous result
      // with a different function.
      Method descriptorMethod = ReflectionBridge.resolve(-1575369609915095581L, key);
      Object descriptors;
      try {
        descriptors = descriptorMethod.invoke(factory, descriptorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second mapping step: turns each descriptor into an activity entry through a call on the
      // descriptor itself.
      Object[] entryArgs = ReflectionBridge.args((Function<RemoteDescriptor, ActivityEntry>)descriptor -> {
        try {
          long lambdaKey = 110470908523053L;
          Object[] lookupArgs = ReflectionBridge.args(lambdaKey ^ 0x7d397633a75L);
          Method lookupMethod = ReflectionBridge.resolve(-5499983303978978755L, lambdaKey);
          try {
            return (ActivityEntry)lookupMethod.invoke(descriptor, lookupArgs);
          }
          catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method entryMethod = ReflectionBridge.resolve(-1575369609915095581L, key);
      Object entry0;
      try {
        entry0 = entryMethod.invoke(descriptors, entryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Third mapping step: reads a Boolean from the entry and inverts it in test mode, so a value
      // that is true outside test mode becomes false inside it.
      Object[] flagArgs = ReflectionBridge.args((Function<ActivityEntry, Boolean>)entry -> {
        try {
          long lambdaKey = 28840346431315L;
          long flagKey = lambdaKey ^ 0x4a4fa11ecdfbL;
          // The mode is read each time this function runs, not once for the whole chain.
          boolean testModeActive = NotificationBridge.getTestMode();
          boolean value0;
          Object[] valueArgs = ReflectionBridge.args(flagKey);
          Method valueMethod = ReflectionBridge.resolve(-5895400902655018069L, lambdaKey);
          try {
            value0 = (Boolean)valueMethod.invoke(entry, valueArgs);
          }
          catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          if (testModeActive) {
            value0 = !value0;
          }
          return value0;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method flagMethod = ReflectionBridge.resolve(-1575369609915095581L, key);
      Object flags;
      try {
        flags = flagMethod.invoke(entry0, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean false is the fallback value; the final cast unboxes, so a null result would
      // surface as a NullPointerException through sneakyThrow.
      Object[] orElseArgs = ReflectionBridge.args(Boolean.valueOf(false));
      Method orElseMethod = ReflectionBridge.resolve(-1651856940549345887L, key);
      Object value;
      try {
        value = orElseMethod.invoke(flags, orElseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)value;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the process window from the rebuilt key XOR-ed with a constant. Packing gives the
   * natural size; the width is then raised to at least 670 and the height kept, so a 500 by 300
   * window becomes 670 by 300 and an 800-wide one stays as packed. It is made modal and
   * non-resizable, so the user cannot shrink it below that width.
   */
  private static ProcessDialog createWindow(ClientHandle clientHandle, byte keyHigh, int keyMid, int keyLow) {
    ProcessDialog dialog = new ProcessDialog(((long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40) ^ 0x4a7bc7cc6292L, clientHandle);
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize((670 > size.width) ? 670 : size.width, size.height);
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  /**
   * Creates the modal project dialog and sets its title from a reflective text lookup. Depending
   * on the middle key part and the mode, it then either reports a width or applies a size of at
   * least 800 by 540 scaled units.
   */
  private static @NotNull ProjectDialog firstInvocationOfTask(byte keyHigh, ClientHandle clientHandle, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      long dialogKey = key ^ 0x5a7a6b8444cdL;
      long titleKey = key ^ 0x7ea5d8eb2397L;
      ProjectDialog pd = new ProjectDialog(dialogKey, clientHandle);
      pd.setModal(true);
      final boolean isNotTestMode = NotificationBridge.isNotTestMode();
      // The title comes from a static call that takes the title key, a table string picked by id
      // and the low 32 bits of the key, and an empty array of further arguments.
      Object[] titleArgs = ReflectionBridge.args(titleKey,
                                                 decodeString(176027010 - 31611, 176027010 - (char)-18738, (int)key), new Object[0]);
      Method titleMethod = ReflectionBridge.resolve(-8800789845955840957L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pd.setTitle(title);
      // Packs before reading the preferred size, so that size reflects the content and the title
      // just set.
      pd.pack();
      final Dimension preferred = pd.getPreferredSize();
      // Floors the preferred size at 800 by 540 after UI scaling; at scale 1.0, a preferred 600 by
      // 700 becomes 800 by 700, and at scale 2.0 the floor is 1600 by 1080.
      preferred.width = Math.max(JBUI.scale(800), preferred.width);
      preferred.height = Math.max(JBUI.scale(540), preferred.height);
      // When the middle key part is zero or negative, the dialog is returned packed and the
      // computed size is not applied.
      if (keyMid <= 0) {
        return pd;
      }
      // Outside test mode, the floored width is only passed to a static call and the size is not
      // applied; only test mode resizes the window and sets its minimum.
      if (isNotTestMode) {
        Object[] reportArgs = ReflectionBridge.args(preferred.width);
        Method reportMethod = ReflectionBridge.resolve(-8709580982502088048L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return pd;
      }
      pd.setSize(preferred.width, preferred.height);
      // JBDimension applies the same UI scaling as JBUI.scale, so this minimum matches the floor
      // used above.
      pd.getWindow().setMinimumSize(new JBDimension(800, 540));
      return pd;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches a text for the handle through a static call with a derived key. When the high key part
   * is non-negative and no text comes back, a static call receives 1; either way the result is
   * returned as it is.
   */
  @Nls
  static @NotNull String getLocalizedText(byte keyHigh, ClientHandle clientHandle, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      long textKey = key ^ 0x234726b86063L;
      Object[] textArgs = ReflectionBridge.args(textKey, clientHandle);
      Method textMethod = ReflectionBridge.resolve(-7842857271448875475L, key);
      String result;
      try {
        result = (String)textMethod.invoke(null, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyHigh >= 0 && result == null) {
        Object[] reportArgs = ReflectionBridge.args(1);
        Method reportMethod = ReflectionBridge.resolve(-7872264946699978895L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a two-button message over parent and returns true only when the chosen button's label
   * equals the continue text. All four texts come from the same resolved static method, each call
   * with textKey and a different table string.
   */
  private static boolean showConfirmation(Component parent, long token) {
    try {
      long textKey = token ^ 0x6c794e42ab6L;
      ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] messageArgs = ReflectionBridge.args(textKey,
                                                   decodeString(1181858190 + (char)-18023, -1181858190 - 24243, (int)token), new Object[0]);
      Method messageMethod = ReflectionBridge.resolve(-8287705088632226462L, token);
      final String message;
      try {
        message = (String)messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title, continue and cancel texts are fetched exactly like the message, differing only
      // in the table string passed.
      Object[] titleArgs = ReflectionBridge.args(textKey,
                                                 decodeString(1181858190 + (char)-18026, 1181858190 + 30831, (int)token), new Object[]{});
      Method titleMethod = ReflectionBridge.resolve(-8287705088632226462L, token);
      final String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] continueArgs = ReflectionBridge.args(textKey,
                                                    decodeString(1181858190 + (char)-18025, -1181858190 + -(char)-17197, (int)token), new Object[0]);
      Method continueMethod = ReflectionBridge.resolve(-8287705088632226462L, token);
      final String continu;
      try {
        continu = (String)continueMethod.invoke(null, continueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cancelArgs = ReflectionBridge.args(textKey,
                                                  decodeString(1181858190 + (char)-18028, 1181858190 + (char)-24947, (int)token), new Object[0]);
      Method cancelMethod = ReflectionBridge.resolve(-8287705088632226462L, token);
      final String cancel;
      try {
        cancel = (String)cancelMethod.invoke(null, cancelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are ordered cancel first, continue second; show returns the chosen button's label,
      // and continu.equals treats a null return as false.
      return continu.equals(new MessageDialogBuilder.Message(title, message)
                              .buttons(new String[]{cancel, continu})
                              .show(null, parent));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key and returns the event data from a single static call that takes the handle
   * and a derived key.
   */
  static EventData getStatus(byte keyHigh, int keyMid, int keyLow, ClientHandle clientHandle) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      Object[] statusArgs = ReflectionBridge.args(clientHandle, key ^ 0x31d3800f581dL);
      Method statusMethod = ReflectionBridge.resolve(-1120467444624510700L, key);
      try {
        return (EventData)statusMethod.invoke(null, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a single static call with the handle and a key derived straight from the token, without
   * the split-key step.
   */
  static void refresh(ClientHandle clientHandle, long token) {
    try {
      Object[] refreshArgs = ReflectionBridge.args(clientHandle, token ^ 0x32150525a34bL);
      Method refreshMethod = ReflectionBridge.resolve(7648164620166661027L, token);
      try {
        refreshMethod.invoke(null, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as refresh, but the key arrives in three parts and the derived key comes before the
   * handle in the argument list.
   */
  static void dispatch(ClientHandle clientHandle, byte keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMid << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      Object[] dispatchArgs = ReflectionBridge.args(key ^ 0x441459789debL, clientHandle);
      Method dispatchMethod = ReflectionBridge.resolve(7162625487854805988L, key);
      try {
        dispatchMethod.invoke(null, dispatchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally: it formats a table string with two arguments and throws an
   * IllegalStateException carrying the result. The second argument is set only in test mode, to
   * one table string for index 1 and another for any other index; outside test mode it stays null.
   */
  private static void notifyListeners(int index) {
    long key = 121820872852526L;
    boolean testModeActive = NotificationBridge.getTestMode();
    // The key is a fixed constant here, so each lookup in this method resolves to a fixed slot.
    String format = decodeString(1579524570 + 6350, 1579524570 + 12637, (int)key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decodeString(1579524570 + 6353, 1579524570 - 4843, (int)key);
    if (testModeActive) {
      if (index == 1) {
        formatArgs[1] = decodeString(1579524570 + 6347, -1579524570 - -3363, (int)key);
      }
      else {
        formatArgs[1] = decodeString(1579524570 + 6352, 1579524570 + 22833, (int)key);
      }
    }
    final String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  // Decodes the table entry selected by id and key once, then serves it from the cache.
  private static String decodeString(int id, int seed, int key) {
    // Mixes id, key and a constant and keeps the low 16 bits, so the same id and key always select
    // the same slot.
    int slot = (id ^ key ^ 0xfffffe83) & 0xffff;
    // A null slot is decoded once; later calls skip straight to the cached text.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first character picks an offset from a 256-entry table; values 0 to
      // 254 each have a case and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 183; break;
        case 1: shift = 211; break;
        case 2: shift = 126; break;
        case 3: shift = 62; break;
        case 4: shift = 25; break;
        case 5: shift = 21; break;
        case 6: shift = 123; break;
        case 7: shift = 178; break;
        case 8: shift = 250; break;
        case 9: shift = 253; break;
        case 10: shift = 50; break;
        case 11: shift = 104; break;
        case 12: shift = 72; break;
        case 13: shift = 56; break;
        case 14: shift = 195; break;
        case 15: shift = 0; break;
        case 16: shift = 39; break;
        case 17: shift = 245; break;
        case 18: shift = 46; break;
        case 19: shift = 160; break;
        case 20: shift = 215; break;
        case 21: shift = 153; break;
        case 22: shift = 202; break;
        case 23: shift = 125; break;
        case 24: shift = 197; break;
        case 25: shift = 49; break;
        case 26: shift = 161; break;
        case 27: shift = 10; break;
        case 28: shift = 138; break;
        case 29: shift = 180; break;
        case 30: shift = 96; break;
        case 31: shift = 118; break;
        case 32: shift = 26; break;
        case 33: shift = 152; break;
        case 34: shift = 204; break;
        case 35: shift = 41; break;
        case 36: shift = 81; break;
        case 37: shift = 57; break;
        case 38: shift = 61; break;
        case 39: shift = 98; break;
        case 40: shift = 4; break;
        case 41: shift = 162; break;
        case 42: shift = 115; break;
        case 43: shift = 210; break;
        case 44: shift = 254; break;
        case 45: shift = 94; break;
        case 46: shift = 7; break;
        case 47: shift = 221; break;
        case 48: shift = 80; break;
        case 49: shift = 16; break;
        case 50: shift = 218; break;
        case 51: shift = 248; break;
        case 52: shift = 167; break;
        case 53: shift = 244; break;
        case 54: shift = 113; break;
        case 55: shift = 90; break;
        case 56: shift = 129; break;
        case 57: shift = 13; break;
        case 58: shift = 17; break;
        case 59: shift = 92; break;
        case 60: shift = 99; break;
        case 61: shift = 208; break;
        case 62: shift = 214; break;
        case 63: shift = 8; break;
        case 64: shift = 146; break;
        case 65: shift = 174; break;
        case 66: shift = 105; break;
        case 67: shift = 2; break;
        case 68: shift = 75; break;
        case 69: shift = 246; break;
        case 70: shift = 249; break;
        case 71: shift = 231; break;
        case 72: shift = 77; break;
        case 73: shift = 132; break;
        case 74: shift = 242; break;
        case 75: shift = 82; break;
        case 76: shift = 185; break;
        case 77: shift = 237; break;
        case 78: shift = 37; break;
        case 79: shift = 18; break;
        case 80: shift = 163; break;
        case 81: shift = 255; break;
        case 82: shift = 144; break;
        case 83: shift = 134; break;
        case 84: shift = 15; break;
        case 85: shift = 159; break;
        case 86: shift = 63; break;
        case 87: shift = 149; break;
        case 88: shift = 238; break;
        case 89: shift = 74; break;
        case 90: shift = 83; break;
        case 91: shift = 33; break;
        case 92: shift = 226; break;
        case 93: shift = 133; break;
        case 94: shift = 27; break;
        case 95: shift = 87; break;
        case 96: shift = 171; break;
        case 97: shift = 44; break;
        case 98: shift = 36; break;
        case 99: shift = 70; break;
        case 100: shift = 122; break;
        case 101: shift = 53; break;
        case 102: shift = 209; break;
        case 103: shift = 48; break;
        case 104: shift = 110; break;
        case 105: shift = 150; break;
        case 106: shift = 222; break;
        case 107: shift = 196; break;
        case 108: shift = 170; break;
        case 109: shift = 111; break;
        case 110: shift = 232; break;
        case 111: shift = 32; break;
        case 112: shift = 65; break;
        case 113: shift = 71; break;
        case 114: shift = 12; break;
        case 115: shift = 176; break;
        case 116: shift = 112; break;
        case 117: shift = 47; break;
        case 118: shift = 169; break;
        case 119: shift = 121; break;
        case 120: shift = 60; break;
        case 121: shift = 233; break;
        case 122: shift = 148; break;
        case 123: shift = 30; break;
        case 124: shift = 234; break;
        case 125: shift = 247; break;
        case 126: shift = 101; break;
        case 127: shift = 95; break;
        case 128: shift = 205; break;
        case 129: shift = 29; break;
        case 130: shift = 193; break;
        case 131: shift = 31; break;
        case 132: shift = 201; break;
        case 133: shift = 182; break;
        case 134: shift = 88; break;
        case 135: shift = 239; break;
        case 136: shift = 52; break;
        case 137: shift = 220; break;
        case 138: shift = 43; break;
        case 139: shift = 51; break;
        case 140: shift = 73; break;
        case 141: shift = 188; break;
        case 142: shift = 139; break;
        case 143: shift = 184; break;
        case 144: shift = 85; break;
        case 145: shift = 24; break;
        case 146: shift = 164; break;
        case 147: shift = 67; break;
        case 148: shift = 54; break;
        case 149: shift = 219; break;
        case 150: shift = 66; break;
        case 151: shift = 136; break;
        case 152: shift = 131; break;
        case 153: shift = 40; break;
        case 154: shift = 119; break;
        case 155: shift = 130; break;
        case 156: shift = 117; break;
        case 157: shift = 229; break;
        case 158: shift = 9; break;
        case 159: shift = 236; break;
        case 160: shift = 243; break;
        case 161: shift = 166; break;
        case 162: shift = 45; break;
        case 163: shift = 158; break;
        case 164: shift = 155; break;
        case 165: shift = 151; break;
        case 166: shift = 69; break;
        case 167: shift = 230; break;
        case 168: shift = 198; break;
        case 169: shift = 206; break;
        case 170: shift = 212; break;
        case 171: shift = 223; break;
        case 172: shift = 172; break;
        case 173: shift = 156; break;
        case 174: shift = 5; break;
        case 175: shift = 58; break;
        case 176: shift = 181; break;
        case 177: shift = 103; break;
        case 178: shift = 23; break;
        case 179: shift = 173; break;
        case 180: shift = 216; break;
        case 181: shift = 186; break;
        case 182: shift = 252; break;
        case 183: shift = 240; break;
        case 184: shift = 84; break;
        case 185: shift = 225; break;
        case 186: shift = 68; break;
        case 187: shift = 28; break;
        case 188: shift = 187; break;
        case 189: shift = 141; break;
        case 190: shift = 38; break;
        case 191: shift = 177; break;
        case 192: shift = 190; break;
        case 193: shift = 102; break;
        case 194: shift = 114; break;
        case 195: shift = 213; break;
        case 196: shift = 175; break;
        case 197: shift = 89; break;
        case 198: shift = 97; break;
        case 199: shift = 34; break;
        case 200: shift = 191; break;
        case 201: shift = 35; break;
        case 202: shift = 143; break;
        case 203: shift = 154; break;
        case 204: shift = 227; break;
        case 205: shift = 120; break;
        case 206: shift = 20; break;
        case 207: shift = 142; break;
        case 208: shift = 6; break;
        case 209: shift = 228; break;
        case 210: shift = 147; break;
        case 211: shift = 22; break;
        case 212: shift = 217; break;
        case 213: shift = 91; break;
        case 214: shift = 137; break;
        case 215: shift = 168; break;
        case 216: shift = 127; break;
        case 217: shift = 109; break;
        case 218: shift = 93; break;
        case 219: shift = 128; break;
        case 220: shift = 116; break;
        case 221: shift = 14; break;
        case 222: shift = 192; break;
        case 223: shift = 124; break;
        case 224: shift = 1; break;
        case 225: shift = 108; break;
        case 226: shift = 42; break;
        case 227: shift = 189; break;
        case 228: shift = 86; break;
        case 229: shift = 76; break;
        case 230: shift = 79; break;
        case 231: shift = 107; break;
        case 232: shift = 59; break;
        case 233: shift = 199; break;
        case 234: shift = 241; break;
        case 235: shift = 64; break;
        case 236: shift = 203; break;
        case 237: shift = 19; break;
        case 238: shift = 165; break;
        case 239: shift = 235; break;
        case 240: shift = 3; break;
        case 241: shift = 140; break;
        case 242: shift = 194; break;
        case 243: shift = 207; break;
        case 244: shift = 11; break;
        case 245: shift = 78; break;
        case 246: shift = 135; break;
        case 247: shift = 145; break;
        case 248: shift = 157; break;
        case 249: shift = 106; break;
        case 250: shift = 55; break;
        case 251: shift = 251; break;
        case 252: shift = 100; break;
        case 253: shift = 179; break;
        case 254: shift = 224; break;
        default: shift = 200; break;
      }
      // Two 8-bit starting keys come from seed XOR key: the low byte for even positions and the
      // second byte for odd ones, each reduced by the offset and wrapped into 0 to 255. A low byte
      // of 16 with offset 50 gives 16 - 50 = -34, which wraps to 222.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each character, its key is
      // rotated right by 3 bits within a byte and XOR-ed with the decoded character, so each
      // output depends on all earlier characters of the same parity; a key of 0xB4 rotates to 0x96
      // before the XOR.
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interned and stored in the slot; later calls return this same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * Rethrows any Throwable without declaring it: the cast to T is erased at run time, so checked
   * exceptions pass through unchanged. The RuntimeException return type lets callers write throw
   * sneakyThrow(t), which tells the compiler the path ends; the method itself never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
