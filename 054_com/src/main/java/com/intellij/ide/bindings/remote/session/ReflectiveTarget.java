package com.intellij.ide.bindings.remote.session;

import com.intellij.ide.bindings.ClientEntity;
import com.intellij.ide.bindings.ReflectedClientId;
import com.intellij.ide.statistics.logging.ClientState;
import com.intellij.ide.bindings.session.BindingContext;
import com.intellij.ide.feedback.LinkTarget;
import com.intellij.shared.model.ClientResult;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public abstract class ReflectiveTarget extends RemotePropertyImpl {

  protected final BindingContext session;

  private boolean updating;

  private static final String[] encodedStrings2;
  private static final String[] decodedStrings2 = new String[13];

  // Decodes the string table used by decodeString2.
  static {
    String[] strings = new String[13];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '>';
    int position = -1;
    int key = 41;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 121;
            break;
          case 1:
            mask = 57;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 64;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // switch to the second encoded block
      data = "";
      dataLength = "".length();
      segmentLength = '\u0007';
      position = -1;
      key = 77;
      lastPart = true;
    }
    encodedStrings2 = strings;
  }

  protected ReflectiveTarget(@NotNull ReflectedClientId clientId, @NotNull BindingContext session,
                             @NotNull long model_Id, @NotNull LinkTarget link) {
    super(model_Id ^ 0x475f6391eeL, link);
    long keyMix = model_Id ^ 0x1b1ceab0b447L;
    int keyHigh = (int)(keyMix >>> 32);
    int keyMiddle = (int)(keyMix << 32 >>> 48);
    int keyLow = (int)(keyMix << 48 >>> 48);
    long propertyKey = model_Id ^ 0x54330b2090aaL;
    long mergeKey = model_Id ^ 0x4423afd56170L;
    long listenerKey = model_Id ^ 0x10daa6889f7aL;
    long mapKey = model_Id ^ 0x16231c521188L;
    if (clientId == null) {
      formatError(0);
    }
    if (session == null) {
      formatError(1);
    }
    if (link == null) {
      formatError(2);
    }
    this.session = session;
    try {
      call(this, ReflectionBridge.arguments(keyHigh, ReflectionBridge.field(-7772366087208270420L, model_Id).get(null),
                                            (short)keyMiddle, keyLow, null),
           ReflectionBridge.method(-7771234096378071143L, model_Id));
      call(this, ReflectionBridge.arguments(keyHigh, ReflectionBridge.field(-7769159824134947557L, model_Id).get(null),
                                            (short)keyMiddle, keyLow, null),
           ReflectionBridge.method(-7771234096378071143L, model_Id));
      call(this, ReflectionBridge.arguments(propertyKey,
                                            ReflectionBridge.field(-7774920932623505147L, model_Id).get(null), null),
           ReflectionBridge.method(-7557824173138199606L, model_Id));
      call(this, ReflectionBridge.arguments(
             ReflectionBridge.field(-7769305808561230008L, model_Id).get(null),
             ReflectionBridge.field(-7769159824134947557L, model_Id).get(null),
             ReflectionBridge.field(-7772366087208270420L, model_Id).get(null),
             (BiFunction<BindingGroup, BindingGroup, BindingGroup>)(s1, s2) -> {
               try {
                 long key = 44391676605881L;
                 int[] flags = Argument.flags();
                 if (flags == null) {
                   return s2;
                 }
                 if (s2 == null) {
                   ReflectionBridge.field(8523365740616361003L, key).setBoolean(this, false);
                   return s1;
                 }
                 ReflectionBridge.field(8523365740616361003L, key).setBoolean(this, true);
                 return s2;
               }
               catch (Throwable thrown) {
                 throw rethrowUnchecked(thrown);
               }
             }, mergeKey),
           ReflectionBridge.method(-7767379332805529982L, model_Id));
      call(this, ReflectionBridge.arguments(
             ReflectionBridge.field(-7769305808561230008L, model_Id).get(null),
             listenerKey,
             (Consumer<BindingGroup>)bg -> {
               try {
                 long key = 24438611336392L;
                 long innerMix = key ^ 0x4af47057ecdL;
                 int innerHigh = (int)(innerMix >>> 32);
                 int innerMiddle = (int)(innerMix << 32 >>> 48);
                 int innerLow = (int)(innerMix << 48 >>> 48);
                 if (bg != null) {
                   return;
                 }
                 Argument state;
                 if (ReflectionBridge.field(6861284192358894938L, key).getBoolean(this)) {
                   state = (Argument)ReflectionBridge.field(6821015591824740134L, key).get(null);
                 }
                 else {
                   state = (Argument)ReflectionBridge.field(6819709871106488209L, key).get(null);
                 }
                 Object newexpr = null;
                 call(this, ReflectionBridge.arguments(innerHigh, state, (short)innerMiddle, innerLow, newexpr),
                      ReflectionBridge.method(6822135884000722195L, key));
               }
               catch (Throwable thrown) {
                 throw rethrowUnchecked(thrown);
               }
             }),
           ReflectionBridge.method(-7549206933645105276L, model_Id));
      call(this, ReflectionBridge.arguments(
             ReflectionBridge.field(-7775139901436523961L, model_Id).get(null),
             ReflectionBridge.field(-7771472752349507550L, model_Id).get(null),
             (Function<ReflectedClientId, BindingTarget>)this::createModel, mapKey),
           ReflectionBridge.method(-7766960411454582437L, model_Id));
      call(this, ReflectionBridge.arguments(propertyKey,
                                            ReflectionBridge.field(-7771447884179369020L, model_Id).get(null), null),
           ReflectionBridge.method(-7557824173138199606L, model_Id));
      call(this, ReflectionBridge.arguments(
             ReflectionBridge.field(-7775139901436523961L, model_Id).get(null),
             listenerKey,
             (Consumer<BindingTarget>)m -> {
               try {
                 long key = 93846587178673L;
                 long checkKey = key ^ 0x124cbb1468e5L;
                 long valueKey = key ^ 0x635193b42f70L;
                 long updateKey = key ^ 0x8e0f457f859L;
                 int[] flags = Argument.flags();
                 Object h = m;
                 if (flags != null) {
                   boolean skip = (Boolean)call(m, ReflectionBridge.arguments(checkKey),
                                                ReflectionBridge.method(-221276493390593806L, key));
                   if (skip) {
                     return;
                   }
                   h = call(m, ReflectionBridge.arguments(valueKey),
                            ReflectionBridge.method(-222296537859025706L, key));
                 }
                 if (h != null) {
                   call(this, ReflectionBridge.arguments(updateKey,
                                                         ReflectionBridge.field(-228248164297049289L, key).get(null), null),
                        ReflectionBridge.method(-4949834477087943L, key));
                 }
               }
               catch (Throwable thrown) {
                 throw rethrowUnchecked(thrown);
               }
             }),
           ReflectionBridge.method(-7549206933645105276L, model_Id));
      call(this, ReflectionBridge.arguments(
             ReflectionBridge.field(-7640621107908078355L, model_Id).get(null),
             ReflectionBridge.field(-7771447884179369020L, model_Id).get(null),
             (Function<ClientResult, Runnable>)dispRegister -> dispRegister != null ? () -> {
               try {
                 long key = 131708578827780L;
                 long innerMix = key ^ 0xbeb32e2c8eL;
                 call(this, ReflectionBridge.arguments((int)(innerMix >>> 32),
                                                       (short)(int)(innerMix << 32 >>> 48),
                                                       (int)(innerMix << 48 >>> 48)),
                      ReflectionBridge.method(1005656478724376872L, key));
               }
               catch (Throwable thrown) {
                 throw rethrowUnchecked(thrown);
               }
             } : null, mapKey),
           ReflectionBridge.method(-7766960411454582437L, model_Id));
      call(this, ReflectionBridge.arguments(propertyKey,
                                            ReflectionBridge.field(-7771472752349507550L, model_Id).get(null), clientId),
           ReflectionBridge.method(-7557824173138199606L, model_Id));
      call(this, ReflectionBridge.arguments(
             ReflectionBridge.field(-7766281555274760257L, model_Id).get(null),
             ReflectionBridge.field(-7771472752349507550L, model_Id).get(null),
             (Function<ReflectedClientId, String>)client -> {
               try {
                 long key = 83109918169587L;
                 return (String)call(null, ReflectionBridge.arguments(client, key ^ 0x7fe27edbc21cL, session),
                                     ReflectionBridge.method(6486071481041393971L, key));
               }
               catch (Throwable thrown) {
                 throw rethrowUnchecked(thrown);
               }
             }, mapKey),
           ReflectionBridge.method(-7766960411454582437L, model_Id));
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  protected final BindingTarget<ClientResult> createModel(@NotNull ReflectedClientId clientId) {
    try {
      long key = 81719452609066L;
      long keyMix = key ^ 0xc057983c1c0L;
      int keyHigh = (int)(keyMix >>> 32);
      int keyMiddle = (int)(keyMix << 32 >>> 48);
      int keyLow = (int)(keyMix << 48 >>> 48);
      int[] flags = Argument.flags();
      if (flags != null && clientId == null) {
        call(null, ReflectionBridge.arguments(3), ReflectionBridge.method(-6213394962078502866L, key));
      }
      BindingContext context = (BindingContext)ReflectionBridge.field(-6307767084420079304L, key).get(this);
      Object component = call(null, ReflectionBridge.arguments(keyHigh, (short)keyMiddle, clientId, context, keyLow),
                              ReflectionBridge.method(-6291012954552539746L, key));
      return (BindingTarget)call(null, ReflectionBridge.arguments(component),
                                 ReflectionBridge.method(-6307818220763936442L, key));
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Nullable
  public static ClientResult resolveComponent(@NotNull int keyHigh, @NotNull short keyMiddle,
                                              @NotNull ReflectedClientId clientId, @NotNull BindingContext session,
                                              int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x6c3f0de9a337L;
      int[] flags = Argument.flags();
      if (clientId == null) {
        call(null, ReflectionBridge.arguments(4), ReflectionBridge.method(7495566714996273646L, key));
      }
      Object result = session;
      if (flags != null) {
        if (session == null) {
          call(null, ReflectionBridge.arguments(5), ReflectionBridge.method(7495566714996273646L, key));
        }
        Object entities = call(session, ReflectionBridge.arguments(lookupKey, clientId),
                               ReflectionBridge.method(7668060629127201660L, key));
        Object stream = call(null, ReflectionBridge.arguments(entities),
                             ReflectionBridge.method(7672530659826133891L, key));
        Object mapped = call(stream, ReflectionBridge.arguments((Function<ClientEntity, ClientResult>)model -> {
          try {
            long modelKey = 38361144109449L;
            return (ClientResult)call(model, ReflectionBridge.arguments(modelKey ^ 0x1dc5d5d40497L),
                                      ReflectionBridge.method(2884709448483177744L, modelKey));
          }
          catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        }), ReflectionBridge.method(7672513272377418918L, key));
        result = call(mapped, ReflectionBridge.arguments(null), ReflectionBridge.method(7587157172061706928L, key));
      }
      return (ClientResult)result;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  protected static String describeProject(ReflectedClientId clientId, @NotNull long id, @NotNull BindingContext session) {
    try {
      int[] flags = Argument.flags();
      Object project = session;
      if (id <= 0L) {
        return (String)project;
      }
      if (flags != null && session == null) {
        call(null, ReflectionBridge.arguments(6), ReflectionBridge.method(-7493734600752512533L, id));
      }
      project = call(session, ReflectionBridge.arguments(clientId), ReflectionBridge.method(-7370030443728193850L, id));
      return (String)project;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private void initializeRemote(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long innerMix = key ^ 0x769eb8307289L;
      int innerHigh = (int)(innerMix >>> 32);
      int innerMiddle = (int)(innerMix << 32 >>> 48);
      int innerLow = (int)(innerMix << 48 >>> 48);
      long propertyKey = key ^ 0x2acdd00a2462L;
      Object property = ReflectionBridge.field(2364769732424613519L, key).get(null);
      Object resolved = call(this, ReflectionBridge.arguments(innerHigh, (short)innerMiddle, innerLow,
                                                              ReflectionBridge.field(2372899671546636044L, key).get(null)),
                             ReflectionBridge.method(2524679361325526700L, key));
      Object value = call(null, ReflectionBridge.arguments((ClientResult)resolved),
                          ReflectionBridge.method(2366111202187182566L, key));
      call(this, ReflectionBridge.arguments(propertyKey, property, value),
           ReflectionBridge.method(2582049177711546114L, key));
      call(this, ReflectionBridge.arguments(propertyKey, ReflectionBridge.field(2372899671546636044L, key).get(null), null),
           ReflectionBridge.method(2582049177711546114L, key));
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  boolean isCurrentProject(long projectId) {
    try {
      long keyMix = projectId ^ 0x15c6e21c45bL;
      int keyHigh = (int)(keyMix >>> 32);
      int keyMiddle = (int)(keyMix << 32 >>> 48);
      int keyLow = (int)(keyMix << 48 >>> 48);
      long clientKey = projectId ^ 0x310426f7f5a5L;
      ReflectedClientId current = (ReflectedClientId)call(this, ReflectionBridge.arguments(
        keyHigh, (short)keyMiddle, keyLow, ReflectionBridge.field(-7621173000528752072L, projectId).get(null)),
        ReflectionBridge.method(-7648518157543352194L, projectId));
      Object owner = ReflectionBridge.field(-7636972854034210998L, projectId).get(this);
      ReflectedClientId other = (ReflectedClientId)call(owner, ReflectionBridge.arguments(clientKey),
                                                        ReflectionBridge.method(-7695350384573484215L, projectId));
      return current.equals(other);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  void dispatchEvent(@NotNull int keyHigh, @NotNull ClientState model_state, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long checkKey = key ^ 0x639528087ef5L;
      long dispatchKey = key ^ 0x3e9a2e13ec45L;
      int[] flags = Argument.flags();
      if (model_state == null) {
        call(null, ReflectionBridge.arguments(7), ReflectionBridge.method(-1638537024341036887L, key));
      }
      if (keyMiddle >= 0) {
        return;
      }
      if (flags != null) {
        boolean enabled = (Boolean)call(this, ReflectionBridge.arguments(checkKey),
                                        ReflectionBridge.method(-1672928527867116776L, key));
        if (!enabled) {
          return;
        }
      }
      call(this, ReflectionBridge.arguments(dispatchKey,
                                            ReflectionBridge.field(-1657950103581503191L, key).get(null), model_state),
           ReflectionBridge.method(-1444990980224727259L, key));
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  private static void formatError(int code) {
    long key = 25943813791795L;
    int[] flags = Argument.flags();
    String format = decodeString2(2083619790 + 29595, 2083619790 + 22564, (int)key);
    String[] args = new String[3];

    if (flags != null) {
      switch (code) {
        case 1:
          args[0] = decodeString2(2083619790 + 29597, -2083619790 - 24111, (int)key);
          break;
        case 2:
          args[0] = decodeString2(2083619790 + 29596, 2083619790 + 31503, (int)key);
          break;
        case 3:
        case 4:
          args[0] = decodeString2(2083619790 + 29599, -2083619790 - 4092, (int)key);
          break;
        case 5:
        case 6:
          args[0] = decodeString2(2083619790 + 29598, -2083619790 - 2184, (int)key);
          break;
        case 7:
          args[0] = decodeString2(2083619790 + 29601, 2083619790 + 3248, (int)key);
          break;
        default:
          args[0] = decodeString2(2083619790 + 29594, 2083619790 + 3555, (int)key);
          break;
      }
    }
    args[1] = decodeString2(2083619790 + 29600, -2083619790 - 15090, (int)key);
    if (flags != null) {
      switch (code) {
        case 3:
          args[2] = decodeString2(2083619790 + 29586, 2083619790 + 30599, (int)key);
          break;
        case 4:
        case 5:
          args[2] = decodeString2(2083619790 + 29589, 2083619790 + 682, (int)key);
          break;
        case 6:
          args[2] = decodeString2(2083619790 + 29588, -2083619790 - 3113, (int)key);
          break;
        case 7:
          args[2] = decodeString2(2083619790 + 29591, 2083619790 + 5508, (int)key);
          break;
        default:
          args[2] = decodeString2(2083619790 + 29587, 2083619790 + 30199, (int)key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, (Object[])args));
  }

  private static String decodeString2(int stringId, int typeId, int platformId) {
    int slot = (stringId ^ platformId ^ 0xffffd75a) & 0xffff;
    if (decodedStrings2[slot] == null) {
      char[] data = encodedStrings2[slot].toCharArray();
      int key;

      switch (data[0] & 0xff) {
        case 0:
          key = 242;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 76;
          break;
        case 3:
          key = 175;
          break;
        case 4:
          key = 9;
          break;
        case 5:
          key = 217;
          break;
        case 6:
          key = 159;
          break;
        case 7:
          key = 229;
          break;
        case 8:
          key = 55;
          break;
        case 9:
          key = 95;
          break;
        case 10:
          key = 162;
          break;
        case 11:
          key = 46;
          break;
        case 12:
          key = 228;
          break;
        case 13:
          key = 44;
          break;
        case 14:
          key = 94;
          break;
        case 15:
          key = 36;
          break;
        case 16:
          key = 35;
          break;
        case 17:
          key = 42;
          break;
        case 18:
          key = 151;
          break;
        case 19:
          key = 224;
          break;
        case 20:
          key = 125;
          break;
        case 21:
          key = 244;
          break;
        case 22:
          key = 78;
          break;
        case 23:
          key = 173;
          break;
        case 24:
          key = 254;
          break;
        case 25:
          key = 50;
          break;
        case 26:
          key = 227;
          break;
        case 27:
          key = 164;
          break;
        case 28:
          key = 8;
          break;
        case 29:
          key = 123;
          break;
        case 30:
          key = 43;
          break;
        case 31:
          key = 204;
          break;
        case 32:
          key = 212;
          break;
        case 33:
          key = 15;
          break;
        case 34:
          key = 222;
          break;
        case 35:
          key = 60;
          break;
        case 36:
          key = 139;
          break;
        case 37:
          key = 147;
          break;
        case 38:
          key = 12;
          break;
        case 39:
          key = 241;
          break;
        case 40:
          key = 130;
          break;
        case 41:
          key = 102;
          break;
        case 42:
          key = 231;
          break;
        case 43:
          key = 251;
          break;
        case 44:
          key = 146;
          break;
        case 45:
          key = 124;
          break;
        case 46:
          key = 74;
          break;
        case 47:
          key = 181;
          break;
        case 48:
          key = 68;
          break;
        case 49:
          key = 202;
          break;
        case 50:
          key = 209;
          break;
        case 51:
          key = 153;
          break;
        case 52:
          key = 57;
          break;
        case 53:
          key = 184;
          break;
        case 54:
          key = 185;
          break;
        case 55:
          key = 19;
          break;
        case 56:
          key = 191;
          break;
        case 57:
          key = 246;
          break;
        case 58:
          key = 168;
          break;
        case 59:
          key = 37;
          break;
        case 60:
          key = 165;
          break;
        case 61:
          key = 131;
          break;
        case 62:
          key = 196;
          break;
        case 63:
          key = 10;
          break;
        case 64:
          key = 253;
          break;
        case 65:
          key = 160;
          break;
        case 66:
          key = 2;
          break;
        case 67:
          key = 41;
          break;
        case 68:
          key = 252;
          break;
        case 69:
          key = 100;
          break;
        case 70:
          key = 99;
          break;
        case 71:
          key = 239;
          break;
        case 72:
          key = 31;
          break;
        case 73:
          key = 195;
          break;
        case 74:
          key = 132;
          break;
        case 75:
          key = 106;
          break;
        case 76:
          key = 40;
          break;
        case 77:
          key = 56;
          break;
        case 78:
          key = 122;
          break;
        case 79:
          key = 163;
          break;
        case 80:
          key = 118;
          break;
        case 81:
          key = 167;
          break;
        case 82:
          key = 187;
          break;
        case 83:
          key = 91;
          break;
        case 84:
          key = 198;
          break;
        case 85:
          key = 117;
          break;
        case 86:
          key = 23;
          break;
        case 87:
          key = 65;
          break;
        case 88:
          key = 58;
          break;
        case 89:
          key = 233;
          break;
        case 90:
          key = 14;
          break;
        case 91:
          key = 188;
          break;
        case 92:
          key = 64;
          break;
        case 93:
          key = 80;
          break;
        case 94:
          key = 193;
          break;
        case 95:
          key = 77;
          break;
        case 96:
          key = 232;
          break;
        case 97:
          key = 249;
          break;
        case 98:
          key = 149;
          break;
        case 99:
          key = 113;
          break;
        case 100:
          key = 119;
          break;
        case 101:
          key = 186;
          break;
        case 102:
          key = 180;
          break;
        case 103:
          key = 75;
          break;
        case 104:
          key = 197;
          break;
        case 105:
          key = 28;
          break;
        case 106:
          key = 115;
          break;
        case 107:
          key = 20;
          break;
        case 108:
          key = 141;
          break;
        case 109:
          key = 88;
          break;
        case 110:
          key = 156;
          break;
        case 111:
          key = 48;
          break;
        case 112:
          key = 86;
          break;
        case 113:
          key = 109;
          break;
        case 114:
          key = 11;
          break;
        case 115:
          key = 158;
          break;
        case 116:
          key = 129;
          break;
        case 117:
          key = 221;
          break;
        case 118:
          key = 85;
          break;
        case 119:
          key = 177;
          break;
        case 120:
          key = 240;
          break;
        case 121:
          key = 218;
          break;
        case 122:
          key = 216;
          break;
        case 123:
          key = 135;
          break;
        case 124:
          key = 1;
          break;
        case 125:
          key = 248;
          break;
        case 126:
          key = 140;
          break;
        case 127:
          key = 179;
          break;
        case 128:
          key = 103;
          break;
        case 129:
          key = 21;
          break;
        case 130:
          key = 205;
          break;
        case 131:
          key = 143;
          break;
        case 132:
          key = 110;
          break;
        case 133:
          key = 4;
          break;
        case 134:
          key = 203;
          break;
        case 135:
          key = 206;
          break;
        case 136:
          key = 116;
          break;
        case 137:
          key = 25;
          break;
        case 138:
          key = 30;
          break;
        case 139:
          key = 72;
          break;
        case 140:
          key = 112;
          break;
        case 141:
          key = 161;
          break;
        case 142:
          key = 210;
          break;
        case 143:
          key = 47;
          break;
        case 144:
          key = 114;
          break;
        case 145:
          key = 63;
          break;
        case 146:
          key = 107;
          break;
        case 147:
          key = 70;
          break;
        case 148:
          key = 18;
          break;
        case 149:
          key = 27;
          break;
        case 150:
          key = 144;
          break;
        case 151:
          key = 90;
          break;
        case 152:
          key = 7;
          break;
        case 153:
          key = 226;
          break;
        case 154:
          key = 166;
          break;
        case 155:
          key = 0;
          break;
        case 156:
          key = 84;
          break;
        case 157:
          key = 82;
          break;
        case 158:
          key = 219;
          break;
        case 159:
          key = 199;
          break;
        case 160:
          key = 13;
          break;
        case 161:
          key = 148;
          break;
        case 162:
          key = 235;
          break;
        case 163:
          key = 62;
          break;
        case 164:
          key = 26;
          break;
        case 165:
          key = 137;
          break;
        case 166:
          key = 170;
          break;
        case 167:
          key = 71;
          break;
        case 168:
          key = 178;
          break;
        case 169:
          key = 154;
          break;
        case 170:
          key = 66;
          break;
        case 171:
          key = 67;
          break;
        case 172:
          key = 174;
          break;
        case 173:
          key = 81;
          break;
        case 174:
          key = 145;
          break;
        case 175:
          key = 230;
          break;
        case 176:
          key = 157;
          break;
        case 177:
          key = 150;
          break;
        case 178:
          key = 126;
          break;
        case 179:
          key = 96;
          break;
        case 180:
          key = 89;
          break;
        case 181:
          key = 87;
          break;
        case 182:
          key = 172;
          break;
        case 183:
          key = 22;
          break;
        case 184:
          key = 127;
          break;
        case 185:
          key = 213;
          break;
        case 186:
          key = 152;
          break;
        case 187:
          key = 155;
          break;
        case 188:
          key = 45;
          break;
        case 189:
          key = 142;
          break;
        case 190:
          key = 52;
          break;
        case 191:
          key = 24;
          break;
        case 192:
          key = 111;
          break;
        case 193:
          key = 245;
          break;
        case 194:
          key = 134;
          break;
        case 195:
          key = 215;
          break;
        case 196:
          key = 6;
          break;
        case 197:
          key = 32;
          break;
        case 198:
          key = 104;
          break;
        case 199:
          key = 53;
          break;
        case 200:
          key = 247;
          break;
        case 201:
          key = 5;
          break;
        case 202:
          key = 133;
          break;
        case 203:
          key = 73;
          break;
        case 204:
          key = 120;
          break;
        case 205:
          key = 189;
          break;
        case 206:
          key = 98;
          break;
        case 207:
          key = 223;
          break;
        case 208:
          key = 236;
          break;
        case 209:
          key = 183;
          break;
        case 210:
          key = 54;
          break;
        case 211:
          key = 3;
          break;
        case 212:
          key = 238;
          break;
        case 213:
          key = 176;
          break;
        case 214:
          key = 17;
          break;
        case 215:
          key = 49;
          break;
        case 216:
          key = 29;
          break;
        case 217:
          key = 171;
          break;
        case 218:
          key = 169;
          break;
        case 219:
          key = 39;
          break;
        case 220:
          key = 136;
          break;
        case 221:
          key = 128;
          break;
        case 222:
          key = 59;
          break;
        case 223:
          key = 214;
          break;
        case 224:
          key = 243;
          break;
        case 225:
          key = 225;
          break;
        case 226:
          key = 201;
          break;
        case 227:
          key = 92;
          break;
        case 228:
          key = 97;
          break;
        case 229:
          key = 83;
          break;
        case 230:
          key = 194;
          break;
        case 231:
          key = 121;
          break;
        case 232:
          key = 79;
          break;
        case 233:
          key = 69;
          break;
        case 234:
          key = 33;
          break;
        case 235:
          key = 138;
          break;
        case 236:
          key = 190;
          break;
        case 237:
          key = 211;
          break;
        case 238:
          key = 207;
          break;
        case 239:
          key = 61;
          break;
        case 240:
          key = 34;
          break;
        case 241:
          key = 220;
          break;
        case 242:
          key = 93;
          break;
        case 243:
          key = 101;
          break;
        case 244:
          key = 182;
          break;
        case 245:
          key = 255;
          break;
        case 246:
          key = 208;
          break;
        case 247:
          key = 192;
          break;
        case 248:
          key = 16;
          break;
        case 249:
          key = 250;
          break;
        case 250:
          key = 38;
          break;
        case 251:
          key = 51;
          break;
        case 252:
          key = 234;
          break;
        case 253:
          key = 200;
          break;
        case 254:
          key = 105;
          break;
        default:
          key = 237;
          break;
      }
      int mixed = typeId ^ platformId;
      int state1 = (mixed & 0xff) - key;
      if (state1 < 0) {
        state1 += 0x100;
      }
      int state2 = ((mixed & 0xffff) >>> 8) - key;
      if (state2 < 0) {
        state2 += 0x100;
      }
      int i = 0;
      while (true) {
        if (i >= data.length)
          break;
        if (i % 2 == 0) {
          data[i] = (char)(data[i] ^ state1);
          state1 = ((state1 >>> 3 | state1 << 5) ^ data[i]) & 0xff;
          i++;
        }
        else {
          data[i] = (char)(data[i] ^ state2);
          state2 = ((state2 >>> 3 | state2 << 5) ^ data[i]) & 0xff;
          i++;
        }
      }
      decodedStrings2[slot] = new String(data).intern();
    }
    return decodedStrings2[slot];
  }

  // Invokes the method and rethrows whatever the invoked code threw.
  private static Object call(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
