package com.intellij.ide.links;

import com.intellij.icons.AllIcons;
import com.intellij.ide.sharing.ProjectContext;
import com.intellij.ide.sharing.Session;
import com.intellij.ide.connection.ActionHandlerBase;
import com.intellij.ide.connection.ItemDescriptor;
import com.intellij.ide.connection.SessionListener;
import com.intellij.ide.consent.ConsentContext;
import com.intellij.ide.consent.ConsentOption;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SessionStateSync extends AbstractRemoteComponent implements KeyLookup {

  private static final @NotNull ActionRegistry<@NotNull Boolean> syncEnabled;
  private static final @NotNull ActionRegistry<@NotNull Boolean> followEnabled;

  private @Nullable ExecutionGuard sharedItem;

  private static final String[] stringTable;
  private static final String[] decodedCache;

  // Unpacks the encoded string table.
  static {
    String[] table = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0019';
    int position = -1;
    int key = 45;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 110; break;
          case 1: mask = 120; break;
          case 2: mask = 107; break;
          case 3: mask = 86; break;
          case 4: mask = 31; break;
          case 5: mask = 101; break;
          default: mask = 79; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 48;
      lastPart = true;
    }
    stringTable = table;
    decodedCache = new String[11];
    syncEnabled = new ActionRegistry<>();
    followEnabled = new ActionRegistry<>();
  }

  SessionStateSync(@NotNull ProjectContext project, @NotNull Session joinedSession, @NotNull SessionListener connectionListener,
                   @NotNull ConsentContext consent, @NotNull ActionHandlerBase sessionActions, long key) {
    super(project, joinedSession, key ^ 0x76628cb52f14L, connectionListener, consent, sessionActions);
    final long initKey = key ^ 0x712d03efc67dL;

    try {
      Object[] argArray = ReflectionBridge.args(initKey);
      Method method = ReflectionBridge.method(2039847370312156724L, key);
      try {
        method.invoke(this, argArray);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void syncAllState(long key) {
    try {
      long stateKey = key ^ 0x5e5a6c27f562L;
      int stateKeyHigh = (int)(stateKey >>> 32);
      int stateKeyByte = (int)(stateKey << 32 >>> 56);
      int stateKeyLow = (int)(stateKey << 40 >>> 40);
      long listenerKey = key ^ 0x22a44781f02dL;
      long messageKey = key ^ 0x431d1addd44fL;
      int messageKeyHigh = (int)(messageKey >>> 32);
      int messageKeyByte = (int)(messageKey << 32 >>> 56);
      int messageKeyLow = (int)(messageKey << 40 >>> 40);
      long linkKey = key ^ 0x554323a13eb5L;
      long optionKey = key ^ 0x4a87d8dd2e00L;
      long handlerKey = key ^ 0x4bdcda7c916cL;
      long hostKey = key ^ 0x10d0d482042cL;
      int hostKeyHigh = (int)(hostKey >>> 32);
      int hostKeyByte = (int)(hostKey << 32 >>> 56);
      int hostKeyLow = (int)(hostKey << 40 >>> 40);
      long followKey = key ^ 0x10dd66868806L;
      {
        Object[] argArray = ReflectionBridge.args(stateKeyHigh, ReflectionBridge.field(-2631253789534708361L, key).get(null), Boolean.valueOf(false), (byte)stateKeyByte, stateKeyLow);
        Method method = ReflectionBridge.method(-2599300235798809037L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      {
        Object[] argArray = ReflectionBridge.args(stateKeyHigh, ReflectionBridge.field(-2724321520555708000L, key).get(null), Boolean.valueOf(false), (byte)stateKeyByte, stateKeyLow);
        Method method = ReflectionBridge.method(-2599300235798809037L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      {
        Object[] argArray = ReflectionBridge.args(stateKeyHigh, ReflectionBridge.field(-2724246436120416824L, key).get(null), Boolean.valueOf(false), (byte)stateKeyByte, stateKeyLow);
        Method method = ReflectionBridge.method(-2599300235798809037L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      Object defaultSetting = ReflectionBridge.field(-2631507231127445660L, key).get(null);
      Object defaultValue;
      {
        Object[] argArray = ReflectionBridge.noArgs();
        Method method = ReflectionBridge.method(-2874489558639667160L, key);
        try {
          defaultValue = method.invoke(null, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      {
        Object[] argArray = ReflectionBridge.args(stateKeyHigh, defaultSetting, defaultValue, (byte)stateKeyByte, stateKeyLow);
        Method method = ReflectionBridge.method(-2599300235798809037L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      Object listener = ReflectionBridge.field(-2617282081877841726L, key).get(this);
      Object items;
      {
        Object[] argArray = ReflectionBridge.args(listenerKey);
        Method method = ReflectionBridge.method(-2721635869562332139L, key);
        try {
          items = method.invoke(listener, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      Object itemStream;
      {
        Object[] argArray = ReflectionBridge.args(items);
        Method method = ReflectionBridge.method(-2627279741327006302L, key);
        try {
          itemStream = method.invoke(null, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      Object itemTexts;
      {
        Object[] argArray = ReflectionBridge.args((Function<ItemDescriptor, String>)ItemDescriptor::getText);
        Method method = ReflectionBridge.method(-2627205638141251870L, key);
        try {
          itemTexts = method.invoke(itemStream, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      Object joined;
      {
        Object[] argArray = ReflectionBridge.args("");
        Method method = ReflectionBridge.method(-2679986371630662330L, key);
        try {
          joined = method.invoke(itemTexts, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      String linkTarget = (String)joined;

      Object linkSetting = ReflectionBridge.field(-2633112069748395881L, key).get(null);
      String linkText;
      {
        Object[] argArray = ReflectionBridge.args(messageKeyHigh, (byte)messageKeyByte, messageKeyLow, decodeString(-653777160 + -(char)-15487, -653777160 + -(char)-19900, (int)key), new Object[0]);
        Method method = ReflectionBridge.method(-2830167711408446042L, key);
        try {
          linkText = (String)method.invoke(null, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      {
        Object[] argArray = ReflectionBridge.args(stateKeyHigh, linkSetting, new ExternalLinkAction(linkText, linkKey, AllIcons.Ide.External_link_arrow, linkTarget), (byte)stateKeyByte, stateKeyLow);
        Method method = ReflectionBridge.method(-2599300235798809037L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      Object optionsSetting = ReflectionBridge.field(-2632177128619490623L, key).get(null);
      Object options;
      {
        Object[] argArray = ReflectionBridge.args(ReflectionBridge.field(-2651280562826947538L, key).get(null),
                                                  ReflectionBridge.field(-2650615224183047105L, key).get(null),
                                                  ReflectionBridge.field(-2650509835647389802L, key).get(null),
                                                  ReflectionBridge.field(-2650444573995659910L, key).get(null));
        Method method = ReflectionBridge.method(-2704418170846580973L, key);
        try {
          options = method.invoke(null, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      {
        Object[] argArray = ReflectionBridge.args(stateKeyHigh, optionsSetting, options, (byte)stateKeyByte, stateKeyLow);
        Method method = ReflectionBridge.method(-2599300235798809037L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      {
        Object[] argArray = ReflectionBridge.args(optionKey, ReflectionBridge.field(-2631751266028483850L, key).get(null), ReflectionBridge.field(-2631507231127445660L, key).get(null), (Function<Set, Boolean>)selected -> {
          try {
            long selectionKey = 114815339400605L;
            ProjectContext[] contexts = ActionRegistry.contexts();
            boolean matches;
            Object[] selectionArgs = ReflectionBridge.noArgs();
            Method selectionMethod = ReflectionBridge.method(928688393807877551L, selectionKey);
            try {
              matches = (Boolean)selectionMethod.invoke(selected, selectionArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (contexts != null) {
              matches = !matches;
            }
            return matches;
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method method = ReflectionBridge.method(-2643990801475156529L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      {
        Object[] argArray = ReflectionBridge.args(ReflectionBridge.field(-2631253789534708361L, key).get(null), ReflectionBridge.field(-2620863569868210940L, key).get(null), handlerKey, ReflectionBridge.field(-2631507231127445660L, key).get(null), (BiFunction<ActionHandler, Set, Boolean>)(handler, selected) -> {
          try {
            long checkKey = 3787713791010L;
            long stateCheckKey = checkKey ^ 0x7d99ec6d2fdbL;
            int stateCheckHigh = (int)(stateCheckKey >>> 32);
            int stateCheckByte = (int)(stateCheckKey << 32 >>> 56);
            int stateCheckLow = (int)(stateCheckKey << 40 >>> 40);
            long optionLookupKey = checkKey ^ 0x3cf227e46012L;
            ProjectContext[] contexts = ActionRegistry.contexts();
            Object option = handler;
            if (contexts != null) {
              if (option == null) {
                return false;
              }
              boolean skip;
              Object[] checkArgs = ReflectionBridge.args(stateCheckHigh, (byte)stateCheckByte, stateCheckLow);
              Method checkMethod = ReflectionBridge.method(-4155777098366744036L, checkKey);
              try {
                skip = (Boolean)checkMethod.invoke(option, checkArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              if (skip) {
                return false;
              }
              Object[] optionArgs = ReflectionBridge.args(optionLookupKey);
              Method optionMethod = ReflectionBridge.method(-4157452037060212126L, checkKey);
              try {
                option = optionMethod.invoke(handler, optionArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
            if (option != (ConsentOption)ReflectionBridge.field(-4150382432178381974L, checkKey).get(null)) {
              return false;
            }
            boolean empty;
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyMethod = ReflectionBridge.method(-4225442765877371888L, checkKey);
            try {
              empty = (Boolean)emptyMethod.invoke(selected, emptyArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (contexts == null) {
              return empty;
            }
            return !empty;
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method method = ReflectionBridge.method(-2645692300505640720L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      {
        Object[] argArray = ReflectionBridge.args(hostKeyHigh, (byte)hostKeyByte, ReflectionBridge.field(-2642334626316367416L, key).get(null), (Consumer<TaskHost>)host -> {
          try {
            long hostLambdaKey = 5048686810263L;
            long guardKey = hostLambdaKey ^ 0x27158f55c966L;
            int guardKeyHigh = (int)(guardKey >>> 32);
            int guardKeyByte = (int)(guardKey << 32 >>> 56);
            int guardKeyLow = (int)(guardKey << 40 >>> 40);
            ProjectContext[] contexts = ActionRegistry.contexts();
            if (contexts != null && host == null) {
              return;
            }
            Object[] hostArgs = ReflectionBridge.args(guardKeyHigh, (byte)guardKeyByte, ReflectionBridge.field(1591226245802011912L, hostLambdaKey).get(null), (Consumer<ExecutionGuard>)guard -> {
              try {
                long guardLambdaKey = 99008274938264L;
                long sharedKey = guardLambdaKey ^ 0x9f4724291fdL;
                long localKey = guardLambdaKey ^ 0x32f072d1e4caL;
                ProjectContext[] guardContexts = ActionRegistry.contexts();
                if (guardContexts != null && guard instanceof KeyLookup) {
                  Object[] sharedArgs = ReflectionBridge.args(sharedKey);
                  Method sharedMethod = ReflectionBridge.method(-5010658626537457693L, guardLambdaKey);
                  try {
                    sharedMethod.invoke(this, sharedArgs);
                  }
                  catch (InvocationTargetException guardFailure) {
                    throw guardFailure.getTargetException();
                  }
                }
                else {
                  Object[] localArgs = ReflectionBridge.args(localKey);
                  Method localMethod = ReflectionBridge.method(-5010453604282761389L, guardLambdaKey);
                  try {
                    localMethod.invoke(this, localArgs);
                  }
                  catch (InvocationTargetException guardFailure) {
                    throw guardFailure.getTargetException();
                  }
                }
                ReflectionBridge.field(-5011231388753680627L, guardLambdaKey).set(this, guard);
              }
              catch (Throwable guardThrown) {
                throw sneakyThrow(guardThrown);
              }
            }, guardKeyLow);
            Method hostMethod = ReflectionBridge.method(1652828067120292081L, hostLambdaKey);
            try {
              hostMethod.invoke(host, hostArgs);
            }
            catch (InvocationTargetException hostFailure) {
              throw hostFailure.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, hostKeyLow);
        Method method = ReflectionBridge.method(-2624002955598837421L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }

      {
        Object[] argArray = ReflectionBridge.args(ReflectionBridge.field(-2631253789534708361L, key).get(null), followKey, ReflectionBridge.field(-2724321520555708000L, key).get(null), (Consumer<Pair>)flags -> {
          try {
            long followLambdaKey = 113553488126025L;
            long checkFollowKey = followLambdaKey ^ 0x53bf1696cbd2L;
            long startFollowKey = followLambdaKey ^ 0x732c1224954fL;
            ProjectContext[] contexts = ActionRegistry.contexts();
            boolean proceed = (Boolean)flags.getFirst();
            if (contexts != null) {
              if (!proceed) {
                return;
              }
              proceed = (Boolean)flags.getSecond();
              if (!proceed) {
                return;
              }
              Object[] checkArgs = ReflectionBridge.args(checkFollowKey, ReflectionBridge.field(-6654670602449628068L, followLambdaKey).get(null));
              Method checkMethod = ReflectionBridge.method(-6771613604249152062L, followLambdaKey);
              Object checked;
              try {
                checked = checkMethod.invoke(this, checkArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              proceed = (Boolean)checked;
            }
            if (!proceed) {
              return;
            }
            Object[] startArgs = ReflectionBridge.args(startFollowKey);
            Method startMethod = ReflectionBridge.method(-6654989750704086955L, followLambdaKey);
            try {
              startMethod.invoke(this, startArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method method = ReflectionBridge.method(-2629243180303311788L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void syncFollowMode(long key) {
    try {
      long modeKey = key ^ 0x3ef0119304daL;
      int modeKeyHigh = (int)(modeKey >>> 32);
      int modeKeyByte = (int)(modeKey << 32 >>> 56);
      int modeKeyLow = (int)(modeKey << 40 >>> 40);
      long handlerKey = key ^ 0x6701f68843feL;
      long optionKey = key ^ 0x6c7b99fd8c55L;
      ProjectContext[] contexts = ActionRegistry.contexts();
      boolean active = ReflectionBridge.field(3137195219348240112L, key).get(this) instanceof ActiveGuard;
      SessionStateSync target = this;
      ActionRegistry registry = (ActionRegistry)ReflectionBridge.field(3137294692998175856L, key).get(null);
      if (contexts != null) {
        {
          Object[] argArray = ReflectionBridge.args(modeKeyHigh, registry, Boolean.valueOf(true), (byte)modeKeyByte, modeKeyLow);
          Method method = ReflectionBridge.method(3050360400574646155L, key);
          try {
            method.invoke(target, argArray);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        if (!active) {
          Object defaultSetting = ReflectionBridge.field(3081415112019554012L, key).get(null);
          Object defaultValue;
          {
            Object[] argArray = ReflectionBridge.noArgs();
            Method method = ReflectionBridge.method(3000420256792603024L, key);
            try {
              defaultValue = method.invoke(null, argArray);
            }
            catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
          {
            Object[] argArray = ReflectionBridge.args(modeKeyHigh, defaultSetting, defaultValue, (byte)modeKeyByte, modeKeyLow);
            Method method = ReflectionBridge.method(3050360400574646155L, key);
            try {
              method.invoke(this, argArray);
            }
            catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
        }
        target = this;
        registry = (ActionRegistry)ReflectionBridge.field(3033370965733723324L, key).get(null);
      }

      Object result;
      {
        Object[] argArray = ReflectionBridge.args(handlerKey, registry);
        Method method = ReflectionBridge.method(3038331003045699054L, key);
        try {
          result = method.invoke(target, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      ActionHandler handler = (ActionHandler)result;
      boolean matches = false;
      if (key < 0L || contexts == null || handler != null) {
        Object current = handler;
        Object expected = contexts;
        if (key >= 0L) {
          if (contexts != null) {
            Object[] argArray = ReflectionBridge.args(optionKey);
            Method method = ReflectionBridge.method(3029396358333507109L, key);
            try {
              current = method.invoke(handler, argArray);
            }
            catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
          expected = ReflectionBridge.field(3035902938970437421L, key).get(null);
        }
        matches = current == (ConsentOption)expected;
      }
      ActionRegistry stateRegistry = (ActionRegistry)ReflectionBridge.field(3137078922180018200L, key).get(null);
      boolean enabled = matches;
      if (contexts != null) {
        enabled = !enabled;
      }
      {
        Object[] argArray = ReflectionBridge.args(modeKeyHigh, stateRegistry, Boolean.valueOf(enabled), (byte)modeKeyByte, modeKeyLow);
        Method method = ReflectionBridge.method(3050360400574646155L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void resetSyncState(long key) {
    try {
      long resetKey = key ^ 0x5f4110071edL;
      {
        Object[] argArray = ReflectionBridge.args((int)(resetKey >>> 32), ReflectionBridge.field(6827127055764465991L, key).get(null), Boolean.valueOf(false), (byte)(int)(resetKey << 32 >>> 56), (int)(resetKey << 40 >>> 40));
        Method method = ReflectionBridge.method(6873114923064947388L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void applyEntries(@NotNull long key, @NotNull SettingOption option, boolean makeLinkable) {
    try {
      long entriesKey = key ^ 0x46533f9cd1d9L;
      long storeKey = key ^ 0x1fa2d88796fdL;
      int storeKeyHigh = (int)(storeKey >>> 32);
      int storeKeyByte = (int)(storeKey << 32 >>> 56);
      int storeKeyLow = (int)(storeKey << 40 >>> 40);
      ProjectContext[] contexts = ActionRegistry.contexts();
      Set applySettings;

      {
        Object[] argArray = ReflectionBridge.args(entriesKey, ReflectionBridge.field(-5123895824469279493L, key).get(null));
        Method method = ReflectionBridge.method(-5184363755558088759L, key);
        Object result;
        try {
          result = method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        applySettings = new HashSet<>((Collection)result);
      }

      if (contexts != null) {
        if (makeLinkable) {
          {
            Object[] argArray = ReflectionBridge.args(option);
            Method method = ReflectionBridge.method(-5066805591210022535L, key);
            try {
              method.invoke(applySettings, argArray);
            }
            catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
          if (key <= 0L) {
            return;
          }
        } else {
          {
            Object[] argArray = ReflectionBridge.args(option);
            Method method = ReflectionBridge.method(-5066575514727980841L, key);
            try {
              ((Boolean)method.invoke(applySettings, argArray)).booleanValue();
            }
            catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
        }
      }

      {
        Object[] argArray = ReflectionBridge.args(storeKeyHigh, ReflectionBridge.field(-5123895824469279493L, key).get(null), applySettings, (byte)storeKeyByte, storeKeyLow);
        Method method = ReflectionBridge.method(-5156006062779853396L, key);
        try {
          method.invoke(this, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void dispatchUpdate(long key) {
    try {
      long lookupKey = key ^ 0x500328ef5e3L;
      int lookupKeyHigh = (int)(lookupKey >>> 32);
      int lookupKeyByte = (int)(lookupKey << 32 >>> 56);
      int lookupKeyLow = (int)(lookupKey << 40 >>> 40);
      long updateKey = key ^ 0x56f967c013deL;
      int updateKeyHigh = (int)(updateKey >>> 32);
      int updateKeyByte = (int)(updateKey << 32 >>> 56);
      int updateKeyLow = (int)(updateKey << 40 >>> 40);
      ProjectContext[] contexts = ActionRegistry.contexts();
      TaskHost host;
      {
        Object[] argArray = ReflectionBridge.args(lookupKeyHigh, this, (byte)lookupKeyByte, lookupKeyLow);
        Method method = ReflectionBridge.method(3956464414270658409L, key);
        try {
          host = (TaskHost)method.invoke(null, argArray);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      Object[] updateArgs = contexts;
      if (key >= 0L) {
        if (contexts != null && host == null) {
          return;
        }
        updateArgs = ReflectionBridge.args(updateKeyHigh, (byte)updateKeyByte, updateKeyLow);
      }
      Method method = ReflectionBridge.method(3956492984374288379L, key);
      try {
        method.invoke(host, updateArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Decodes an entry of the string table and caches the result.
  private static String decodeString(int key1, int key2, int key3) {
    int index = (key1 ^ key3 ^ 0xffffbaaa) & 0xFFFF;
    if (decodedCache[index] != null) {
      return decodedCache[index];
    }
    char[] chars = stringTable[index].toCharArray();
    int seed;
    switch (chars[0] & 255) {
      case 0: seed = 227; break;
      case 1: seed = 3; break;
      case 2: seed = 147; break;
      case 3: seed = 33; break;
      case 4: seed = 0; break;
      case 5: seed = 90; break;
      case 6: seed = 190; break;
      case 7: seed = 45; break;
      case 8: seed = 17; break;
      case 9: seed = 137; break;
      case 10: seed = 37; break;
      case 11: seed = 149; break;
      case 12: seed = 92; break;
      case 13: seed = 124; break;
      case 14: seed = 155; break;
      case 15: seed = 73; break;
      case 16: seed = 237; break;
      case 17: seed = 225; break;
      case 18: seed = 59; break;
      case 19: seed = 128; break;
      case 20: seed = 50; break;
      case 21: seed = 32; break;
      case 22: seed = 107; break;
      case 23: seed = 185; break;
      case 24: seed = 232; break;
      case 25: seed = 170; break;
      case 26: seed = 243; break;
      case 27: seed = 218; break;
      case 28: seed = 207; break;
      case 29: seed = 221; break;
      case 30: seed = 6; break;
      case 31: seed = 130; break;
      case 32: seed = 160; break;
      case 33: seed = 172; break;
      case 34: seed = 186; break;
      case 35: seed = 89; break;
      case 36: seed = 203; break;
      case 37: seed = 205; break;
      case 38: seed = 15; break;
      case 39: seed = 22; break;
      case 40: seed = 97; break;
      case 41: seed = 62; break;
      case 42: seed = 34; break;
      case 43: seed = 84; break;
      case 44: seed = 194; break;
      case 45: seed = 142; break;
      case 46: seed = 182; break;
      case 47: seed = 122; break;
      case 48: seed = 78; break;
      case 49: seed = 139; break;
      case 50: seed = 249; break;
      case 51: seed = 9; break;
      case 52: seed = 58; break;
      case 53: seed = 144; break;
      case 54: seed = 163; break;
      case 55: seed = 188; break;
      case 56: seed = 125; break;
      case 57: seed = 104; break;
      case 58: seed = 67; break;
      case 59: seed = 118; break;
      case 60: seed = 93; break;
      case 61: seed = 82; break;
      case 62: seed = 235; break;
      case 63: seed = 11; break;
      case 64: seed = 252; break;
      case 65: seed = 44; break;
      case 66: seed = 77; break;
      case 67: seed = 35; break;
      case 68: seed = 20; break;
      case 69: seed = 5; break;
      case 70: seed = 152; break;
      case 71: seed = 151; break;
      case 72: seed = 161; break;
      case 73: seed = 53; break;
      case 74: seed = 233; break;
      case 75: seed = 74; break;
      case 76: seed = 154; break;
      case 77: seed = 41; break;
      case 78: seed = 39; break;
      case 79: seed = 4; break;
      case 80: seed = 174; break;
      case 81: seed = 71; break;
      case 82: seed = 26; break;
      case 83: seed = 198; break;
      case 84: seed = 216; break;
      case 85: seed = 213; break;
      case 86: seed = 214; break;
      case 87: seed = 94; break;
      case 88: seed = 242; break;
      case 89: seed = 238; break;
      case 90: seed = 191; break;
      case 91: seed = 7; break;
      case 92: seed = 189; break;
      case 93: seed = 80; break;
      case 94: seed = 105; break;
      case 95: seed = 10; break;
      case 96: seed = 46; break;
      case 97: seed = 96; break;
      case 98: seed = 168; break;
      case 99: seed = 106; break;
      case 100: seed = 51; break;
      case 101: seed = 116; break;
      case 102: seed = 212; break;
      case 103: seed = 70; break;
      case 104: seed = 87; break;
      case 105: seed = 79; break;
      case 106: seed = 64; break;
      case 107: seed = 165; break;
      case 108: seed = 23; break;
      case 109: seed = 135; break;
      case 110: seed = 140; break;
      case 111: seed = 95; break;
      case 112: seed = 230; break;
      case 113: seed = 29; break;
      case 114: seed = 150; break;
      case 115: seed = 113; break;
      case 116: seed = 234; break;
      case 117: seed = 184; break;
      case 118: seed = 208; break;
      case 119: seed = 156; break;
      case 120: seed = 204; break;
      case 121: seed = 162; break;
      case 122: seed = 131; break;
      case 123: seed = 209; break;
      case 124: seed = 108; break;
      case 125: seed = 148; break;
      case 126: seed = 36; break;
      case 127: seed = 54; break;
      case 128: seed = 240; break;
      case 129: seed = 254; break;
      case 130: seed = 103; break;
      case 131: seed = 244; break;
      case 132: seed = 253; break;
      case 133: seed = 27; break;
      case 134: seed = 138; break;
      case 135: seed = 111; break;
      case 136: seed = 134; break;
      case 137: seed = 101; break;
      case 138: seed = 66; break;
      case 139: seed = 14; break;
      case 140: seed = 251; break;
      case 141: seed = 255; break;
      case 142: seed = 57; break;
      case 143: seed = 175; break;
      case 144: seed = 211; break;
      case 145: seed = 18; break;
      case 146: seed = 43; break;
      case 147: seed = 166; break;
      case 148: seed = 1; break;
      case 149: seed = 157; break;
      case 150: seed = 169; break;
      case 151: seed = 75; break;
      case 152: seed = 248; break;
      case 153: seed = 99; break;
      case 154: seed = 202; break;
      case 155: seed = 48; break;
      case 156: seed = 98; break;
      case 157: seed = 180; break;
      case 158: seed = 13; break;
      case 159: seed = 133; break;
      case 160: seed = 69; break;
      case 161: seed = 179; break;
      case 162: seed = 217; break;
      case 163: seed = 28; break;
      case 164: seed = 164; break;
      case 165: seed = 222; break;
      case 166: seed = 38; break;
      case 167: seed = 245; break;
      case 168: seed = 72; break;
      case 169: seed = 228; break;
      case 170: seed = 223; break;
      case 171: seed = 224; break;
      case 172: seed = 183; break;
      case 173: seed = 31; break;
      case 174: seed = 136; break;
      case 175: seed = 119; break;
      case 176: seed = 12; break;
      case 177: seed = 158; break;
      case 178: seed = 229; break;
      case 179: seed = 192; break;
      case 180: seed = 246; break;
      case 181: seed = 110; break;
      case 182: seed = 201; break;
      case 183: seed = 24; break;
      case 184: seed = 159; break;
      case 185: seed = 115; break;
      case 186: seed = 100; break;
      case 187: seed = 76; break;
      case 188: seed = 226; break;
      case 189: seed = 16; break;
      case 190: seed = 143; break;
      case 191: seed = 2; break;
      case 192: seed = 250; break;
      case 193: seed = 195; break;
      case 194: seed = 146; break;
      case 195: seed = 109; break;
      case 196: seed = 215; break;
      case 197: seed = 178; break;
      case 198: seed = 127; break;
      case 199: seed = 132; break;
      case 200: seed = 206; break;
      case 201: seed = 19; break;
      case 202: seed = 60; break;
      case 203: seed = 129; break;
      case 204: seed = 220; break;
      case 205: seed = 102; break;
      case 206: seed = 126; break;
      case 207: seed = 171; break;
      case 208: seed = 247; break;
      case 209: seed = 196; break;
      case 210: seed = 52; break;
      case 211: seed = 177; break;
      case 212: seed = 49; break;
      case 213: seed = 47; break;
      case 214: seed = 91; break;
      case 215: seed = 141; break;
      case 216: seed = 65; break;
      case 217: seed = 239; break;
      case 218: seed = 55; break;
      case 219: seed = 181; break;
      case 220: seed = 88; break;
      case 221: seed = 241; break;
      case 222: seed = 199; break;
      case 223: seed = 231; break;
      case 224: seed = 30; break;
      case 225: seed = 40; break;
      case 226: seed = 25; break;
      case 227: seed = 145; break;
      case 228: seed = 200; break;
      case 229: seed = 219; break;
      case 230: seed = 173; break;
      case 231: seed = 153; break;
      case 232: seed = 236; break;
      case 233: seed = 63; break;
      case 234: seed = 68; break;
      case 235: seed = 167; break;
      case 236: seed = 123; break;
      case 237: seed = 120; break;
      case 238: seed = 81; break;
      case 239: seed = 176; break;
      case 240: seed = 85; break;
      case 241: seed = 61; break;
      case 242: seed = 210; break;
      case 243: seed = 112; break;
      case 244: seed = 187; break;
      case 245: seed = 193; break;
      case 246: seed = 114; break;
      case 247: seed = 21; break;
      case 248: seed = 42; break;
      case 249: seed = 86; break;
      case 250: seed = 121; break;
      case 251: seed = 83; break;
      case 252: seed = 56; break;
      case 253: seed = 8; break;
      case 254: seed = 197; break;
      default: seed = 117; break;
    }
    int mixed = key2 ^ key3;
    int evenKey = (mixed & 0xff) - seed;
    if (evenKey < 0) evenKey += 256;
    int oddKey = ((mixed & 0xffff) >>> 8) - seed;
    if (oddKey < 0) oddKey += 256;
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] = (char) (chars[i] ^ evenKey);
        evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
      } else {
        chars[i] = (char) (chars[i] ^ oddKey);
        oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
      }
    }
    decodedCache[index] = new String(chars).intern();
    return decodedCache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
