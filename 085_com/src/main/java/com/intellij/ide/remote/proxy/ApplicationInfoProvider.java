/*
 * Supplies build descriptors, build and release dates, and a holder-checking condition, reaching
 * most of its targets through ReflectionBridge method and field lookups keyed by numeric ids plus
 * either a caller-supplied uid or a fixed key. In the date methods and the condition, each
 * reflective call unwraps InvocationTargetException to its cause, and every failure leaves through
 * rethrow, so callers see the original exception type without a checked declaration. The condition
 * built by createFilter runs a fixed sequence of checks on its holder and either returns a boolean
 * or throws, taking its error messages from decode. decode turns entries of a string table, built
 * once by the static initializer, into cached interned strings on first request.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

import com.intellij.breakpoints.model.BreakpointInfo;
import com.intellij.ide.remote.BuildInfoSource;
import com.intellij.ide.remote.ConditionFactory;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * Declared abstract, so only subclasses are instantiated; the two string tables below are static
 * and shared by every instance and every condition it creates.
 */
public abstract class ApplicationInfoProvider implements BuildInfoSource {
  /**
   * Maps a small id onto a spaced build number: 2000000 plus 100 per id, so 5 gives 2000500 and 0
   * gives 2000000. The int arithmetic wraps for ids above 21454836 (21454837 gives 2147483700,
   * past Integer.MAX_VALUE), and negative ids go below 2000000.
   */
  public static int toBuild(int buildId) {
    return 2000000 + buildId * 100;
  }

  /**
   * Passes every argument except buildTime straight to BuildDescriptor; buildTime is only used
   * after being XOR-mixed with a constant and split into a high byte and a 56-bit remainder.
   */
  @Override
  public BuildDescriptor createInfo(String productLink,
                                    long publicationDate,
                                    final long buildTime,
                                    String platformPrefix,
                                    final String shortBuildName,
                                    int majorVersion,
                                    String buildNumber,
                                    String prettyName,
                                    final String fullVersionProducer) {
    final long buildId = buildTime ^ 0x60efed09f9e8L;
    // The long is split in two: the unsigned shift by 0x38 (56) keeps only the top 8 bits as a
    // byte, and shifting left then unsigned right by 8 clears those same bits. For
    // 0x0100000000000005 this gives byte 1 and long 5; recombining the two restores the original
    // value.
    return new BuildDescriptor(productLink, (byte)(buildId >>> 0x38), publicationDate,
                               platformPrefix, shortBuildName, majorVersion, buildNumber, prettyName,
                               (buildId << 8) >>> 8, fullVersionProducer);
  }

  /**
   * Exposed to subclasses as the single place the shadow ApplicationInfoEx instance is read.
   */
  protected static ApplicationInfoEx getApplicationInfo() {
    return ApplicationInfoImpl.getShadowInstance();
  }

