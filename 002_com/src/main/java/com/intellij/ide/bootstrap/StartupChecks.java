package com.intellij.ide.bootstrap;

import com.intellij.agreement.store.AgreementStore;
import com.intellij.ide.agreement.ActionRequest;
import com.intellij.ide.agreement.AgreementState;
import com.intellij.ide.agreement.asset.ReflectionHelper;
import com.intellij.ide.statistics.eventlog.EventContext;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class StartupChecks {
   public static final @NotNull ActionRequest instance;

   private static final String[] strings;

   private static final String[] decodedStrings;

   static {
      try {
         long key = 16993003424773L;
         long factoryKey = key ^ 0x6edd8e7cb05dL;
         String[] table = new String[26];
         int count = 0;
         String packed = "";
         int packedLength = "".length();
         char chunkLength = '\u0004';
         int position = -1;
         int mask = 120;
         boolean secondTable = false;
         // Each packed table holds length-prefixed chunks, xored with the table's mask and a 7-step salt
         while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
               int salt;
               switch (j % 7) {
                  case 0:
                     salt = 34;
                     break;
                  case 1:
                     salt = 84;
                     break;
                  case 2:
                     salt = 63;
                     break;
                  case 3:
                     salt = 38;
                     break;
                  case 4:
                     salt = 37;
                     break;
                  case 5:
                     salt = 122;
                     break;
                  default:
                     salt = 102;
                     break;
               }
               chars[j] = (char) (chars[j] ^ (mask ^ salt));
               j++;
            } while (j < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
               chunkLength = packed.charAt(position);
               continue;
            }
            if (secondTable) {
               break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            mask = 81;
            secondTable = true;
         }
         strings = table;
         decodedStrings = new String[26];
         instance = (ActionRequest) invoke(ReflectionHelper.method(-3482011179669074867L, key), null,
               ReflectionHelper.args(factoryKey,
                     decodeString(2112848400 - (char) -32126, 2112848400 - (char) -16016, (int) key),
                     decodeString(2112848400 - (char) -32113, 2112848400 - (char) -27512, (int) key)));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static void applyConfig(ApplicationTarget target, long key) {
      try {
         long holderKey = key ^ 0x4e3ee7dd0c2bL;
         int holderHigh = (int) (holderKey >>> 48);
         long holderLow = holderKey << 16 >>> 16;
         long applyKey = key ^ 0x1099c606323eL;
         long releaseKey = key ^ 0x5fccbacdb2a4L;
         invoke(ReflectionHelper.method(-6585856979602219711L, key), null,
               ReflectionHelper.args((short) holderHigh, holderLow));
         try {
            String expected = decodeString(978961830 + (char) -12007, -979092900 - -(char) -14784, (int) key);
            String actual = (String) invoke(ReflectionHelper.method(-6610503149403496433L, key), null,
                  ReflectionHelper.args(decodeString(978961830 + (char) -12008, -978961830 + -(char) -1469, (int) key)));
            Object applier = expected.equalsIgnoreCase(actual) ? new PropertyConfigApplier() : new StandardConfigApplier();
            invoke(ReflectionHelper.method(-6442949132951586774L, key), applier, ReflectionHelper.args(applyKey, target));
         } finally {
            Object holder = invoke(ReflectionHelper.method(-6585856979602219711L, key), null,
                  ReflectionHelper.args((short) holderHigh, holderLow));
            invoke(ReflectionHelper.method(-6585747754597331739L, key), holder, ReflectionHelper.args(releaseKey));
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static boolean hasVisibleWindow(long key) {
      int mode = FlowGuard.mode();
      Window[] windows = Window.getWindows();
      int index = 0;
      while (index < windows.length) {
         Window window = windows[index];
         // a negative key never advances the scan
         if (key >= 0L && mode == 0) {
            if (window instanceof Frame && window.isVisible()) {
               return true;
            }
         }
         index++;
         if (mode != 0) {
            break;
         }
      }
      return false;
   }

   public static boolean isStartupCompleted(short keyHigh, long keyLow) {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      int variant = FlowGuard.variant();
      CompletableDeferred initialStart = StartupUtil.isInitialStart;
      if (variant == 0) {
         return initialStart.isCompleted();
      }
      // with a non-zero variant this reports whether the initial start is still running
      return initialStart != null && !initialStart.isCompleted();
   }

   public static boolean isInstance(@NotNull ActionRequest request, long key) {
      try {
         int mode = FlowGuard.mode();
         if (key >= 0L && mode == 0 && request == null) {
            invoke(ReflectionHelper.method(6305831351797116104L, key), null, ReflectionHelper.args(0));
         }
         return request == (ActionRequest) ReflectionHelper.field(6309460316741778184L, key).get(null);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static boolean registerTarget(@NotNull ActionRequest request, @NotNull long key, @NotNull ApplicationTarget target) {
      try {
         long checkKey = key ^ 0x7517f9ad5481L;
         int mode = FlowGuard.mode();
         if (request == null) {
            invoke(ReflectionHelper.method(1542099054382951980L, key), null, ReflectionHelper.args(1));
         }
         if (key >= 0L && target == null) {
            invoke(ReflectionHelper.method(1542099054382951980L, key), null, ReflectionHelper.args(2));
         }
         String expected = decodeString(-1376366070 - -(char) -11453, -1376366070 - -(char) -7513, (int) key);
         String actual = (String) invoke(ReflectionHelper.method(1707604811238183935L, key), null,
               ReflectionHelper.args(decodeString(-1376366070 - -(char) -11454, 1376235000 + (char) -8003, (int) key)));
         boolean matches = expected.equalsIgnoreCase(actual);
         if (mode != 0 || matches) {
            return matches;
         }
         return (Boolean) invoke(ReflectionHelper.method(1465417398836930613L, key), null,
               ReflectionHelper.args(request, checkKey, target));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static boolean isEqualTo(@NotNull ActionRequest request, @NotNull long key, @NotNull ApplicationTarget target) {
      try {
         long currentKey = key ^ 0x3132415a45b0L;
         long compareKey = key ^ 0x4148eeab93d0L;
         int mode = FlowGuard.mode();
         if (request == null) {
            invoke(ReflectionHelper.method(4749001811855899309L, key), null, ReflectionHelper.args(3));
         }
         if (key > 0L && target == null) {
            invoke(ReflectionHelper.method(4749001811855899309L, key), null, ReflectionHelper.args(4));
         }
         ActionRequest current = (ActionRequest) invoke(ReflectionHelper.method(4621119364309699950L, key), target,
               ReflectionHelper.args(currentKey));
         boolean same = request.equals(current);
         if (key > 0L && mode == 0) {
            if (same) {
               return false;
            }
            same = (Boolean) invoke(ReflectionHelper.method(4710885893187184745L, key), target,
                  ReflectionHelper.args(compareKey, request));
         }
         return mode != 0 ? same : !same;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static boolean checkEnabled(@NotNull long key, @NotNull ActionRequest request, @NotNull ApplicationTarget target) {
      try {
         long stateKey = key ^ 0x1ee61a8c0e8L;
         long enabledKey = key ^ 0x2eea725dbd1cL;
         int variant = FlowGuard.variant();
         if (request == null) {
            invoke(ReflectionHelper.method(4744257710322842268L, key), null, ReflectionHelper.args(5));
         }
         Object found = target;
         if (key >= 0L) {
            if (variant != 0 && target == null) {
               invoke(ReflectionHelper.method(4744257710322842268L, key), null, ReflectionHelper.args(6));
            }
            found = invoke(ReflectionHelper.method(4617959457638908440L, key), target,
                  ReflectionHelper.args(request, stateKey));
         }
         AgreementState state = (AgreementState) found;
         Object enabled = state;
         if (key > 0L) {
            if (variant != 0 && state == null) {
               return false;
            }
            enabled = invoke(ReflectionHelper.method(4643881312260892570L, key), state, ReflectionHelper.args(enabledKey));
         }
         return (Boolean) enabled;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   static @NotNull EventContext resolveEventContext(@NotNull ApplicationTarget target, short keyHigh, long keyLow) {
      try {
         long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
         long requestKey = key ^ 0x45b17ab1d71eL;
         long stateKey = key ^ 0x5fd191ab5277L;
         long pendingKey = key ^ 0x48e5472917efL;
         int pendingHigh = (int) (pendingKey >>> 48);
         long pendingLow = pendingKey << 16 >>> 16;
         long storeKey = key ^ 0x265b20599193L;
         long firstCheckKey = key ^ 0x6a7cafab8c9fL;
         long secondCheckKey = key ^ 0x2ce53b1c0817L;
         long thirdCheckKey = key ^ 0x2a988b3e330fL;
         long fourthCheckKey = key ^ 0x114d7bc03664L;
         int fourthHigh = (int) (fourthCheckKey >>> 48);
         long fourthLow = fourthCheckKey << 16 >>> 16;
         long fifthCheckKey = key ^ 0x5394f25ce0fcL;
         int mode = FlowGuard.mode();
         if (mode == 0 && target == null) {
            invoke(ReflectionHelper.method(-3221864289686984701L, key), null, ReflectionHelper.args(7));
         }
         ActionRequest request = (ActionRequest) invoke(ReflectionHelper.method(-3274126752666853440L, key), target,
               ReflectionHelper.args(requestKey));
         Object found = request;
         if (keyHigh >= 0) {
            if (request == null) {
               return contextOrReport(-3221737570235640175L, 8, key);
            }
            found = invoke(ReflectionHelper.method(-3276061316296830841L, key), target,
                  ReflectionHelper.args(request, stateKey));
         }
         AgreementState state = (AgreementState) found;
         if (keyLow > 0L && mode == 0 && state == null) {
            return contextOrReport(-3221737570235640175L, 9, key);
         }
         if (mode == 0 && (Boolean) invoke(ReflectionHelper.method(-3248876334641545593L, key), state,
               ReflectionHelper.args((short) pendingHigh, pendingLow))) {
            return contextOrReport(-3221656752362327433L, 10, key);
         }
         AgreementStore store = (AgreementStore) invoke(ReflectionHelper.method(-3367598723297388182L, key), state,
               ReflectionHelper.args(storeKey));
         Object flag = store;
         if (keyHigh >= 0) {
            if (mode == 0 && store == null) {
               return contextOrReport(-3221737570235640175L, 11, key);
            }
            flag = invoke(ReflectionHelper.method(-3371055192309536474L, key), store, ReflectionHelper.args(firstCheckKey));
         }
         boolean matched = (Boolean) flag;
         // each check that matches selects its own context; otherwise the next check runs
         if (keyHigh >= 0 && mode == 0) {
            if (matched) {
               return contextOrReport(-3221606444689986030L, 12, key);
            }
            matched = (Boolean) invoke(ReflectionHelper.method(-3264467717397572832L, key), store,
                  ReflectionHelper.args(secondCheckKey));
         }
         if (keyHigh >= 0 && mode == 0) {
            if (matched) {
               return contextOrReport(-3221409184796134201L, 13, key);
            }
            matched = (Boolean) invoke(ReflectionHelper.method(-3264348064116782587L, key), store,
                  ReflectionHelper.args(thirdCheckKey));
         }
         if (keyLow >= 0L && mode == 0) {
            if (matched) {
               return contextOrReport(-3221471018220670464L, 14, key);
            }
            matched = (Boolean) invoke(ReflectionHelper.method(-3264948089974996492L, key), store,
                  ReflectionHelper.args((short) fourthHigh, fourthLow));
         }
         if (keyLow != 0L && mode == 0) {
            if (matched) {
               return contextOrReport(-3221331862729773602L, 15, key);
            }
            matched = (Boolean) invoke(ReflectionHelper.method(-3264333170256112541L, key), store,
                  ReflectionHelper.args(fifthCheckKey));
         }
         if (matched) {
            return contextOrReport(-3221239512312939360L, 16, key);
         }
         EventContext context = (EventContext) ReflectionHelper.field(-3221507254128585781L, key).get(null);
         if (keyLow > 0L && context == null) {
            invoke(ReflectionHelper.method(-3221864289686984701L, key), null, ReflectionHelper.args(17));
         }
         return context;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static EventContext contextOrReport(long fieldId, int index, long key) throws Throwable {
      EventContext context = (EventContext) ReflectionHelper.field(fieldId, key).get(null);
      if (context == null) {
         invoke(ReflectionHelper.method(-3221864289686984701L, key), null, ReflectionHelper.args(index));
      }
      return context;
   }

   public static boolean isApplicationReady(long key) {
      try {
         long countKey = key ^ 0x7ead47427f43L;
         int variant = FlowGuard.variant();
         Application application = ApplicationManager.getApplication();
         boolean ready = (Boolean) invoke(ReflectionHelper.method(-4425296041298165369L, key), application,
               ReflectionHelper.emptyArgs());
         if (variant == 0) {
            return ready;
         }
         if (!ready) {
            return true;
         }
         return (Integer) invoke(ReflectionHelper.method(-4568300740800805724L, key), null,
               ReflectionHelper.args(countKey)) != 0;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static boolean isRequestAccepted(@NotNull ActionRequest request, long key) {
      try {
         long sourceKey = key ^ 0x8aaa55df49L;
         long checkKey = key ^ 0x2e3eb1bf4d5fL;
         if (request == null) {
            invoke(ReflectionHelper.method(-937150999519180364L, key), null, ReflectionHelper.args(18));
         }
         Object source = invoke(ReflectionHelper.method(-1107413584035012414L, key), null,
               ReflectionHelper.args(sourceKey));
         return (Boolean) invoke(ReflectionHelper.method(-894920778593017482L, key), null,
               ReflectionHelper.args(checkKey, source, request));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static boolean shouldApply(@Nullable long key, @Nullable com.intellij.ide.agreement.@NotNull GuardFrame frame,
         @NotNull ActionRequest request) {
      try {
         long requestKey = key ^ 0x5952cff14d9bL;
         long frameKey = key ^ 0x6abff2a4eb7aL;
         int mode = FlowGuard.mode();
         if (mode == 0 && request == null) {
            invoke(ReflectionHelper.method(-4638219299255843605L, key), null, ReflectionHelper.args(19));
         }
         boolean active = (Boolean) invoke(ReflectionHelper.method(-4635128176591534961L, key), request,
               ReflectionHelper.args(requestKey));
         if (mode != 0) {
            return active;
         }
         if (!active) {
            return false;
         }
         Object handled = frame;
         if (key > 0L) {
            if (frame == null) {
               return false;
            }
            handled = invoke(ReflectionHelper.method(-4787601369695454754L, key), frame, ReflectionHelper.args(frameKey));
         }
         return !(Boolean) handled;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   static @Nls @NotNull String getProductVersion(@NotNull ApplicationTarget target, long key) {
      try {
         long requestsKey = key ^ 0x2fa342865283L;
         long messageKey = key ^ 0x43953e7b58d2L;
         int variant = FlowGuard.variant();
         Object value = target;
         if (variant != 0) {
            if (target == null) {
               invoke(ReflectionHelper.method(6256847254771428766L, key), null, ReflectionHelper.args(20));
            }
            Object requests = invoke(ReflectionHelper.method(6274249867049556573L, key), target,
                  ReflectionHelper.args(requestsKey));
            Object wrapped = invoke(ReflectionHelper.method(6335314987359725213L, key), null,
                  ReflectionHelper.args(requests));
            Object mapped = invoke(ReflectionHelper.method(6335007604053251298L, key), wrapped,
                  ReflectionHelper.args((Function<ActionRequest, String>) request -> {
                     try {
                        long lambdaKey = 38065111640478L;
                        return (String) invoke(ReflectionHelper.method(3164333012611589760L, lambdaKey), target,
                              ReflectionHelper.args(request));
                     } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                     }
                  }));
            value = invoke(ReflectionHelper.method(6256799485024896224L, key), mapped,
                  ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()));
         }
         String version = (String) value;
         boolean empty = StringUtil.isEmptyOrSpaces(version);
         // slot and seed first hold the length check, then the decoder arguments of the message
         int slot = empty ? 1 : 0;
         int seed = variant;
         if (key >= 0L) {
            if (variant != 0) {
               if (empty) {
                  String message = decodeString(1468377210 + (char) -16769, -1468377210 + -(char) -15817, (int) key);
                  message = (String) invoke(ReflectionHelper.method(6121548439555485462L, key), null,
                        ReflectionHelper.args(message, messageKey, new Object[0]));
                  if (message == null) {
                     invoke(ReflectionHelper.method(6256847254771428766L, key), null, ReflectionHelper.args(21));
                  }
                  return message;
               }
               slot = version.length();
            }
            seed = 25;
         }
         if (key > 0L) {
            if (slot > seed) {
               version = version.substring(0, 24)
                     + decodeString(1468377210 + (char) -16770, 1468377210 + (char) -16818, (int) key);
            }
            slot = 1468377210 + (char) -16767;
            seed = -1468377210 + -(char) -20560;
         }
         String result = decodeString(slot, seed, (int) key);
         if (key <= 0L) {
            return result;
         }
         if (variant == 0) {
            invoke(ReflectionHelper.method(6256847254771428766L, key), null, ReflectionHelper.args(1));
            return result;
         }
         result = (String) invoke(ReflectionHelper.method(6121548439555485462L, key), null,
               ReflectionHelper.args(result, messageKey, new Object[]{version}));
         if (result == null) {
            invoke(ReflectionHelper.method(6256847254771428766L, key), null, ReflectionHelper.args(22));
         }
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static @NotNull @Unmodifiable List getProductPlugins(long key) {
      try {
         List plugins = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> {
            long lambdaKey = 64521342535677L;
            int mode = FlowGuard.mode();
            if (mode == 0 && descriptor.isEnabled()) {
               return false;
            }
            return descriptor.getProductCode() != null;
         });
         if (key > 0L && plugins == null) {
            invoke(ReflectionHelper.method(6729178183773349416L, key), null, ReflectionHelper.args(23));
         }
         return plugins;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static void enableTraceConsent(short keyHigh, long keyLow) {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      int mode = FlowGuard.mode();
      TraceConsentManager manager = TraceConsentManager.getInstance();
      if (mode == 0 && manager == null) {
         return;
      }
      if (manager.canCollectTraceConsent()) {
         LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
      }
   }

   private static void fail(int index) {
      long key = 47393064567993L;
      int mode = FlowGuard.mode();
      String format;
      switch (index) {
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 21:
         case 22:
         case 23:
            format = decodeString(-1899466440 + -(char) -1543, 1899597510 - (char) -26642, (int) key);
            break;
         default:
            format = decodeString(-1899466440 + -(char) -1540, -1899466440 + -(char) -3482, (int) key);
            break;
      }
      int size;
      if (mode != 0) {
         size = index;
      } else {
         switch (index) {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
               size = 2;
               break;
            default:
               size = 3;
               break;
         }
      }
      Object[] arguments = new Object[size];
      if (mode == 0) {
         switch (index) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 20:
               arguments[0] = decodeString(-1899466440 + -(char) -1537, -1899597510 - -(char) -18841, (int) key);
               break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
               arguments[0] = decodeString(-1899466440 + -(char) -1536, 1899597510 - (char) -16106, (int) key);
               break;
            case 18:
            case 19:
               arguments[0] = decodeString(-1899466440 + -(char) -1539, -1899597510 - -(char) -831, (int) key);
               break;
            default:
               arguments[0] = decodeString(-1899466440 + -(char) -1542, 1899466440 + (char) -3146, (int) key);
               break;
         }
      }
      // the following cases fall through only when the mode is non-zero
      switch (index) {
         default:
            arguments[1] = decodeString(-1899466440 + -(char) -1538, 1899597510 - (char) -1260, (int) key);
            if (mode == 0) {
               break;
            }
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
            arguments[1] = decodeString(-1899466440 + -(char) -1517, -1899597510 - -(char) -17424, (int) key);
            if (mode == 0) {
               break;
            }
         case 21:
         case 22:
            arguments[1] = decodeString(-1899466440 + -(char) -1516, -1899466440 + -(char) -2371, (int) key);
            if (mode == 0) {
               break;
            }
         case 23:
            arguments[1] = decodeString(-1899466440 + -(char) -1519, 1899597510 - (char) -22785, (int) key);
      }
      switch (index) {
         default:
            arguments[2] = decodeString(-1899466440 + -(char) -1518, 1899597510 - (char) -18739, (int) key);
            if (mode == 0) {
               break;
            }
         case 1:
         case 2:
            arguments[2] = decodeString(-1899466440 + -(char) -1513, -1899597510 - -(char) -26564, (int) key);
            if (mode == 0) {
               break;
            }
         case 3:
         case 4:
            arguments[2] = decodeString(-1899466440 + -(char) -1512, -1899597510 - -(char) -3344, (int) key);
            if (mode == 0) {
               break;
            }
         case 5:
         case 6:
            arguments[2] = decodeString(-1899466440 + -(char) -1515, 1899597510 - (char) -22880, (int) key);
            if (mode == 0) {
               break;
            }
         case 7:
            arguments[2] = decodeString(-1899466440 + -(char) -1514, 1899597510 - (char) -15812, (int) key);
            if (mode == 0) {
               break;
            }
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 21:
         case 22:
         case 23:
            if (mode == 0) {
               break;
            }
         case 18:
         case 19:
            arguments[2] = decodeString(-1899466440 + -(char) -1525, -1899597510 - -(char) -4706, (int) key);
            if (mode == 0) {
               break;
            }
         case 20:
            arguments[2] = decodeString(-1899466440 + -(char) -1524, 1899597510 - (char) -17211, (int) key);
      }
      String message = String.format(format, arguments);
      switch (index) {
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 21:
         case 22:
         case 23:
            throw new IllegalStateException(message);
         default:
            throw new IllegalArgumentException(message);
      }
   }

   private static String decodeString(int slot, int seed, int key) {
      int index = (slot ^ key ^ 0x338c) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = strings[index].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
            case 0: offset = 145; break;
            case 1: offset = 78; break;
            case 2: offset = 60; break;
            case 3: offset = 135; break;
            case 4: offset = 147; break;
            case 5: offset = 165; break;
            case 6: offset = 42; break;
            case 7: offset = 50; break;
            case 8: offset = 37; break;
            case 9: offset = 177; break;
            case 10: offset = 138; break;
            case 11: offset = 178; break;
            case 12: offset = 200; break;
            case 13: offset = 152; break;
            case 14: offset = 166; break;
            case 15: offset = 139; break;
            case 16: offset = 154; break;
            case 17: offset = 55; break;
            case 18: offset = 248; break;
            case 19: offset = 21; break;
            case 20: offset = 217; break;
            case 21: offset = 113; break;
            case 22: offset = 91; break;
            case 23: offset = 57; break;
            case 24: offset = 255; break;
            case 25: offset = 141; break;
            case 26: offset = 244; break;
            case 27: offset = 102; break;
            case 28: offset = 71; break;
            case 29: offset = 233; break;
            case 30: offset = 12; break;
            case 31: offset = 13; break;
            case 32: offset = 51; break;
            case 33: offset = 242; break;
            case 34: offset = 211; break;
            case 35: offset = 181; break;
            case 36: offset = 175; break;
            case 37: offset = 179; break;
            case 38: offset = 84; break;
            case 39: offset = 107; break;
            case 40: offset = 122; break;
            case 41: offset = 2; break;
            case 42: offset = 120; break;
            case 43: offset = 186; break;
            case 44: offset = 112; break;
            case 45: offset = 59; break;
            case 46: offset = 161; break;
            case 47: offset = 158; break;
            case 48: offset = 104; break;
            case 49: offset = 252; break;
            case 50: offset = 23; break;
            case 51: offset = 24; break;
            case 52: offset = 182; break;
            case 53: offset = 209; break;
            case 54: offset = 89; break;
            case 55: offset = 226; break;
            case 56: offset = 229; break;
            case 57: offset = 169; break;
            case 58: offset = 36; break;
            case 59: offset = 10; break;
            case 60: offset = 123; break;
            case 61: offset = 14; break;
            case 62: offset = 172; break;
            case 63: offset = 220; break;
            case 64: offset = 216; break;
            case 65: offset = 43; break;
            case 66: offset = 210; break;
            case 67: offset = 29; break;
            case 68: offset = 240; break;
            case 69: offset = 149; break;
            case 70: offset = 189; break;
            case 71: offset = 194; break;
            case 72: offset = 140; break;
            case 73: offset = 108; break;
            case 74: offset = 58; break;
            case 75: offset = 72; break;
            case 76: offset = 251; break;
            case 77: offset = 173; break;
            case 78: offset = 11; break;
            case 79: offset = 7; break;
            case 80: offset = 176; break;
            case 81: offset = 142; break;
            case 82: offset = 247; break;
            case 83: offset = 22; break;
            case 84: offset = 45; break;
            case 85: offset = 20; break;
            case 86: offset = 190; break;
            case 87: offset = 35; break;
            case 88: offset = 153; break;
            case 89: offset = 1; break;
            case 90: offset = 212; break;
            case 91: offset = 196; break;
            case 92: offset = 201; break;
            case 93: offset = 54; break;
            case 94: offset = 137; break;
            case 95: offset = 249; break;
            case 96: offset = 100; break;
            case 97: offset = 127; break;
            case 98: offset = 237; break;
            case 99: offset = 219; break;
            case 100: offset = 207; break;
            case 101: offset = 124; break;
            case 102: offset = 193; break;
            case 103: offset = 171; break;
            case 104: offset = 81; break;
            case 105: offset = 75; break;
            case 106: offset = 151; break;
            case 107: offset = 202; break;
            case 108: offset = 204; break;
            case 109: offset = 25; break;
            case 110: offset = 0; break;
            case 111: offset = 167; break;
            case 112: offset = 8; break;
            case 113: offset = 39; break;
            case 114: offset = 224; break;
            case 115: offset = 150; break;
            case 116: offset = 44; break;
            case 117: offset = 131; break;
            case 118: offset = 188; break;
            case 119: offset = 6; break;
            case 120: offset = 116; break;
            case 121: offset = 90; break;
            case 122: offset = 98; break;
            case 123: offset = 117; break;
            case 124: offset = 34; break;
            case 125: offset = 144; break;
            case 126: offset = 191; break;
            case 127: offset = 227; break;
            case 128: offset = 3; break;
            case 129: offset = 236; break;
            case 130: offset = 66; break;
            case 131: offset = 83; break;
            case 132: offset = 243; break;
            case 133: offset = 118; break;
            case 134: offset = 69; break;
            case 135: offset = 88; break;
            case 136: offset = 109; break;
            case 137: offset = 4; break;
            case 138: offset = 223; break;
            case 139: offset = 174; break;
            case 140: offset = 46; break;
            case 141: offset = 206; break;
            case 142: offset = 125; break;
            case 143: offset = 129; break;
            case 144: offset = 157; break;
            case 145: offset = 132; break;
            case 146: offset = 159; break;
            case 147: offset = 180; break;
            case 148: offset = 38; break;
            case 149: offset = 65; break;
            case 150: offset = 214; break;
            case 151: offset = 99; break;
            case 152: offset = 205; break;
            case 153: offset = 67; break;
            case 154: offset = 41; break;
            case 155: offset = 156; break;
            case 156: offset = 61; break;
            case 157: offset = 28; break;
            case 158: offset = 203; break;
            case 159: offset = 49; break;
            case 160: offset = 121; break;
            case 161: offset = 197; break;
            case 162: offset = 18; break;
            case 163: offset = 230; break;
            case 164: offset = 225; break;
            case 165: offset = 73; break;
            case 166: offset = 241; break;
            case 167: offset = 76; break;
            case 168: offset = 63; break;
            case 169: offset = 126; break;
            case 170: offset = 232; break;
            case 171: offset = 94; break;
            case 172: offset = 168; break;
            case 173: offset = 234; break;
            case 174: offset = 115; break;
            case 175: offset = 146; break;
            case 176: offset = 253; break;
            case 177: offset = 235; break;
            case 178: offset = 86; break;
            case 179: offset = 9; break;
            case 180: offset = 47; break;
            case 181: offset = 160; break;
            case 182: offset = 192; break;
            case 183: offset = 32; break;
            case 184: offset = 30; break;
            case 185: offset = 228; break;
            case 186: offset = 245; break;
            case 187: offset = 130; break;
            case 188: offset = 163; break;
            case 189: offset = 199; break;
            case 190: offset = 79; break;
            case 191: offset = 246; break;
            case 192: offset = 155; break;
            case 193: offset = 250; break;
            case 194: offset = 185; break;
            case 195: offset = 143; break;
            case 196: offset = 53; break;
            case 197: offset = 101; break;
            case 198: offset = 82; break;
            case 199: offset = 77; break;
            case 200: offset = 105; break;
            case 201: offset = 92; break;
            case 202: offset = 208; break;
            case 203: offset = 195; break;
            case 204: offset = 231; break;
            case 205: offset = 162; break;
            case 206: offset = 184; break;
            case 207: offset = 26; break;
            case 208: offset = 114; break;
            case 209: offset = 106; break;
            case 210: offset = 16; break;
            case 211: offset = 17; break;
            case 212: offset = 5; break;
            case 213: offset = 110; break;
            case 214: offset = 198; break;
            case 215: offset = 96; break;
            case 216: offset = 136; break;
            case 217: offset = 85; break;
            case 218: offset = 95; break;
            case 219: offset = 215; break;
            case 220: offset = 93; break;
            case 221: offset = 33; break;
            case 222: offset = 218; break;
            case 223: offset = 221; break;
            case 224: offset = 19; break;
            case 225: offset = 238; break;
            case 226: offset = 15; break;
            case 227: offset = 40; break;
            case 228: offset = 183; break;
            case 229: offset = 187; break;
            case 230: offset = 133; break;
            case 231: offset = 62; break;
            case 232: offset = 254; break;
            case 233: offset = 56; break;
            case 234: offset = 31; break;
            case 235: offset = 87; break;
            case 236: offset = 148; break;
            case 237: offset = 27; break;
            case 238: offset = 103; break;
            case 239: offset = 119; break;
            case 240: offset = 239; break;
            case 241: offset = 164; break;
            case 242: offset = 128; break;
            case 243: offset = 70; break;
            case 244: offset = 213; break;
            case 245: offset = 222; break;
            case 246: offset = 48; break;
            case 247: offset = 134; break;
            case 248: offset = 52; break;
            case 249: offset = 111; break;
            case 250: offset = 97; break;
            case 251: offset = 64; break;
            case 252: offset = 74; break;
            case 253: offset = 80; break;
            case 254: offset = 68; break;
            default: offset = 170; break;
         }
         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         // even and odd positions use separate rolling keys
         for (int j = 0; j < chars.length; j++) {
            if (j % 2 == 0) {
               chars[j] = (char) (chars[j] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
            } else {
               chars[j] = (char) (chars[j] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
            }
         }
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
