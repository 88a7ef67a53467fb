package com.intellij.ide.Y.Z;

import com.intellij.ide.Y.Q;
import com.intellij.ide.Y.X.tp;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Z {
  private static final AtomicInteger ourCounter = new AtomicInteger(0);

  private final long mySessionId;
  private final int myBuildNumber;
  private volatile f mySession;
  private volatile h myGroup;
  private static final String[] ourEncodedStrings;
  private static final String[] ourDecodedStrings;

  // Unpacks the encoded string table; chunks are length-prefixed and XOR-masked.
  static {
    String[] decoded = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    int chunkLength = '*';
    int offset = -1;
    int key = 103;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 103;
            break;
          case 1:
            mask = 85;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 100;
            break;
          case 4:
            mask = 12;
            break;
          case 5:
            mask = 73;
            break;
          default:
            mask = 19;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u000f';
      offset = -1;
      key = 76;
    }
    ourEncodedStrings = decoded;
    ourDecodedStrings = new String[15];
  }

  Z() {
    try {
      long key = 96539251095676L;
      mySessionId = (Long)call(-5112684881280586417L, key, null, tp.noArgs());
      Object counter = tp.field(-4937293920786190498L, key).get(null);
      myBuildNumber = (Integer)call(-4937140403314889900L, key, counter, tp.noArgs());
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void logVarargEvent(VarargEventId eventId, List data, long key) {
    try {
      call(3581693582601627248L, key, null, tp.args((Runnable)() -> eventId.log(data), key ^ 0x136f565d046bL));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private w createEvent(long key) {
    try {
      long fieldKey = key ^ 0x10132a10b1e6L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      w eventRecord = new w();
      Object builder = call(
        8051333918858085116L, key, eventRecord,
        tp.args(tp.field(8052139679836836179L, key).get(null), Integer.valueOf(tp.field(8048342507360544133L, key).getInt(this)),
                fieldHigh, (char)fieldMid, (char)fieldLow)
      );
      EventField field = (EventField)tp.field(8048221328223545585L, key).get(null);
      long now = (Long)call(7910929389664434570L, key, null, tp.noArgs());
      w result = (w)call(
        8051333918858085116L, key, builder,
        tp.args(field, Long.valueOf(now - tp.field(8048410830575214684L, key).getLong(this)), fieldHigh, (char)fieldMid, (char)fieldLow)
      );
      if (key > 0L && result == null) {
        call(8048480714815341897L, key, null, tp.args(0));
      }
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void resetState(long key) {
    try {
      call(-1317762366624149961L, key, null, tp.args(key ^ 0x1d507d707bccL));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFlaggedEvent(long key, boolean flag1, boolean flag2, boolean flag3) {
    try {
      long createKey = key ^ 0x4b8dabd8c3a6L;
      long fieldKey = key ^ 0x5b9e81c87240L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x1d64df26c90eL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x138de16c9f65L;
      Object builder = call(-6045459436708554151L, key, this, tp.args(createKey));
      builder = call(-6045416164789599910L, key, builder,
                     tp.args(tp.field(-6046514032512037395L, key).get(null), Boolean.valueOf(flag1), fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(-6045416164789599910L, key, builder,
                     tp.args(tp.field(-6046630298356931458L, key).get(null), Boolean.valueOf(flag2), fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(-6045416164789599910L, key, builder,
                     tp.args(tp.field(-6046390375935865020L, key).get(null), Boolean.valueOf(flag3), fieldHigh, (char)fieldMid, (char)fieldLow));
      List data = (List)call(-6045298751317408856L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-6045364445422812706L, key, null, tp.args(tp.field(-6046493296918362057L, key).get(null), data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logDualFlagEvent(boolean flag1, long key, boolean flag2) {
    try {
      long createKey = key ^ 0x652adf19c85eL;
      long fieldKey = key ^ 0x7539f50979b8L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x33c3abe7c2f6L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x3d2a95ad949dL;
      Object builder = call(-6349486087534734943L, key, this, tp.args(createKey));
      builder = call(-6349388690958136670L, key, builder,
                     tp.args(tp.field(-6346961232345825959L, key).get(null), Boolean.valueOf(flag1), fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(-6349388690958136670L, key, builder,
                     tp.args(tp.field(-6346728629835467894L, key).get(null), Boolean.valueOf(flag2), fieldHigh, (char)fieldMid, (char)fieldLow));
      List data = (List)call(-6349259122334234544L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-6349332520545482202L, key, null, tp.args(tp.field(-6346829811830200152L, key).get(null), data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logCounterEvent(long key) {
    try {
      long createKey = key ^ 0x411e180bf74bL;
      long buildKey = key ^ 0x17f76cf5fde3L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x191e52bfab88L;
      Object eventId = tp.field(-7430347069089214372L, key).get(null);
      Object builder = call(-7424399216846885196L, key, this, tp.args(createKey));
      Object data = call(-7424251867320928443L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-7424316465074981581L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logIntEvent(int keyHigh, char keyMid, char keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long createKey = key ^ 0xf597da4b33bL;
      long buildKey = key ^ 0x59b0095ab993L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x57593710eff8L;
      Object eventId = tp.field(-2552807107972296285L, key).get(null);
      Object builder = call(-2555948399551026492L, key, this, tp.args(createKey));
      Object data = call(-2555920312807886027L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-2555852411894730429L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logSimpleEvent(long key) {
    try {
      long createKey = key ^ 0x5a4aaec62856L;
      long buildKey = key ^ 0xca3da3822feL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x24ae4727495L;
      Object eventId = tp.field(5188056167052047276L, key).get(null);
      Object builder = call(5181997662562087337L, key, this, tp.args(createKey));
      Object data = call(5182193016793983064L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(5182126764344928814L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logBatchEvent(long key) {
    try {
      long createKey = key ^ 0x61f87678df34L;
      long buildKey = key ^ 0x37110286d59cL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x39f83ccc83f7L;
      Object eventId = tp.field(-5720614782092020968L, key).get(null);
      Object builder = call(-5726295203718625589L, key, this, tp.args(createKey));
      Object data = call(-5726077725836501190L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-5726142874749493940L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logPairEvent(boolean first, boolean second, long key) {
    try {
      call(-1584276459732584527L, key, this, tp.args(first, second, null, key ^ 0x5a43f0980a1fL));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logSetEvent(boolean first, boolean second, @Nullable Set data, long key) {
    try {
      long createKey = key ^ 0x472769238fb7L;
      long fieldKey = key ^ 0x573443333e51L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x11ce1ddd851fL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x1f272397d374L;
      boolean enabled = W.primaryFlag();
      Object builder = call(-2302682983132342712L, key, this, tp.args(createKey));
      builder = call(-2302655877448692405L, key, builder,
                     tp.args(tp.field(-2301946942228169285L, key).get(null), Boolean.valueOf(first), fieldHigh, (char)fieldMid, (char)fieldLow));
      w eventRecord = (w)call(-2302655877448692405L, key, builder,
                              tp.args(tp.field(-2302034240449115334L, key).get(null), Boolean.valueOf(second), fieldHigh, (char)fieldMid, (char)fieldLow));
      if (!enabled) {
        return;
      }
      Object eventId = data;
      if (key > 0L) {
        if (data != null) {
          Object field = tp.field(-2302932313097744906L, key).get(null);
          boolean contains = (Boolean)call(-2126913530249400871L, key, data, tp.args(tp.field(-2303486248249079816L, key).get(null)));
          call(-2302655877448692405L, key, eventRecord, tp.args(field, Boolean.valueOf(contains), fieldHigh, (char)fieldMid, (char)fieldLow));
          field = tp.field(-2302966004132620045L, key).get(null);
          contains = (Boolean)call(-2126913530249400871L, key, data, tp.args(tp.field(-2303590014487738047L, key).get(null)));
          call(-2302655877448692405L, key, eventRecord, tp.args(field, Boolean.valueOf(contains), fieldHigh, (char)fieldMid, (char)fieldLow));
          field = tp.field(-2302771766500339172L, key).get(null);
          contains = (Boolean)call(-2126913530249400871L, key, data, tp.args(tp.field(-2303334501064922315L, key).get(null)));
          call(-2302655877448692405L, key, eventRecord, tp.args(field, Boolean.valueOf(contains), fieldHigh, (char)fieldMid, (char)fieldLow));
          field = tp.field(-2302847554474033003L, key).get(null);
          contains = (Boolean)call(-2126913530249400871L, key, data, tp.args(tp.field(-2303399304481425933L, key).get(null)));
          call(-2302655877448692405L, key, eventRecord, tp.args(field, Boolean.valueOf(contains), fieldHigh, (char)fieldMid, (char)fieldLow));
        }
        eventId = tp.field(-2303225635223895274L, key).get(null);
      }
      Object built = call(-2302530754520395847L, key, eventRecord, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-2302604140851278385L, key, null, tp.args(eventId, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFlagEvent(boolean flag, long key) {
    try {
      long createKey = key ^ 0x69661f26b9f2L;
      long fieldKey = key ^ 0x797535360814L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x3f8f6bd8b35aL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x31665592e531L;
      Object builder = call(-3004441603582828531L, key, this, tp.args(createKey));
      builder = call(-3004326546095621362L, key, builder,
                     tp.args(tp.field(-3007747669015988295L, key).get(null), Boolean.valueOf(flag), fieldHigh, (char)fieldMid, (char)fieldLow));
      List data = (List)call(-3004206361977062916L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-3004270410042541174L, key, null, tp.args(tp.field(-3008027251061698542L, key).get(null), data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupEvent(@NotNull long key, @NotNull @Nullable H data, @Nullable O eventId) {
    try {
      long createKey = key ^ 0x4070a300fc43L;
      long fieldKey = key ^ 0x506389104da5L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x1699d7fef6ebL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x1870e9b4a080L;
      if (data == null) {
        call(-7785964122454722294L, key, null, tp.args(1));
      }
      Object group = tp.field(-7784640169185277445L, key).get(null);
      Object builder = call(-7782434212397963844L, key, this, tp.args(createKey));
      builder = call(-7782407097859703105L, key, builder,
                     tp.args(tp.field(-7786680371408723388L, key).get(null), data, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(-7782407097859703105L, key, builder,
                     tp.args(tp.field(-7786273373679436544L, key).get(null), eventId, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object built = call(-7782287030108210099L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-7782353282834088389L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupOnly(@NotNull long key, @NotNull H descriptor) {
    try {
      long createKey = key ^ 0x1cc639560285L;
      long fieldKey = key ^ 0xcd51346b363L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x4a2f4da8082dL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x44c673e25e46L;
      if (descriptor == null) {
        call(7869176508457191372L, key, null, tp.args(2));
      }
      Object group = tp.field(7868201107950789642L, key).get(null);
      Object builder = call(7870429471667051386L, key, this, tp.args(createKey));
      builder = call(7870332048525820025L, key, builder,
                     tp.args(tp.field(7869613479160437890L, key).get(null), descriptor, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object built = call(7870497312749109899L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(7870561906543739133L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupWithContext(@NotNull H descriptor, @Nullable long key, @Nullable O context) {
    try {
      long createKey = key ^ 0x394fdebf9e79L;
      long fieldKey = key ^ 0x295cf4af2f9fL;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x6fa6aa4194d1L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x614f940bc2baL;
      if (descriptor == null) {
        call(-1024344758289884368L, key, null, tp.args(3));
      }
      Object group = tp.field(-1023019528118348215L, key).get(null);
      Object builder = call(-1025338099316340858L, key, this, tp.args(createKey));
      builder = call(-1025364114342896507L, key, builder,
                     tp.args(tp.field(-1023902292026179458L, key).get(null), descriptor, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(-1025364114342896507L, key, builder,
                     tp.args(tp.field(-1023477504972792006L, key).get(null), context, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object built = call(-1025208750128341385L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-1025132056412464127L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logInputEvent(@Nullable long key, @Nullable FusInputEvent event, @Nullable @NotNull O context, @NotNull H descriptor) {
    try {
      long createKey = key ^ 0x58df56f423fL;
      long fieldKey = key ^ 0x159edf7ff3d9L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x536481914897L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x5d8dbfdb1efcL;
      if (descriptor == null) {
        call(3282832881005217654L, key, null, tp.args(4));
      }
      Object group = tp.field(3280893151649791989L, key).get(null);
      Object builder = call(3279597635736148928L, key, this, tp.args(createKey));
      builder = call(3279482577734877379L, key, builder,
                     tp.args(tp.field(3281928541376356014L, key).get(null), event, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(3279482577734877379L, key, builder,
                     tp.args(tp.field(3282522025136915324L, key).get(null), context, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(3279482577734877379L, key, builder,
                     tp.args(tp.field(3282106566391798840L, key).get(null), descriptor, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object built = call(3279613185730708017L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(3279679432821538887L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logDetailsEvent(long key) {
    try {
      long callKey = key ^ 0xc111d2e75e4L;
      int callHigh = (int)(callKey >>> 32);
      int callMid = (int)(callKey << 32 >>> 48);
      int callLow = (int)(callKey << 48 >>> 48);
      boolean flag = W.secondaryFlag();
      f session = (f)tp.field(7358832440839964306L, key).get(this);
      if (!flag) {
        if (session == null) {
          return;
        }
        session = (f)tp.field(7358832440839964306L, key).get(this);
      }
      call(7350916590617960412L, key, session, tp.args(callHigh, (char)callMid, (char)callLow));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFullEvent(@NotNull H descriptor, @Nullable long key, @Nullable O context, @Nullable String eventId, @Nullable FusInputEvent data) {
    try {
      long sessionKey = key ^ 0x31a02f0c5b11L;
      int sessionHigh = (int)(sessionKey >>> 32);
      int sessionMid = (int)(sessionKey << 32 >>> 48);
      int sessionLow = (int)(sessionKey << 48 >>> 48);
      long createKey = key ^ 0x1a767465902fL;
      long fieldKey = key ^ 0xa655e7521c9L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x4c9f009b9a87L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x42763ed1ccecL;
      boolean flag = W.primaryFlag();
      if (descriptor == null) {
        call(-27328468072852122L, key, null, tp.args(5));
      }
      f session = new f(this, descriptor, sessionHigh, context, eventId, data, (char)sessionMid, (char)sessionLow);
      tp.field(-29085252109164779L, key).set(this, session);
      Object builder = call(-30567144986424880L, key, this, tp.args(createKey));
      builder = call(-30663193463188781L, key, builder,
                     tp.args(tp.field(-27650963302755988L, key).get(null), context, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(-30663193463188781L, key, builder,
                     tp.args(tp.field(-29198583050970979L, key).get(null), eventId, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(-30663193463188781L, key, builder,
                     tp.args(tp.field(-28183346823639874L, key).get(null), data, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(-30663193463188781L, key, builder,
                     tp.args(tp.field(-28009560941244888L, key).get(null), descriptor, fieldHigh, (char)fieldMid, (char)fieldLow));
      List built = (List)call(-30512360466657247L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-30437871333584297L, key, null, tp.args(tp.field(-29051063643473960L, key).get(null), built, logKey));
      boolean state = Q.flag();
      if (key > 0L) {
        if (state) {
          return;
        }
        state = flag;
      }
      W.setPrimaryFlag(!state);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearSession(boolean value, long key) {
    try {
      long callKey = key ^ 0x4414c0ab100fL;
      boolean flag = W.secondaryFlag();
      if (!flag) {
        if ((f)tp.field(6389392123787032614L, key).get(this) != null) {
          Object session = tp.field(6389392123787032614L, key).get(this);
          call(6392316089667215506L, key, session, tp.args(value, callKey));
        }
      }
      tp.field(6389392123787032614L, key).set(this, null);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void flushGroup(long key) {
    try {
      long callKey = key ^ 0x425e26865225L;
      int callHigh = (int)(callKey >>> 32);
      int callMid = (int)(callKey << 32 >>> 48);
      int callLow = (int)(callKey << 48 >>> 48);
      boolean flag = W.secondaryFlag();
      h group = (h)tp.field(2847971047685829344L, key).get(this);
      if (!flag) {
        if (group == null) {
          return;
        }
        group = (h)tp.field(2847971047685829344L, key).get(this);
      }
      call(2848183738379652666L, key, group, tp.args(callHigh, (char)callMid, (char)callLow));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void setGroupEnabled(boolean enabled, long key) {
    try {
      long callKey = key ^ 0x5b6bc733af1fL;
      boolean flag = W.primaryFlag();
      h group = (h)tp.field(-6927259071460898117L, key).get(this);
      if (flag) {
        if (group == null) {
          return;
        }
        group = (h)tp.field(-6927259071460898117L, key).get(this);
      }
      call(-6927162438293449179L, key, group, tp.args(callKey, enabled));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void resetGroup(int keyHigh, char keyMid, char keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long callKey = key ^ 0x8a296fdee42L;
      boolean flag = W.primaryFlag();
      h group = (h)tp.field(1208745286725010848L, key).get(this);
      if (flag) {
        if (group == null) {
          return;
        }
        group = (h)tp.field(1208745286725010848L, key).get(this);
      }
      call(1207297145396672313L, key, group, tp.args(callKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void initGroup(int keyHigh, char keyMid, char keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      h group = new h(key ^ 0x60b8c99c1829L, this);
      tp.field(-1120782962638658284L, key).set(this, group);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void clearGroup(long key, boolean value) {
    try {
      long callKey = key ^ 0x78cf5d56aaaaL;
      boolean flag = W.primaryFlag();
      if (flag) {
        if ((h)tp.field(-563449061166027448L, key).get(this) != null) {
          Object group = tp.field(-563449061166027448L, key).get(this);
          call(-564876138895425964L, key, group, tp.args(callKey, value));
        }
      }
      tp.field(-563449061166027448L, key).set(this, null);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupValueEvent(int keyHigh, @NotNull boolean flag, @NotNull H descriptor, @NotNull @Nullable F value, char keyMid, char keyLow,
                                 @Nullable o extra) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long createKey = key ^ 0x5ff1ebbc512aL;
      long fieldKey = key ^ 0x4fe2c1ace0ccL;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x9189f425b82L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x7f1a1080de9L;
      if (descriptor == null) {
        call(4511390082516309091L, key, null, tp.args(6));
      }
      Object group = value;
      if (keyMid > '\0') {
        if (value == null) {
          call(4511390082516309091L, key, null, tp.args(7));
        }
        group = tp.field(4510425911661126906L, key).get(null);
      }
      Object builder = call(4509830355394529493L, key, this, tp.args(createKey));
      builder = call(4509873970915005398L, key, builder,
                     tp.args(tp.field(4511027900862963553L, key).get(null), Boolean.valueOf(flag), fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(4509873970915005398L, key, builder,
                     tp.args(tp.field(4510699124459409197L, key).get(null), descriptor, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(4509873970915005398L, key, builder,
                     tp.args(tp.field(4510893447249014255L, key).get(null), value, fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(4509873970915005398L, key, builder,
                     tp.args(tp.field(4510819847200118762L, key).get(null), extra, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object built = call(4510034712025731364L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(4509960771574731602L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logGroupFlagEvent(int keyHigh, @NotNull boolean flag, char keyMid, char keyLow, @NotNull H descriptor) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long createKey = key ^ 0x79ee5492258aL;
      long fieldKey = key ^ 0x69fd7e82946cL;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x2f07206c2f22L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x21ee1e267949L;
      if (descriptor == null) {
        call(5349022360289976515L, key, null, tp.args(8));
      }
      Object group = tp.field(5348033187323830123L, key).get(null);
      Object builder = call(5347466898239847541L, key, this, tp.args(createKey));
      builder = call(5347580787741239158L, key, builder,
                     tp.args(tp.field(5348664361835457473L, key).get(null), Boolean.valueOf(flag), fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(5347580787741239158L, key, builder,
                     tp.args(tp.field(5348340030454627213L, key).get(null), descriptor, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object built = call(5347737255762453892L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(5347672107981924338L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFlagValueEvent(boolean flag, long key, F value) {
    try {
      long createKey = key ^ 0x2fb1bf925995L;
      long fieldKey = key ^ 0x3fa29582e873L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x7958cb6c533dL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x77b1f5260556L;
      Object builder = call(3902741331574685802L, key, this, tp.args(createKey));
      builder = call(3902714577808612201L, key, builder,
                     tp.args(tp.field(3901546341351692254L, key).get(null), Boolean.valueOf(flag), fieldHigh, (char)fieldMid, (char)fieldLow));
      w eventRecord = (w)call(3902714577808612201L, key, builder,
                              tp.args(tp.field(3901975385696642384L, key).get(null), value, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object group = tp.field(3902266907500019621L, key).get(null);
      Object built = call(3902840684705978779L, key, eventRecord, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(3902906931987520493L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logFlagValueContextEvent(boolean flag, F value, @Nullable long key, @Nullable O context) {
    try {
      long createKey = key ^ 0x3ecaf87510d6L;
      long fieldKey = key ^ 0x2ed9d265a130L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x68238c8b1a7eL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x66cab2c14c15L;
      Object builder = call(9181225468980480297L, key, this, tp.args(createKey));
      builder = call(9181198345868284458L, key, builder,
                     tp.args(tp.field(9180027925391040157L, key).get(null), Boolean.valueOf(flag), fieldHigh, (char)fieldMid, (char)fieldLow));
      builder = call(9181198345868284458L, key, builder,
                     tp.args(tp.field(9179893549622324243L, key).get(null), value, fieldHigh, (char)fieldMid, (char)fieldLow));
      w eventRecord = (w)call(9181198345868284458L, key, builder,
                              tp.args(tp.field(9179716086163362197L, key).get(null), context, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object group = tp.field(9179199878251152167L, key).get(null);
      Object built = call(9181359250699505880L, key, eventRecord, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(9181423840199299758L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logEmptyEvent(long key) {
    try {
      long createKey = key ^ 0x5d87e72576ebL;
      long buildKey = key ^ 0xb6e93db7c43L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x587ad912a28L;
      Object eventId = tp.field(1820335524020354088L, key).get(null);
      Object builder = call(1825964072970596116L, key, this, tp.args(createKey));
      Object data = call(1826173205738469093L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(1826098715265447059L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logContextEvent(@Nullable O context, long key) {
    try {
      long createKey = key ^ 0x3a3dd5274dfbL;
      long fieldKey = key ^ 0x2a2eff37fc1dL;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x6cd4a1d94753L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x623d9f931138L;
      Object group = tp.field(2471695790410451353L, key).get(null);
      Object builder = call(2470021107630707716L, key, this, tp.args(createKey));
      builder = call(2469995384948150023L, key, builder,
                     tp.args(tp.field(2470756369387916472L, key).get(null), context, fieldHigh, (char)fieldMid, (char)fieldLow));
      Object built = call(2470146746234342901L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(2470220690971922307L, key, null, tp.args(group, built, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logBareEvent(long key) {
    try {
      long createKey = key ^ 0x32c1b50bcdb3L;
      long buildKey = key ^ 0x6428c1f5c71bL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x6ac1ffbf9170L;
      Object eventId = tp.field(-6765656543453045487L, key).get(null);
      Object builder = call(-6769103890548321204L, key, this, tp.args(createKey));
      Object data = call(-6768996428249428547L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-6768923034341404725L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logDefaultEvent(long key) {
    try {
      long createKey = key ^ 0x6067095fad3aL;
      long buildKey = key ^ 0x368e7da1a792L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x386743ebf1f9L;
      Object eventId = tp.field(-4426285278798448272L, key).get(null);
      Object builder = call(-4429820994698119995L, key, this, tp.args(createKey));
      Object data = call(-4429603345155855052L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-4429669583581122750L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logStateEvent(long key) {
    try {
      long createKey = key ^ 0x42d7bc8b6efeL;
      long buildKey = key ^ 0x143ec8756456L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x1ad7f63f323dL;
      Object eventId = tp.field(96067843298586415L, key).get(null);
      Object builder = call(90705269329737473L, key, this, tp.args(createKey));
      Object data = call(90847743933591280L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(90780400621694086L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logSnapshotEvent(long key) {
    try {
      long createKey = key ^ 0x23471595478cL;
      long buildKey = key ^ 0x75ae616b4d24L;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x7b475f211b4fL;
      Object eventId = tp.field(2893405045514352777L, key).get(null);
      Object builder = call(2895918355074096755L, key, this, tp.args(createKey));
      Object data = call(2895990594345142146L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(2896067292154660340L, key, null, tp.args(eventId, data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logCategoryEventFor(b category, long key) {
    try {
      long createKey = key ^ 0xfcff2abda5L;
      long fieldKey = key ^ 0x10efd53a0c43L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x56158bd4b70dL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x58fcb59ee166L;
      Object builder = call(-3307474061071326118L, key, this, tp.args(createKey));
      builder = call(-3307588853052883111L, key, builder,
                     tp.args(tp.field(-3309141106410361815L, key).get(null), category, fieldHigh, (char)fieldMid, (char)fieldLow));
      List data = (List)call(-3307467719746552405L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-3307394334227267619L, key, null, tp.args(tp.field(-3309074472396003859L, key).get(null), data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void logDetailedEvent(@Nullable long key, @Nullable O context) {
    try {
      long createKey = key ^ 0x27d7975dde32L;
      long fieldKey = key ^ 0x37c4bd4d6fd4L;
      int fieldHigh = (int)(fieldKey >>> 32);
      int fieldMid = (int)(fieldKey << 32 >>> 48);
      int fieldLow = (int)(fieldKey << 48 >>> 48);
      long buildKey = key ^ 0x713ee3a3d49aL;
      int buildHigh = (int)(buildKey >>> 32);
      int buildMid = (int)(buildKey << 32 >>> 48);
      int buildLow = (int)(buildKey << 48 >>> 48);
      long logKey = key ^ 0x7fd7dde982f1L;
      Object builder = call(-5652480469318432819L, key, this, tp.args(createKey));
      builder = call(-5652525107041870642L, key, builder,
                     tp.args(tp.field(-5656241608902041743L, key).get(null), context, fieldHigh, (char)fieldMid, (char)fieldLow));
      List data = (List)call(-5652399567105679812L, key, builder, tp.args(buildHigh, (char)buildMid, (char)buildLow));
      call(-5652332769254499254L, key, null, tp.args(tp.field(-5655255800129085990L, key).get(null), data, logKey));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Builds and throws the exception for a null @NotNull argument (1-8) or a null return value.
  private static void reportNull(int index) {
    long seed = 54118619786909L;
    boolean flag = W.primaryFlag();
    String format;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        format = decrypt(2031847140 + 29513, -2031847140 - 21966, (int)seed);
        break;
      default:
        format = decrypt(2031847140 + 29512, -2031847140 - 15588, (int)seed);
        break;
    }
    int size;
    if (flag) {
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          size = 3;
          break;
        default:
          size = 2;
          break;
      }
    }
    else {
      size = index;
    }
    Object[] args = new Object[size];
    if (flag) {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 6:
        case 8:
          args[0] = decrypt(2031847140 + 29515, -2031847140 - 17577, (int)seed);
          break;
        case 2:
        case 3:
          args[0] = decrypt(2031847140 + 29508, 2031847140 + 6736, (int)seed);
          break;
        case 7:
          args[0] = decrypt(2031847140 + 29509, -2031847140 - 24869, (int)seed);
          break;
        default:
          args[0] = decrypt(2031847140 + 29514, -2031847140 - 9137, (int)seed);
          break;
      }
    }
    switch (index) {
      default:
        args[1] = decrypt(2031847140 + 29510, 2031847140 + 2020, (int)seed);
        if (flag) {
          break;
        }
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        args[1] = decrypt(2031847140 + 29511, 2031847140 + 23820, (int)seed);
    }
    // Without the flag every branch falls through to the next one.
    switch (index) {
      default:
        if (flag) {
          break;
        }
      case 1:
        args[2] = decrypt(2031847140 + 29504, 2031847140 + 4751, (int)seed);
        if (flag) {
          break;
        }
      case 2:
        args[2] = decrypt(2031847140 + 29505, -2031847140 - 13883, (int)seed);
        if (flag) {
          break;
        }
      case 3:
        args[2] = decrypt(2031847140 + 29506, -2031847140 - 19409, (int)seed);
        if (flag) {
          break;
        }
      case 4:
        args[2] = decrypt(2031847140 + 29507, -2031847140 - 12660, (int)seed);
        if (flag) {
          break;
        }
      case 5:
        args[2] = decrypt(2031847140 + 29500, 2031847140 + 2024, (int)seed);
        if (flag) {
          break;
        }
      case 6:
      case 7:
        args[2] = decrypt(2031847140 + 29501, -2031847140 - 24473, (int)seed);
        if (flag) {
          break;
        }
      case 8:
        args[2] = decrypt(2031847140 + 29502, -2031847140 - 1972, (int)seed);
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        exception = new IllegalArgumentException(message);
        break;
      default:
        exception = new IllegalStateException(message);
        break;
    }
    throw exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decrypt(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0x54b1) & 0xffff;
    if (ourDecodedStrings[slot] == null) {
      char[] chars = ourEncodedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 21; break;
        case 1: shift = 223; break;
        case 2: shift = 41; break;
        case 3: shift = 30; break;
        case 4: shift = 133; break;
        case 5: shift = 17; break;
        case 6: shift = 50; break;
        case 7: shift = 253; break;
        case 8: shift = 204; break;
        case 9: shift = 191; break;
        case 10: shift = 233; break;
        case 11: shift = 177; break;
        case 12: shift = 49; break;
        case 13: shift = 42; break;
        case 14: shift = 10; break;
        case 15: shift = 138; break;
        case 16: shift = 245; break;
        case 17: shift = 198; break;
        case 18: shift = 134; break;
        case 19: shift = 214; break;
        case 20: shift = 187; break;
        case 21: shift = 146; break;
        case 22: shift = 160; break;
        case 23: shift = 68; break;
        case 24: shift = 132; break;
        case 25: shift = 56; break;
        case 26: shift = 90; break;
        case 27: shift = 180; break;
        case 28: shift = 70; break;
        case 29: shift = 229; break;
        case 30: shift = 93; break;
        case 31: shift = 107; break;
        case 32: shift = 135; break;
        case 33: shift = 113; break;
        case 34: shift = 182; break;
        case 35: shift = 104; break;
        case 36: shift = 193; break;
        case 37: shift = 241; break;
        case 38: shift = 167; break;
        case 39: shift = 87; break;
        case 40: shift = 64; break;
        case 41: shift = 249; break;
        case 42: shift = 22; break;
        case 43: shift = 4; break;
        case 44: shift = 40; break;
        case 45: shift = 60; break;
        case 46: shift = 175; break;
        case 47: shift = 80; break;
        case 48: shift = 86; break;
        case 49: shift = 199; break;
        case 50: shift = 116; break;
        case 51: shift = 84; break;
        case 52: shift = 145; break;
        case 53: shift = 224; break;
        case 54: shift = 44; break;
        case 55: shift = 38; break;
        case 56: shift = 165; break;
        case 57: shift = 210; break;
        case 58: shift = 225; break;
        case 59: shift = 158; break;
        case 60: shift = 63; break;
        case 61: shift = 156; break;
        case 62: shift = 248; break;
        case 63: shift = 99; break;
        case 64: shift = 74; break;
        case 65: shift = 37; break;
        case 66: shift = 172; break;
        case 67: shift = 203; break;
        case 68: shift = 67; break;
        case 69: shift = 205; break;
        case 70: shift = 184; break;
        case 71: shift = 109; break;
        case 72: shift = 181; break;
        case 73: shift = 92; break;
        case 74: shift = 1; break;
        case 75: shift = 114; break;
        case 76: shift = 83; break;
        case 77: shift = 227; break;
        case 78: shift = 171; break;
        case 79: shift = 168; break;
        case 80: shift = 2; break;
        case 81: shift = 91; break;
        case 82: shift = 72; break;
        case 83: shift = 238; break;
        case 84: shift = 58; break;
        case 85: shift = 144; break;
        case 86: shift = 188; break;
        case 87: shift = 179; break;
        case 88: shift = 150; break;
        case 89: shift = 213; break;
        case 90: shift = 73; break;
        case 91: shift = 103; break;
        case 92: shift = 79; break;
        case 93: shift = 222; break;
        case 94: shift = 81; break;
        case 95: shift = 125; break;
        case 96: shift = 148; break;
        case 97: shift = 46; break;
        case 98: shift = 237; break;
        case 99: shift = 23; break;
        case 100: shift = 106; break;
        case 101: shift = 153; break;
        case 102: shift = 76; break;
        case 103: shift = 143; break;
        case 104: shift = 161; break;
        case 105: shift = 129; break;
        case 106: shift = 195; break;
        case 107: shift = 221; break;
        case 108: shift = 200; break;
        case 109: shift = 54; break;
        case 110: shift = 149; break;
        case 111: shift = 52; break;
        case 112: shift = 28; break;
        case 113: shift = 26; break;
        case 114: shift = 43; break;
        case 115: shift = 18; break;
        case 116: shift = 89; break;
        case 117: shift = 176; break;
        case 118: shift = 55; break;
        case 119: shift = 173; break;
        case 120: shift = 162; break;
        case 121: shift = 217; break;
        case 122: shift = 71; break;
        case 123: shift = 196; break;
        case 124: shift = 128; break;
        case 125: shift = 7; break;
        case 126: shift = 82; break;
        case 127: shift = 24; break;
        case 128: shift = 112; break;
        case 129: shift = 137; break;
        case 130: shift = 252; break;
        case 131: shift = 122; break;
        case 132: shift = 66; break;
        case 133: shift = 127; break;
        case 134: shift = 247; break;
        case 135: shift = 216; break;
        case 136: shift = 218; break;
        case 137: shift = 120; break;
        case 138: shift = 5; break;
        case 139: shift = 14; break;
        case 140: shift = 211; break;
        case 141: shift = 189; break;
        case 142: shift = 231; break;
        case 143: shift = 15; break;
        case 144: shift = 235; break;
        case 145: shift = 226; break;
        case 146: shift = 240; break;
        case 147: shift = 97; break;
        case 148: shift = 34; break;
        case 149: shift = 78; break;
        case 150: shift = 105; break;
        case 151: shift = 154; break;
        case 152: shift = 108; break;
        case 153: shift = 57; break;
        case 154: shift = 157; break;
        case 155: shift = 242; break;
        case 156: shift = 100; break;
        case 157: shift = 209; break;
        case 158: shift = 119; break;
        case 159: shift = 0; break;
        case 160: shift = 194; break;
        case 161: shift = 61; break;
        case 162: shift = 239; break;
        case 163: shift = 197; break;
        case 164: shift = 190; break;
        case 165: shift = 29; break;
        case 166: shift = 147; break;
        case 167: shift = 3; break;
        case 168: shift = 9; break;
        case 169: shift = 59; break;
        case 170: shift = 11; break;
        case 171: shift = 102; break;
        case 172: shift = 124; break;
        case 173: shift = 206; break;
        case 174: shift = 232; break;
        case 175: shift = 215; break;
        case 176: shift = 75; break;
        case 177: shift = 96; break;
        case 178: shift = 202; break;
        case 179: shift = 53; break;
        case 180: shift = 88; break;
        case 181: shift = 115; break;
        case 182: shift = 98; break;
        case 183: shift = 51; break;
        case 184: shift = 255; break;
        case 185: shift = 39; break;
        case 186: shift = 121; break;
        case 187: shift = 164; break;
        case 188: shift = 25; break;
        case 189: shift = 183; break;
        case 190: shift = 140; break;
        case 191: shift = 33; break;
        case 192: shift = 219; break;
        case 193: shift = 16; break;
        case 194: shift = 77; break;
        case 195: shift = 185; break;
        case 196: shift = 246; break;
        case 197: shift = 12; break;
        case 198: shift = 254; break;
        case 199: shift = 110; break;
        case 200: shift = 192; break;
        case 201: shift = 136; break;
        case 202: shift = 123; break;
        case 203: shift = 69; break;
        case 204: shift = 208; break;
        case 205: shift = 47; break;
        case 206: shift = 27; break;
        case 207: shift = 163; break;
        case 208: shift = 13; break;
        case 209: shift = 152; break;
        case 210: shift = 236; break;
        case 211: shift = 166; break;
        case 212: shift = 230; break;
        case 213: shift = 139; break;
        case 214: shift = 207; break;
        case 215: shift = 251; break;
        case 216: shift = 36; break;
        case 217: shift = 6; break;
        case 218: shift = 31; break;
        case 219: shift = 48; break;
        case 220: shift = 186; break;
        case 221: shift = 178; break;
        case 222: shift = 159; break;
        case 223: shift = 244; break;
        case 224: shift = 65; break;
        case 225: shift = 170; break;
        case 226: shift = 20; break;
        case 227: shift = 243; break;
        case 228: shift = 62; break;
        case 229: shift = 220; break;
        case 230: shift = 250; break;
        case 231: shift = 169; break;
        case 232: shift = 111; break;
        case 233: shift = 212; break;
        case 234: shift = 155; break;
        case 235: shift = 130; break;
        case 236: shift = 118; break;
        case 237: shift = 174; break;
        case 238: shift = 8; break;
        case 239: shift = 85; break;
        case 240: shift = 35; break;
        case 241: shift = 101; break;
        case 242: shift = 234; break;
        case 243: shift = 201; break;
        case 244: shift = 95; break;
        case 245: shift = 126; break;
        case 246: shift = 19; break;
        case 247: shift = 45; break;
        case 248: shift = 142; break;
        case 249: shift = 94; break;
        case 250: shift = 228; break;
        case 251: shift = 117; break;
        case 252: shift = 32; break;
        case 253: shift = 131; break;
        case 254: shift = 151; break;
        default: shift = 141; break;
      }
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      ourDecodedStrings[slot] = new String(chars).intern();
    }
    return ourDecodedStrings[slot];
  }

  // Resolves the method behind the key and invokes it, unwrapping the target's own exception.
  private static Object call(long methodKey, long key, Object target, Object[] args) throws Throwable {
    Method method = tp.method(methodKey, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