  /**
   * Three reflective steps in order: a static call yields an ApplicationInfoEx, its major release
   * Calendar is turned into a Date by a second call, and for positive uids a null Date triggers a
   * third static call. The returned Date is whatever the second call produced.
   */
  @Override
  @NotNull
  public Date getReleaseDate(long uid) {
    try {
      // methods are resolved by id through ReflectionBridge
      Object[] infoArgs = ReflectionBridge.noArgs();
      // The same method id can resolve differently for different uids, since the uid is part of
      // the lookup.
      Method infoMethod = ReflectionBridge.method(110725989751335330L, uid);
      ApplicationInfoEx info;
      try {
        // A null receiver means the resolved method is invoked as a static method; a
        // ClassCastException here propagates through rethrow like any other failure.
        info = (ApplicationInfoEx)infoMethod.invoke(null, infoArgs);
      }
      catch (InvocationTargetException e) {
        // Throwing the target exception instead of the wrapper lets the outer catch pass the
        // original failure on unchanged.
        throw e.getTargetException();
      }
      Calendar releaseDate = info.getMajorReleaseBuildDate();
      Object[] dateArgs = ReflectionBridge.noArgs();
      // The resolved method is invoked on the Calendar itself with no arguments, so it must be an
      // instance method compatible with that Calendar's class.
      Method dateMethod = ReflectionBridge.method(184678290221642770L, uid);
      Date date;
      try {
        date = (Date)dateMethod.invoke(releaseDate, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The extra call happens only when both conditions hold; a zero or negative uid, or a
      // non-null date, skips it. Its single argument is the int 0.
      if (uid > 0L && date == null) {
        Object[] reportArgs = ReflectionBridge.args(0);
        Method reportMethod = ReflectionBridge.method(110785768978839525L, uid);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return date;
    }
    catch (Throwable t) {
      // Any Throwable, checked or not, from any of the steps above leaves the method unchanged in
      // type; the throw keyword satisfies the compiler, since rethrow itself never returns.
      throw rethrow(t);
    }
  }

  /**
   * Two reflective steps: a static call yields an ApplicationInfoEx, and its build time, converted
   * to an Instant, is handed to a second static call whose result is returned as the Date.
   */
  @Override
  public Date getBuildDate(long uid) {
    try {
      Object[] infoArgs = ReflectionBridge.noArgs();
      Method infoMethod = ReflectionBridge.method(990579598604510612L, uid);
      ApplicationInfoEx info;
      try {
        info = (ApplicationInfoEx)infoMethod.invoke(null, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getBuildTime is read after the first call completes, so a null info surfaces here as a
      // NullPointerException routed through rethrow.
      Object[] dateArgs = ReflectionBridge.args(info.getBuildTime().toInstant());
      Method dateMethod = ReflectionBridge.method(990693597577790575L, uid);
      try {
        return (Date)dateMethod.invoke(null, dateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * All reflective lookups in the returned condition use the fixed key below instead of a caller
   * uid, so every condition from every instance resolves the same members.
   */
  @Override
  public ConditionFactory createFilter() {
    // arguments for the reflective calls, derived from the lookup key
    final long key = 26042235636488L;
    // Each value is the key XOR-mixed with its own constant and computed once per createFilter
    // call; the lambda captures these finals, so evaluating the condition repeatedly does no
    // further derivation.
    final long cn = key ^ 0x196866d997a2L;
    final long cs = key ^ 0x4d5647abd87dL;
    final long vn = key ^ 0x44c37d04add2L;
    final long iv = key ^ 0x3ad6e20e5d3aL;
    final long rk = key ^ 0x5493483200eeL;

    final long bi = key ^ 0x1f3b876c9bf4L;
    // The same top-byte and low-56-bit split as in createInfo, applied here to bi and below to ck
    // and si, producing the byte and long pairs passed to the restriction, kind and expected-text
    // calls.
    final byte bl1 = (byte)(bi >>> 0x38);
    final long bl2 = (bi << 8) >>> 8;

    final long ck = key ^ 0x3575b41b005aL;
    final byte ckl1 = (byte)(ck >>> 0x38);
    final long ckl2 = (ck << 8) >>> 8;

    final long cm = key ^ 0x3a803614cd41L;
    final long sn = key ^ 0x53dc9708b3f9L;

    final long si = key ^ 0x12895780d2c2L;
    final byte sl1 = (byte)(si >>> 0x38);
    final long sl2 = (si << 8) >>> 8;

    final long lk = key ^ 0x6dab227f2e53L;
    final long acc = key ^ 0x6539d21c0215L;
    // Apart from the early exits, the condition either returns true after every check passes or
    // throws; the only false results come from a null holder or from a non-BreakpointInfo holder
    // when types is non-null.
    return holder -> {
      try {
        ThinClientLineBreakpointType[] types = ParseAbortException.getTypes();
        // a non-null type array short-circuits every check
        if (types != null) {
          // In that mode a BreakpointInfo holder is accepted and every other holder, including
          // null, is rejected, with no reflective calls at all.
          return holder instanceof BreakpointInfo;
        }
        // Reached only when types is null; a null holder is rejected before any instanceof or
        // reflective call could act on it.
        if (holder == null) {
          return false;
        }
        if (holder instanceof BreakpointInfo) {
          // With types null, a BreakpointInfo holder is never accepted: it always ends in
          // ParseAbortException carrying a decoded message.
          throw new ParseAbortException(decode(1848873420 + (char)-21720, -1848873420 + -(char)-28040, (int)key));
        }
        // This branch and the BuildDescriptor branch below are independent ifs, so a holder that
        // is both runs both, in this order, before the final restriction check.
        if (holder instanceof ProgressOwner) {
          final ProgressOwner owner = (ProgressOwner)holder;
          Object[] progressArgs = ReflectionBridge.args(cn);
          // The progress object is obtained from the owner itself using cn as the argument; later
          // checks query this object rather than the owner.
          Method progressMethod = ReflectionBridge.method(5345659903068114016L, key);
          ProcessBuildProgress progress;
          try {
            progress = (ProcessBuildProgress)progressMethod.invoke(owner, progressArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          Object[] sourceArgs = ReflectionBridge.args(cs);
          Method sourceMethod = ReflectionBridge.method(5338413673213930391L, key);
          Object source;
          try {
            // Invoked on this provider, so the resolved method must be an instance member of the
            // concrete subclass; the same call is repeated in the BuildDescriptor branch.
            source = sourceMethod.invoke(this, sourceArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] textArgs = ReflectionBridge.args(vn);
          Method textMethod = ReflectionBridge.method(5334276327232344344L, key);
          String text;
          try {
            text = (String)textMethod.invoke(source, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] textCheckArgs = ReflectionBridge.args(new TextCheck(text), iv);
          // One method id serves all four progress checks; only the check object passed with iv
          // differs (TextCheck, ValueLookup, ResultCheck, StatusCheck), and the receiver is
          // progress, or derived for ResultCheck.
          Method textCheckMethod = ReflectionBridge.method(5345703105648270068L, key);
          Object textCheckResult;
          try {
            textCheckResult = textCheckMethod.invoke(progress, textCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only Boolean.TRUE passes; a null result, FALSE or any non-Boolean object throws
          // LocalStub.
          if (!Boolean.TRUE.equals(textCheckResult)) {
            throw new LocalStub(decode(1848873420 + (char)-21719, 1848873420 + (char)-15002, (int)key));
          }

          // The static field value is read through ReflectionBridge and passed together with null
          // and a Class array naming Function; the call's result is then cast to Function, so a
          // non-Function result fails with ClassCastException.
          Object[] functionArgs = ReflectionBridge.args(null, new Class[]{Function.class},
                                                        ReflectionBridge.field(5284224714789738163L, key).get(null));
          Method functionMethod = ReflectionBridge.method(5337615940038933593L, key);
          Object functionResult;
          try {
            functionResult = functionMethod.invoke(null, functionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Function function = (Function)functionResult;
          // The value comes from the same progress check method, this time fed a ValueLookup, and
          // is then passed to the function obtained above.
          Object[] valueArgs = ReflectionBridge.args(new ValueLookup(), iv);
          Method valueMethod = ReflectionBridge.method(5345703105648270068L, key);
          Object value;
          try {
            value = valueMethod.invoke(progress, valueArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionBridge.args(value);
          Method applyMethod = ReflectionBridge.method(5343562726221901462L, key);
          Object applied;
          try {
            applied = applyMethod.invoke(function, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The function's output is wrapped with rk into a fresh ProcessBuildProgress so it can
          // be put through the same check method as the original progress.
          ProcessBuildProgress derived = new ProcessBuildProgress(applied, rk);
          Object[] resultCheckArgs = ReflectionBridge.args(new ResultCheck(), iv);
          Method resultCheckMethod = ReflectionBridge.method(5345703105648270068L, key);
          Object resultCheckResult;
          try {
            resultCheckResult = resultCheckMethod.invoke(derived, resultCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The test is inverted relative to the text check: here a TRUE result throws, while
          // FALSE, null or any other value lets the holder continue.
          if (Boolean.TRUE.equals(resultCheckResult)) {
            throw new LocalStub(decode(1848873420 + (char)-21718, 1848873420 + (char)-29429, (int)key));
          }

          Object[] statusArgs = ReflectionBridge.args(new StatusCheck(), iv);
          Method statusMethod = ReflectionBridge.method(5345703105648270068L, key);
          Object status;
          try {
            status = statusMethod.invoke(progress, statusArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The status check only gates the restriction query; when it is not TRUE the branch ends
          // without querying the holder.
          if (Boolean.TRUE.equals(status)) {
            Object[] restrictArgs = ReflectionBridge.args(bl1, bl2);
            Method restrictMethod = ReflectionBridge.method(5338361890257226631L, key);
            boolean restricted;
            try {
              // Unboxing the result means a null return throws NullPointerException, which leaves
              // through rethrow.
              restricted = (Boolean)restrictMethod.invoke(holder, restrictArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (restricted) {
              throw new BreakpointError();
            }
          }
        }
        // Applies only when the kind check returns true; otherwise the descriptor goes straight on
        // to the final restriction check.
        if (holder instanceof BuildDescriptor) {
          final BuildDescriptor ai = (BuildDescriptor)holder;
          Object[] kindArgs = ReflectionBridge.args(ckl1, ckl2);
          Method kindMethod = ReflectionBridge.method(5352232496284622628L, key);
          boolean checked;
          try {
            checked = (Boolean)kindMethod.invoke(ai, kindArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (checked) {
            Object[] buildStrArgs = ReflectionBridge.args(cm);
            Method buildStrMethod = ReflectionBridge.method(5386055274462353254L, key);
            String buildStr;
            try {
              buildStr = (String)buildStrMethod.invoke(ai, buildStrArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The build string is wrapped and the plain text is read back from the wrapper with
            // sn, so the comparison below uses that derived text, not buildStr itself.
            StringWrapper wrapper = new StringWrapper(buildStr);
            Object[] plainArgs = ReflectionBridge.args(sn);
            Method plainMethod = ReflectionBridge.method(5298778907740827930L, key);
            String plain;
            try {
              plain = (String)plainMethod.invoke(wrapper, plainArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            boolean matches = false;
            // A null plain text leaves matches false, so it throws LocalStub just like a mismatch.
            if (plain != null) {
              Object[] sourceArgs = ReflectionBridge.args(cs);
              Method sourceMethod = ReflectionBridge.method(5338413673213930391L, key);
              Object source;
              try {
                source = sourceMethod.invoke(this, sourceArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] textArgs = ReflectionBridge.args(vn);
              Method textMethod = ReflectionBridge.method(5334276327232344344L, key);
              Object text;
              try {
                text = textMethod.invoke(source, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The expected text is computed by a static call from the si byte and long pair plus
              // the source text fetched just above, then compared with equals, which is
              // case-sensitive.
              Object[] expectedArgs = ReflectionBridge.args(sl1, sl2, text);
              Method expectedMethod = ReflectionBridge.method(5389157917235101037L, key);
              String expected;
              try {
                expected = (String)expectedMethod.invoke(null, expectedArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              matches = plain.equals(expected);
            }
            if (!matches) {
              throw new LocalStub(decode(1848873420 + (char)-21717, 1848873420 + 30969, (int)key));
            }
          }
        }
        // Every non-null holder that got this far faces this check, including ones that already
        // passed through either branch above; it uses the same bl1 and bl2 arguments as the
        // status-gated check.
        Object[] restrictArgs = ReflectionBridge.args(bl1, bl2);
        Method restrictMethod = ReflectionBridge.method(5338361890257226631L, key);
        boolean restricted;
        try {
          restricted = (Boolean)restrictMethod.invoke(holder, restrictArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An unrestricted holder is the only path to a true result.
        if (!restricted) {
          return true;
        }
        // A restricted Marker ends in BreakpointError without the date lookup below.
        if (holder instanceof Marker) {
          throw new BreakpointError();
        }
        // For any other restricted holder a Date is read from the holder with lk and carried,
        // together with acc, inside the thrown BreakpointStateError.
        Object[] dateArgs = ReflectionBridge.args(lk);
        Method dateMethod = ReflectionBridge.method(5355636785832201143L, key);
        Date date;
        try {
          date = (Date)dateMethod.invoke(holder, dateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw new BreakpointStateError(acc, date);
      }
      catch (Throwable t) {
        // Exceptions thrown by the checks themselves (ParseAbortException, LocalStub,
        // BreakpointError, BreakpointStateError) pass through here unchanged, as do failures of
        // the reflective calls.
        throw rethrow(t);
      }
    };
  }

  /**
   * Builds a message by formatting one decoded string with two more decoded strings as its
   * arguments, all using the key below, and throws it as an IllegalStateException.
   */
  private static void throwInitError(final int index) {
    final long key = 40307039633850L;
    final String message = String.format(decode(-1228388040 - 21238, -1228388040 + -(char)-20221, (int)key), decode(-1228388040 - 21237, 1228388040 + (char)-31060, (int)key), decode(-1228388040 - 21240, 1228388040 + (char)-26251, (int)key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns the string for one table slot, computing and caching it on first use; later calls with
   * ids that map to the same slot return the cached instance whatever seed they pass.
   */
  private static String decode(int id, final int seed, final int key) {
    // Slot selection XORs id, key and a constant and keeps the low 16 bits, so the result is
    // always between 0 and 65535; ids that differ only above bit 15 select the same slot.
    final int index = (id ^ key ^ 0x77fc) & 0xFFFF;
    // The cache check and store are not synchronized, so two threads can both decode a slot; each
    // stores an equal interned string, so callers see the same value either way.
    if (ApplicationInfoProvider.decodedStrings[index] == null) {
      final char[] charArray = ApplicationInfoProvider.encodedStrings[index].toCharArray();
      int salt;
      // The salt is picked by the low byte of the stored string's first character before any
      // character is transformed; values 0 to 254 each have their own case and 255 falls to the
      // default.
      switch (charArray[0] & 0xFF) {
        case 0: {
          salt = 166;
          break;
        }
        case 1: {
          salt = 211;
          break;
        }
        case 2: {
          salt = 149;
          break;
        }
        case 3: {
          salt = 11;
          break;
        }
        case 4: {
          salt = 116;
          break;
        }
        case 5: {
          salt = 55;
          break;
        }
        case 6: {
          salt = 72;
          break;
        }
        case 7: {
          salt = 177;
          break;
        }
        case 8: {
          salt = 244;
          break;
        }
        case 9: {
          salt = 150;
          break;
        }
        case 10: {
          salt = 243;
          break;
        }
        case 11: {
          salt = 103;
          break;
        }
        case 12: {
          salt = 0;
          break;
        }
        case 13: {
          salt = 68;
          break;
        }
        case 14: {
          salt = 225;
          break;
        }
        case 15: {
          salt = 178;
          break;
        }
        case 16: {
          salt = 98;
          break;
        }
        case 17: {
          salt = 237;
          break;
        }
        case 18: {
          salt = 10;
          break;
        }
        case 19: {
          salt = 186;
          break;
        }
        case 20: {
          salt = 26;
          break;
        }
        case 21: {
          salt = 132;
          break;
        }
        case 22: {
          salt = 41;
          break;
        }
        case 23: {
          salt = 118;
          break;
        }
        case 24: {
          salt = 86;
          break;
        }
        case 25: {
          salt = 140;
          break;
        }
        case 26: {
          salt = 92;
          break;
        }
        case 27: {
          salt = 127;
          break;
        }
        case 28: {
          salt = 97;
          break;
        }
        case 29: {
          salt = 105;
          break;
        }
        case 30: {
          salt = 241;
          break;
        }
        case 31: {
          salt = 7;
          break;
        }
        case 32: {
          salt = 38;
          break;
        }
        case 33: {
          salt = 104;
          break;
        }
        case 34: {
          salt = 238;
          break;
        }
        case 35: {
          salt = 193;
          break;
        }
        case 36: {
          salt = 58;
          break;
        }
        case 37: {
          salt = 216;
          break;
        }
        case 38: {
          salt = 176;
          break;
        }
        case 39: {
          salt = 231;
          break;
        }
        case 40: {
          salt = 169;
          break;
        }
        case 41: {
          salt = 102;
          break;
        }
        case 42: {
          salt = 124;
          break;
        }
        case 43: {
          salt = 1;
          break;
        }
        case 44: {
          salt = 56;
          break;
        }
        case 45: {
          salt = 188;
          break;
        }
        case 46: {
          salt = 31;
          break;
        }
        case 47: {
          salt = 18;
          break;
        }
        case 48: {
          salt = 30;
          break;
        }
        case 49: {
          salt = 242;
          break;
        }
        case 50: {
          salt = 183;
          break;
        }
        case 51: {
          salt = 145;
          break;
        }
        case 52: {
          salt = 255;
          break;
        }
        case 53: {
          salt = 223;
          break;
        }
        case 54: {
          salt = 141;
          break;
        }
        case 55: {
          salt = 254;
          break;
        }
        case 56: {
          salt = 217;
          break;
        }
        case 57: {
          salt = 40;
          break;
        }
        case 58: {
          salt = 34;
          break;
        }
        case 59: {
          salt = 240;
          break;
        }
        case 60: {
          salt = 114;
          break;
        }
        case 61: {
          salt = 134;
          break;
        }
        case 62: {
          salt = 28;
          break;
        }
        case 63: {
          salt = 175;
          break;
        }
        case 64: {
          salt = 15;
          break;
        }
        case 65: {
          salt = 253;
          break;
        }
        case 66: {
          salt = 226;
          break;
        }
        case 67: {
          salt = 21;
          break;
        }
        case 68: {
          salt = 35;
          break;
        }
        case 69: {
          salt = 8;
          break;
        }
        case 70: {
          salt = 73;
          break;
        }
        case 71: {
          salt = 245;
          break;
        }
        case 72: {
          salt = 129;
          break;
        }
        case 73: {
          salt = 112;
          break;
        }
        case 74: {
          salt = 67;
          break;
        }
        case 75: {
          salt = 27;
          break;
        }
        case 76: {
          salt = 251;
          break;
        }
        case 77: {
          salt = 252;
          break;
        }
        case 78: {
          salt = 190;
          break;
        }
        case 79: {
          salt = 210;
          break;
        }
        case 80: {
          salt = 45;
          break;
        }
        case 81: {
          salt = 144;
          break;
        }
        case 82: {
          salt = 199;
          break;
        }
        case 83: {
          salt = 42;
          break;
        }
        case 84: {
          salt = 153;
          break;
        }
        case 85: {
          salt = 46;
          break;
        }
        case 86: {
          salt = 77;
          break;
        }
        case 87: {
          salt = 123;
          break;
        }
        case 88: {
          salt = 209;
          break;
        }
        case 89: {
          salt = 100;
          break;
        }
        case 90: {
          salt = 109;
          break;
        }
        case 91: {
          salt = 36;
          break;
        }
        case 92: {
          salt = 229;
          break;
        }
        case 93: {
          salt = 75;
          break;
        }
        case 94: {
          salt = 113;
          break;
        }
        case 95: {
          salt = 146;
          break;
        }
        case 96: {
          salt = 182;
          break;
        }
        case 97: {
          salt = 85;
          break;
        }
        case 98: {
          salt = 131;
          break;
        }
        case 99: {
          salt = 161;
          break;
        }
        case 100: {
          salt = 122;
          break;
        }
        case 101: {
          salt = 163;
          break;
        }
        case 102: {
          salt = 60;
          break;
        }
        case 103: {
          salt = 249;
          break;
        }
        case 104: {
          salt = 232;
          break;
        }
        case 105: {
          salt = 20;
          break;
        }
        case 106: {
          salt = 174;
          break;
        }
        case 107: {
          salt = 22;
          break;
        }
        case 108: {
          salt = 158;
          break;
        }
        case 109: {
          salt = 79;
          break;
        }
        case 110: {
          salt = 215;
          break;
        }
        case 111: {
          salt = 4;
          break;
        }
        case 112: {
          salt = 138;
          break;
        }
        case 113: {
          salt = 94;
          break;
        }
        case 114: {
          salt = 154;
          break;
        }
        case 115: {
          salt = 147;
          break;
        }
        case 116: {
          salt = 2;
          break;
        }
        case 117: {
          salt = 160;
          break;
        }
        case 118: {
          salt = 221;
          break;
        }
        case 119: {
          salt = 246;
          break;
        }
        case 120: {
          salt = 207;
          break;
        }
        case 121: {
          salt = 170;
          break;
        }
        case 122: {
          salt = 91;
          break;
        }
        case 123: {
          salt = 198;
          break;
        }
        case 124: {
          salt = 214;
          break;
        }
        case 125: {
          salt = 168;
          break;
        }
        case 126: {
          salt = 191;
          break;
        }
        case 127: {
          salt = 156;
          break;
        }
        case 128: {
          salt = 171;
          break;
        }
        case 129: {
          salt = 84;
          break;
        }
        case 130: {
          salt = 148;
          break;
        }
        case 131: {
          salt = 14;
          break;
        }
        case 132: {
          salt = 69;
          break;
        }
        case 133: {
          salt = 9;
          break;
        }
        case 134: {
          salt = 5;
          break;
        }
        case 135: {
          salt = 53;
          break;
        }
        case 136: {
          salt = 83;
          break;
        }
        case 137: {
          salt = 107;
          break;
        }
        case 138: {
          salt = 162;
          break;
        }
        case 139: {
          salt = 12;
          break;
        }
        case 140: {
          salt = 33;
          break;
        }
        case 141: {
          salt = 44;
          break;
        }
        case 142: {
          salt = 164;
          break;
        }
        case 143: {
          salt = 25;
          break;
        }
        case 144: {
          salt = 133;
          break;
        }
        case 145: {
          salt = 49;
          break;
        }
        case 146: {
          salt = 62;
          break;
        }
        case 147: {
          salt = 99;
          break;
        }
        case 148: {
          salt = 29;
          break;
        }
        case 149: {
          salt = 82;
          break;
        }
        case 150: {
          salt = 65;
          break;
        }
        case 151: {
          salt = 110;
          break;
        }
        case 152: {
          salt = 136;
          break;
        }
        case 153: {
          salt = 202;
          break;
        }
        case 154: {
          salt = 19;
          break;
        }
        case 155: {
          salt = 247;
          break;
        }
        case 156: {
          salt = 248;
          break;
        }
        case 157: {
          salt = 48;
          break;
        }
        case 158: {
          salt = 224;
          break;
        }
        case 159: {
          salt = 227;
          break;
        }
        case 160: {
          salt = 121;
          break;
        }
        case 161: {
          salt = 233;
          break;
        }
        case 162: {
          salt = 52;
          break;
        }
        case 163: {
          salt = 194;
          break;
        }
        case 164: {
          salt = 157;
          break;
        }
        case 165: {
          salt = 235;
          break;
        }
        case 166: {
          salt = 184;
          break;
        }
        case 167: {
          salt = 135;
          break;
        }
        case 168: {
          salt = 173;
          break;
        }
        case 169: {
          salt = 187;
          break;
        }
        case 170: {
          salt = 32;
          break;
        }
        case 171: {
          salt = 64;
          break;
        }
        case 172: {
          salt = 212;
          break;
        }
        case 173: {
          salt = 181;
          break;
        }
        case 174: {
          salt = 63;
          break;
        }
        case 175: {
          salt = 70;
          break;
        }
        case 176: {
          salt = 54;
          break;
        }
        case 177: {
          salt = 50;
          break;
        }
        case 178: {
          salt = 87;
          break;
        }
        case 179: {
          salt = 155;
          break;
        }
        case 180: {
          salt = 95;
          break;
        }
        case 181: {
          salt = 200;
          break;
        }
        case 182: {
          salt = 13;
          break;
        }
        case 183: {
          salt = 3;
          break;
        }
        case 184: {
          salt = 192;
          break;
        }
        case 185: {
          salt = 71;
          break;
        }
        case 186: {
          salt = 172;
          break;
        }
        case 187: {
          salt = 236;
          break;
        }
        case 188: {
          salt = 89;
          break;
        }
        case 189: {
          salt = 37;
          break;
        }
        case 190: {
          salt = 43;
          break;
        }
        case 191: {
          salt = 74;
          break;
        }
        case 192: {
          salt = 213;
          break;
        }
        case 193: {
          salt = 220;
          break;
        }
        case 194: {
          salt = 185;
          break;
        }
        case 195: {
          salt = 208;
          break;
        }
        case 196: {
          salt = 61;
          break;
        }
        case 197: {
          salt = 24;
          break;
        }
        case 198: {
          salt = 196;
          break;
        }
        case 199: {
          salt = 119;
          break;
        }
        case 200: {
          salt = 230;
          break;
        }
        case 201: {
          salt = 51;
          break;
        }
        case 202: {
          salt = 6;
          break;
        }
        case 203: {
          salt = 205;
          break;
        }
        case 204: {
          salt = 222;
          break;
        }
        case 205: {
          salt = 96;
          break;
        }
        case 206: {
          salt = 23;
          break;
        }
        case 207: {
          salt = 39;
          break;
        }
        case 208: {
          salt = 228;
          break;
        }
        case 209: {
          salt = 125;
          break;
        }
        case 210: {
          salt = 59;
          break;
        }
        case 211: {
          salt = 195;
          break;
        }
        case 212: {
          salt = 165;
          break;
        }
        case 213: {
          salt = 117;
          break;
        }
        case 214: {
          salt = 101;
          break;
        }
        case 215: {
          salt = 108;
          break;
        }
        case 216: {
          salt = 239;
          break;
        }
        case 217: {
          salt = 76;
          break;
        }
        case 218: {
          salt = 57;
          break;
        }
        case 219: {
          salt = 234;
          break;
        }
        case 220: {
          salt = 17;
          break;
        }
        case 221: {
          salt = 128;
          break;
        }
        case 222: {
          salt = 206;
          break;
        }
        case 223: {
          salt = 88;
          break;
        }
        case 224: {
          salt = 81;
          break;
        }
        case 225: {
          salt = 130;
          break;
        }
        case 226: {
          salt = 189;
          break;
        }
        case 227: {
          salt = 180;
          break;
        }
        case 228: {
          salt = 137;
          break;
        }
        case 229: {
          salt = 167;
          break;
        }
        case 230: {
          salt = 47;
          break;
        }
        case 231: {
          salt = 159;
          break;
        }
        case 232: {
          salt = 197;
          break;
        }
        case 233: {
          salt = 115;
          break;
        }
        case 234: {
          salt = 139;
          break;
        }
        case 235: {
          salt = 120;
          break;
        }
        case 236: {
          salt = 90;
          break;
        }
        case 237: {
          salt = 143;
          break;
        }
        case 238: {
          salt = 179;
          break;
        }
        case 239: {
          salt = 152;
          break;
        }
        case 240: {
          salt = 80;
          break;
        }
        case 241: {
          salt = 93;
          break;
        }
        case 242: {
          salt = 78;
          break;
        }
        case 243: {
          salt = 218;
          break;
        }
        case 244: {
          salt = 66;
          break;
        }
        case 245: {
          salt = 204;
          break;
        }
        case 246: {
          salt = 250;
          break;
        }
        case 247: {
          salt = 203;
          break;
        }
        case 248: {
          salt = 126;
          break;
        }
        case 249: {
          salt = 219;
          break;
        }
        case 250: {
          salt = 16;
          break;
        }
        case 251: {
          salt = 106;
          break;
        }
        case 252: {
          salt = 111;
          break;
        }
        case 253: {
          salt = 151;
          break;
        }
        case 254: {
          salt = 142;
          break;
        }
        default: {
          salt = 201;
          break;
        }
      }
      // Only the low 16 bits of seed XOR key matter: the low byte seeds the even-position key and
      // the next byte seeds the odd-position key.
      final int mixed = seed ^ key;
      // Subtracting the salt is done modulo 256 by adding 256 when negative; for example a low
      // byte of 16 with a salt of 20 gives -4, corrected to 252.
      int evenKey = (mixed & 0xFF) - salt;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - salt;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys
      for (int j = 0; j < charArray.length; ++j) {
        if (j % 2 == 0) {
          charArray[j] ^= evenKey;
          // The next key rotates the current key left by 5 within 8 bits, XORs in the character
          // just produced and keeps the low byte, so each character at a given parity depends on
          // every earlier character of that parity.
          evenKey = ((evenKey << 5 | evenKey >>> 3) ^ charArray[j]) & 0xFF;
        }
        else {
          charArray[j] ^= oddKey;
          oddKey = ((oddKey << 5 | oddKey >>> 3) ^ charArray[j]) & 0xFF;
        }
      }
      // Interning makes equal results share one instance, and storing it here means the loop above
      // runs once per slot.
      ApplicationInfoProvider.decodedStrings[index] = new String(charArray).intern();
    }
    return ApplicationInfoProvider.decodedStrings[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased at runtime, so the original throwable is thrown as is;
    // callers infer T as RuntimeException, which is why no throws clause is needed where they use
    // it.
    throw (T)thrown;
  }

  /**
   * encodedStrings is filled once by the static block below and only read afterwards;
   * decodedStrings is a same-sized cache that decode fills slot by slot.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;
  static {
    // two encrypted tables, each split into length-prefixed segments
    final String[] decoded = new String[7];
    // count indexes the next free slot in decoded and grows across both tables, so the segments of
    // the two tables together must total at most seven.
    int count = 0;
    String blob = "";
    int length = blob.length();
    // The first segment's length is fixed here; every later length is read from the character that
    // follows the previous segment.
    char segmentLength = '\u001f';
    // Starting at -1 lets the increment at the top of the loop put the first segment at offset 0;
    // after each segment, that same increment skips over the length character read for the next
    // one.
    int position = -1;
    // The seed is combined with a per-position salt, for example 48 XOR 64 gives 112 for the first
    // character of each segment in the first table.
    int seed = 48;
    boolean lastBlob = false;
    while (true) {
      position++;
      // With a length of 31 and position 0 this takes characters 0 to 30; position then becomes
      // 31, the length is read from character 31, and the next segment starts at 32.
      final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period seven over the position within the segment and restarts at
        // zero for each segment.
        switch (index % 7) {
          case 0: {
            salt = 64;
            break;
          }
          case 1: {
            salt = 106;
            break;
          }
          case 2: {
            salt = 89;
            break;
          }
          case 3: {
            salt = 73;
            break;
          }
          case 4: {
            salt = 75;
            break;
          }
          case 5: {
            salt = 80;
            break;
          }
          default: {
            salt = 61;
            break;
          }
        }
        // A plain XOR of each character with seed XOR salt; the result is what decode later reads
        // its salt and characters from.
        chars[index] = (char)(chars[index] ^ (seed ^ salt));
        index++;
      }
      while (index < chars.length);

      decoded[count++] = new String(chars).intern();

      // Moves position onto the next length character; if it is still inside the current table
      // another segment follows, otherwise the table is finished.
      if ((position += segmentLength) < length) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // The flag is set only when switching to the second table, so the loop ends after the second
      // table's last segment.
      if (lastBlob) {
        break;
      }
      blob = "";
      length = blob.length();
      // The second table has its own first-segment length, 23, and its own seed, 47; all other
      // bookkeeping is reset so it is read exactly like the first.
      segmentLength = '\u0017';
      position = -1;
      seed = 47;
      lastBlob = true;
    }
    // Both arrays have seven slots, and the cache starts empty so decode computes each string on
    // first request.
    encodedStrings = decoded;
    decodedStrings = new String[7];
  }
}
