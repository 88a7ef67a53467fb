/*
 * Implements RemoteInterface by routing each call through reflection: every method derives
 * sub-keys by XOR-ing its key with constants, resolves fields and methods through MemberAccess
 * from numeric identifiers, and invokes them on objects held in instance fields or on the incoming
 * request. forward hands the request on, then stores a target and a derived value in fields.
 * transform reads a BigInteger from bytes, may pass it through a session-based chain ending in a
 * round-trip check, and writes it back. A static state, reset to zero at class load, selects the
 * branches, and a lazily decrypted two-entry string table supplies exception messages.
 */
package com.jetbrains.remote.proxy;

import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.cipher.secure.core.transport.handshake.RemoteInterface;
import com.jetbrains.cipher.secure.core.transport.handshake.Request;
import com.jetbrains.cipher.secure.core.transport.handshake.session.Call;
import com.jetbrains.cipher.secure.core.transport.handshake.session.Session;
import com.jetbrains.cipher.secure.core.transport.handshake.session.Target;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public class ReflectiveBridge implements RemoteInterface {
  /**
   * Static and final, assigned once in the static initializer from a reflective static call given
   * the argument 1L; if that call fails, the class cannot be initialised.
   */
  private static final BigInteger modulus;
  private Holder handler;
  private Target target;
  private SecureRandom random;
  /**
   * Shared by all instances; stateCode turns it into the code that picks branches in forward and
   * transform, so setState changes the behaviour of every instance at once.
   */
  private static int state;
  /**
   * Encoded entries unpacked by the static initializer; decodeString decrypts one on demand.
   */
  private static final String[] strings;
  /**
   * Parallel to strings by index and starts all null; decodeString fills a slot the first time its
   * entry is requested and returns the stored string from then on.
   */
  private static final String[] cache;

  static {
    try {
      // Key passed with the method identifier to MemberAccess.method when resolving the call that
      // produces modulus.
      long key = 34356534259549L;
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Resets the shared state before anything else, so stateCode yields 126 and the session
      // branches of forward and transform stay enabled until setState is called with a non-zero
      // value.
      setState(0);
      // Length of the first chunk; each later chunk length is read from the character that follows
      // the previous chunk.
      char chunkLength = '\u001a';
      // Starts at -1 because the loop increments before reading; after the first chunk, that
      // increment steps past the length character just read.
      int offset = -1;
      // Unpacks the length-prefixed, xor-masked string table.
      while (true) {
        offset++;
        // Takes exactly chunkLength characters from the current offset; a length reaching past the
        // end makes substring throw.
        char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles with period seven over the chunk's positions, and each character is
          // XOR-ed with 10 XOR the mask, so running the same loop again restores the input.
          switch (index % 7) {
            case 0:
              mask = 40;
              break;
            case 1:
              mask = 75;
              break;
            case 2:
              mask = 29;
              break;
            case 3:
              mask = 6;
              break;
            case 4:
              mask = 55;
              break;
            case 5:
              mask = 46;
              break;
            default:
              mask = 35;
              break;
          }
          chars[index] = (char) (chars[index] ^ (10 ^ mask));
          index++;
        } while (index < chars.length);
        // decoded has two slots, so the packed data must hold at most two chunks; interning lets
        // equal entries share one instance.
        decoded[count++] = new String(chars).intern();
        // Moves offset to the character just after this chunk; while that is still inside the data
        // it is read as the next chunk's length, otherwise unpacking ends.
        if ((offset += chunkLength) < packedLength) {
          chunkLength = packed.charAt(offset);
          continue;
        }
        break;
      }
      strings = decoded;
      // Same size as strings; decodeString relies on this when it indexes both arrays with one
      // value.
      cache = new String[2];
      Object[] args = MemberAccess.args(1L);
      // Resolved by numeric identifier at runtime and invoked statically with a null receiver; its
      // result must be a BigInteger or the cast below fails.
      Method method = MemberAccess.method(3287450660966469834L, key);
      BigInteger value;
      try {
        value = (BigInteger) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      modulus = value;
    } catch (Throwable thrown) {
      // Any failure, checked or not, leaves the initializer through sneakyThrow, so the class
      // fails to initialise instead of running with unset final fields.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Declared to throw IllegalAccessException because the new Holder is stored through a reflective
   * field handle resolved from an identifier and a fixed key, not by a plain assignment.
   */
  public ReflectiveBridge() throws IllegalAccessException {
    long key = 71986379963544L;
    Holder holder = new Holder();
    MemberAccess.field(4544564673295520333L, key).set(this, holder);
  }

  /**
   * Passes a derived key, flag and request to a method of an instance field's object, then records
   * a target and a derived value in two fields; which path runs depends on the sign of key, the
   * state code and whether the request is a Call.
   */
  @Override
  public void forward(long key, boolean flag, Request request) {
    try {
      // Each sub-key is key XOR a fixed constant, so the single caller-supplied key determines
      // every value passed on.
      long handlerKey = key ^ 0x6121cfae2a5bL;
      long targetKey = key ^ 0x3f03c3440d19L;
      long callKey = key ^ 0x4e0109f2cac5L;
      // Splits the call key into bits 63..48, 47..32 and 31..0; the first two are later narrowed
      // to short. A callKey of 0x0001000200000003 gives 1, 2 and 3, the layout computeSize
      // reassembles.
      int callHigh = (int) (callKey >>> 48);
      int callMiddle = (int) (callKey << 16 >>> 48);
      int callLow = (int) (callKey << 32 >>> 32);
      long sessionKey = key ^ 0x5d5339fd37efL;
      int sessionHigh = (int) (sessionKey >>> 48);
      int sessionMiddle = (int) (sessionKey << 16 >>> 48);
      int sessionLow = (int) (sessionKey << 32 >>> 32);
      // Sampled once, so every branch below sees the same state during this call.
      int code = stateCode();

      // The request always goes to this field's object first; if that call throws, none of the
      // field updates below happen.
      Object handlerValue = MemberAccess.field(-9096843243967796067L, key).get(this);
      Object[] args = MemberAccess.args(handlerKey, flag, request);
      Method method = MemberAccess.method(-9096037542715535571L, key);
      try {
        method.invoke(handlerValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean isCall = request instanceof Call;
      boolean useSession;
      // A non-positive key or zero state code skips target extraction, and useSession then simply
      // follows whether the request is a Call.
      if (key <= 0L || code == 0) {
        useSession = isCall;
      } else if (isCall) {
        Call call = (Call) request;
        Object[] targetArgs = MemberAccess.args(targetKey);
        // Asks the Call for its target; a result that is not a Target fails the cast below before
        // the target field changes.
        Method targetMethod = MemberAccess.method(-9169898603097573869L, key);
        Object created;
        try {
          created = targetMethod.invoke(call, targetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Target createdTarget = (Target) created;
        MemberAccess.field(-9096605752475296171L, key).set(this, createdTarget);
        // The field is read back instead of using createdTarget, and the branch depends on whether
        // that target is also a Session.
        if (MemberAccess.field(-9096605752475296171L, key).get(this) instanceof Session) {
          // The call-derived value is built from the call key's three parts and stored only when
          // the target is a Session.
          Object[] callArgs = MemberAccess.args((short) callHigh, (short) callMiddle, callLow);
          Method callMethod = MemberAccess.method(-9170137134065633999L, key);
          Object value;
          try {
            value = callMethod.invoke(call, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          MemberAccess.field(-9096668051818474302L, key).set(this, value);
        } else {
          // Cleared otherwise, so no value left from an earlier request survives.
          MemberAccess.field(-9096668051818474302L, key).set(this, null);
        }
        // Returns directly, so a Call with a positive key and non-zero state never reaches the
        // static session path below.
        return;
      } else {
        // On this path a non-Call request must be a Target, otherwise the cast throws before any
        // field changes.
        Target requestTarget = (Target) request;
        MemberAccess.field(-9096605752475296171L, key).set(this, requestTarget);
        // True only when the stored Target is also a Session.
        useSession = MemberAccess.field(-9096605752475296171L, key).get(this) instanceof Session;
      }

      // Runs for a Call on the short path or for a Target that is a Session; the value comes from
      // a static method given the session key's three parts.
      if (useSession) {
        Object[] sessionArgs = MemberAccess.args((short) sessionHigh, (short) sessionMiddle, sessionLow);
        Method sessionMethod = MemberAccess.method(-9169783282876363995L, key);
        Object value;
        try {
          value = sessionMethod.invoke(null, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        MemberAccess.field(-9096668051818474302L, key).set(this, value);
        // With a non-zero code the value is kept; with zero it is overwritten by the null below,
        // so when the state code is zero, forward always finishes with this field cleared.
        if (code != 0) {
          return;
        }
      }
      MemberAccess.field(-9096668051818474302L, key).set(this, null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit key from its three parts and returns the int from a method of an instance
   * field's object, called with that key XOR a constant.
   */
  @Override
  public int computeSize(short high, short middle, int low) {
    try {
      // Inverse of the split in forward: high fills bits 63..48, middle is sign-extended then
      // shifted so only its 16 bits land in 47..32, and low is zero-extended into 31..0. With
      // middle -1 that term is 0x0000FFFF00000000, not all ones.
      long key = (long) high << 48 | (long) middle << 48 >>> 16 | (long) low << 32 >>> 32;
      long handlerKey = key ^ 0x7bbf008d8abcL;
      Object handlerValue = MemberAccess.field(318618477044803895L, key).get(this);
      Object[] args = MemberAccess.args(handlerKey);
      Method method = MemberAccess.method(334979692250289209L, key);
      try {
        // The invoked method must return an Integer; a null result fails when unboxed.
        return (Integer) method.invoke(handlerValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes a whole key, XORs it with a constant and splits the result into short, short and int
   * before invoking the field object's method, returning its Integer result.
   */
  @Override
  public int getCount(long key) {
    try {
      long handlerKey = key ^ 0x675d2789cc22L;
      int high = (int) (handlerKey >>> 48);
      int middle = (int) (handlerKey << 16 >>> 48);
      int low = (int) (handlerKey << 32 >>> 32);
      Object handlerValue = MemberAccess.field(195830278363394027L, key).get(this);
      Object[] args = MemberAccess.args((short) high, (short) middle, low);
      Method method = MemberAccess.method(178845447195404081L, key);
      try {
        return (Integer) method.invoke(handlerValue, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns length bytes of data from offset into a BigInteger through an instance field's object,
   * may replace that number through a session-based chain, and turns the result back into the
   * returned bytes through the same object.
   */
  @Override
  public byte[] transform(long key, byte[] data, int offset, int length) {
    try {
      // Seven sub-keys come from the one key; three are split into short, short and int because
      // the methods they feed take the key in that form.
      long readKey = key ^ 0xbe6f2912933L;
      long exponentKey = key ^ 0x17d8b1c31fadL;
      long divisorKey = key ^ 0x4ceb6c8bafd2L;
      int divisorHigh = (int) (divisorKey >>> 48);
      int divisorMiddle = (int) (divisorKey << 16 >>> 48);
      int divisorLow = (int) (divisorKey << 32 >>> 32);
      long factorKey = key ^ 0x7f7a9286fea6L;
      long processKey = key ^ 0x39091e8e6cf8L;
      long adjustmentKey = key ^ 0x49ff84868b60L;
      int adjustmentHigh = (int) (adjustmentKey >>> 48);
      int adjustmentMiddle = (int) (adjustmentKey << 16 >>> 48);
      int adjustmentLow = (int) (adjustmentKey << 32 >>> 32);
      long writeKey = key ^ 0x26e34ef21b60L;
      int writeHigh = (int) (writeKey >>> 48);
      int writeMiddle = (int) (writeKey << 16 >>> 48);
      int writeLow = (int) (writeKey << 32 >>> 32);
      // Sampled once so the precondition check and the branch choice below agree.
      int code = stateCode();

      // While the state code is non-zero, this instance field must already be set, or transform
      // fails before reading any input; the message index depends on the low 32 bits of key.
      if (code != 0 && MemberAccess.field(-1009877390576963989L, key).get(this) == null) {
        throw new IllegalStateException(decodeString(1609670670 - (char) -329, -1609670670 - -(char) -10199,
            (int) key));
      }

      Object handlerValue = MemberAccess.field(-1008830664700961629L, key).get(this);
      // data, offset and length are handed on as given; how bytes map to the number is decided by
      // the invoked method.
      Object[] readArgs = MemberAccess.args(data, offset, length, readKey);
      Method readMethod = MemberAccess.method(-1009756607782480219L, key);
      BigInteger input;
      try {
        input = (BigInteger) readMethod.invoke(handlerValue, readArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      BigInteger result;
      if (key < 0L) {
        // A negative key yields no value: the cast always fails.
        result = (BigInteger) (Object) this;
      } else if (code != 0 && MemberAccess.field(-1009877390576963989L, key).get(this) instanceof Session) {
        Session session = (Session) MemberAccess.field(-1009877390576963989L, key).get(this);
        Object[] exponentArgs = MemberAccess.args(exponentKey);
        // A null exponent from the session skips the chain and takes the plain processing call
        // further down.
        Method exponentMethod = MemberAccess.method(-1009661822941403826L, key);
        BigInteger exponent;
        try {
          exponent = (BigInteger) exponentMethod.invoke(session, exponentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        if (exponent != null) {
          Object[] divisorArgs = MemberAccess.args((short) divisorHigh, (short) divisorMiddle, divisorLow);
          Method divisorMethod = MemberAccess.method(-1066665314255062837L, key);
          BigInteger divisor;
          try {
            divisor = (BigInteger) divisorMethod.invoke(session, divisorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // base and the argument of the bound call are two reads of the same static field; bound
          // comes from a method called on divisor.
          Object base = MemberAccess.field(-1009609330881088325L, key).get(null);
          Object[] boundArgs = MemberAccess.args(MemberAccess.field(-1009609330881088325L, key).get(null));
          Method boundMethod = MemberAccess.method(-1112722460315986906L, key);
          Object bound;
          try {
            bound = boundMethod.invoke(divisor, boundArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // factor comes from a static method given base, bound, factorKey and a value read from
          // an instance field; it is used twice, to build raised and in the adjustment step.
          Object[] factorArgs = MemberAccess.args(base, bound, factorKey,
              MemberAccess.field(-1009853030835788548L, key).get(this));
          Method factorMethod = MemberAccess.method(-1112659628290153958L, key);
          BigInteger factor;
          try {
            factor = (BigInteger) factorMethod.invoke(null, factorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // raised is computed on factor from exponent and divisor; the same method identifier is
          // applied to result in the check further down.
          Object[] raiseArgs = MemberAccess.args(exponent, divisor);
          Method raiseMethod = MemberAccess.method(-1112129334447964451L, key);
          Object raised;
          try {
            raised = raiseMethod.invoke(factor, raiseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // product and combined use one method identifier, and reduced and result use another,
          // each reducing step taking divisor as its argument.
          Object[] productArgs = MemberAccess.args(input);
          Method productMethod = MemberAccess.method(-1111294006321014934L, key);
          Object product;
          try {
            product = productMethod.invoke(raised, productArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] reduceArgs = MemberAccess.args(divisor);
          Method reduceMethod = MemberAccess.method(-1111495782849831659L, key);
          BigInteger reduced;
          try {
            reduced = (BigInteger) reduceMethod.invoke(product, reduceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Here the reduced value, not the raw input, goes through the processing method that the
          // other branches apply directly to input.
          Object owner = MemberAccess.field(-1008830664700961629L, key).get(this);
          Object[] processArgs = MemberAccess.args(reduced, processKey);
          Method processMethod = MemberAccess.method(-1009535744957180912L, key);
          BigInteger processed;
          try {
            processed = (BigInteger) processMethod.invoke(owner, processArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The adjustment is built from divisor and factor by a static method, combined with
          // processed by the method used for product, then reduced by divisor to give result.
          Object[] adjustmentArgs = MemberAccess.args(divisor, factor, (short) adjustmentHigh,
              (short) adjustmentMiddle, adjustmentLow);
          Method adjustmentMethod = MemberAccess.method(-1009456989458864769L, key);
          BigInteger adjustment;
          try {
            adjustment = (BigInteger) adjustmentMethod.invoke(null, adjustmentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] combineArgs = MemberAccess.args(adjustment);
          Method combineMethod = MemberAccess.method(-1111294006321014934L, key);
          Object combined;
          try {
            combined = combineMethod.invoke(processed, combineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] finalArgs = MemberAccess.args(divisor);
          Method finalMethod = MemberAccess.method(-1111495782849831659L, key);
          try {
            result = (BigInteger) finalMethod.invoke(combined, finalArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The result must map back onto the input.
          Object[] checkArgs = MemberAccess.args(exponent, divisor);
          Method checkMethod = MemberAccess.method(-1112129334447964451L, key);
          Object check;
          try {
            check = checkMethod.invoke(result, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] compareArgs = MemberAccess.args(check);
          // The recomputed value is compared with input by a method invoked on input; it must
          // return a Boolean, and false throws with another table message, so no bytes are
          // written.
          Method compareMethod = MemberAccess.method(-1111681927477699419L, key);
          boolean matches;
          try {
            matches = (Boolean) compareMethod.invoke(input, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!matches) {
            throw new IllegalStateException(decodeString(1609670670 - (char) -328,
                -1609670670 - -(char) -19974, (int) key));
          }
        } else {
          // Same processing call as the general fallback, taken when the session yields no
          // exponent.
          Object owner = MemberAccess.field(-1008830664700961629L, key).get(this);
          Object[] processArgs = MemberAccess.args(input, processKey);
          Method processMethod = MemberAccess.method(-1009535744957180912L, key);
          try {
            result = (BigInteger) processMethod.invoke(owner, processArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        // Fallback for a zero state code or a field that is not a Session: input goes through the
        // processing method alone.
        Object owner = MemberAccess.field(-1008830664700961629L, key).get(this);
        Object[] processArgs = MemberAccess.args(input, processKey);
        Method processMethod = MemberAccess.method(-1009535744957180912L, key);
        Object processed;
        try {
          processed = processMethod.invoke(owner, processArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        result = (BigInteger) processed;
      }

      Object owner = MemberAccess.field(-1008830664700961629L, key).get(this);
      // Every branch that does not throw ends here; the write key's two short parts come before
      // result and its int part after it.
      Object[] writeArgs = MemberAccess.args((short) writeHigh, (short) writeMiddle, result, writeLow);
      Method writeMethod = MemberAccess.method(-1009386345463596155L, key);
      try {
        return (byte[]) writeMethod.invoke(owner, writeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Changes the state shared by all instances; stateCode only distinguishes zero from non-zero.
   */
  public static void setState(int value) {
    state = value;
  }

  public static int getState() {
    return state;
  }

  /**
   * Maps a zero state to 126 and any other value to 0; callers only compare the result with zero.
   */
  public static int stateCode() {
    int current = getState();
    try {
      if (current == 0) {
        return 126;
      }
      return 0;
    } catch (IllegalStateException e) {
      throw unwrap(e);
    }
  }

  private static IllegalStateException unwrap(IllegalStateException exception) {
    return exception;
  }

  // Decrypts one entry of the string table on first use and caches it.
  private static String decodeString(int first, int second, int third) {
    // The low 16 bits of first XOR third XOR 0x5321 select the entry, which must come out as 0 or
    // 1 because both arrays have two slots; the same numbers always select the same entry.
    int index = (first ^ third ^ 0x5321) & 0xffff;
    // Each entry is decrypted once; later calls with the same index return the cached string even
    // if second differs.
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a value from a fixed 256-case table,
      // which only offsets the two starting keys below.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 220;
          break;
        case 1:
          shift = 66;
          break;
        case 2:
          shift = 218;
          break;
        case 3:
          shift = 235;
          break;
        case 4:
          shift = 139;
          break;
        case 5:
          shift = 21;
          break;
        case 6:
          shift = 120;
          break;
        case 7:
          shift = 134;
          break;
        case 8:
          shift = 102;
          break;
        case 9:
          shift = 193;
          break;
        case 10:
          shift = 35;
          break;
        case 11:
          shift = 112;
          break;
        case 12:
          shift = 189;
          break;
        case 13:
          shift = 9;
          break;
        case 14:
          shift = 188;
          break;
        case 15:
          shift = 71;
          break;
        case 16:
          shift = 201;
          break;
        case 17:
          shift = 158;
          break;
        case 18:
          shift = 23;
          break;
        case 19:
          shift = 154;
          break;
        case 20:
          shift = 190;
          break;
        case 21:
          shift = 221;
          break;
        case 22:
          shift = 76;
          break;
        case 23:
          shift = 117;
          break;
        case 24:
          shift = 86;
          break;
        case 25:
          shift = 32;
          break;
        case 26:
          shift = 214;
          break;
        case 27:
          shift = 202;
          break;
        case 28:
          shift = 170;
          break;
        case 29:
          shift = 215;
          break;
        case 30:
          shift = 78;
          break;
        case 31:
          shift = 209;
          break;
        case 32:
          shift = 53;
          break;
        case 33:
          shift = 30;
          break;
        case 34:
          shift = 12;
          break;
        case 35:
          shift = 7;
          break;
        case 36:
          shift = 47;
          break;
        case 37:
          shift = 231;
          break;
        case 38:
          shift = 165;
          break;
        case 39:
          shift = 57;
          break;
        case 40:
          shift = 180;
          break;
        case 41:
          shift = 240;
          break;
        case 42:
          shift = 41;
          break;
        case 43:
          shift = 155;
          break;
        case 44:
          shift = 129;
          break;
        case 45:
          shift = 238;
          break;
        case 46:
          shift = 125;
          break;
        case 47:
          shift = 122;
          break;
        case 48:
          shift = 75;
          break;
        case 49:
          shift = 200;
          break;
        case 50:
          shift = 27;
          break;
        case 51:
          shift = 0;
          break;
        case 52:
          shift = 149;
          break;
        case 53:
          shift = 92;
          break;
        case 54:
          shift = 187;
          break;
        case 55:
          shift = 79;
          break;
        case 56:
          shift = 91;
          break;
        case 57:
          shift = 37;
          break;
        case 58:
          shift = 241;
          break;
        case 59:
          shift = 166;
          break;
        case 60:
          shift = 138;
          break;
        case 61:
          shift = 116;
          break;
        case 62:
          shift = 135;
          break;
        case 63:
          shift = 196;
          break;
        case 64:
          shift = 127;
          break;
        case 65:
          shift = 183;
          break;
        case 66:
          shift = 56;
          break;
        case 67:
          shift = 229;
          break;
        case 68:
          shift = 153;
          break;
        case 69:
          shift = 151;
          break;
        case 70:
          shift = 168;
          break;
        case 71:
          shift = 133;
          break;
        case 72:
          shift = 105;
          break;
        case 73:
          shift = 191;
          break;
        case 74:
          shift = 230;
          break;
        case 75:
          shift = 211;
          break;
        case 76:
          shift = 157;
          break;
        case 77:
          shift = 5;
          break;
        case 78:
          shift = 197;
          break;
        case 79:
          shift = 246;
          break;
        case 80:
          shift = 85;
          break;
        case 81:
          shift = 44;
          break;
        case 82:
          shift = 48;
          break;
        case 83:
          shift = 161;
          break;
        case 84:
          shift = 244;
          break;
        case 85:
          shift = 31;
          break;
        case 86:
          shift = 74;
          break;
        case 87:
          shift = 252;
          break;
        case 88:
          shift = 28;
          break;
        case 89:
          shift = 111;
          break;
        case 90:
          shift = 108;
          break;
        case 91:
          shift = 145;
          break;
        case 92:
          shift = 213;
          break;
        case 93:
          shift = 115;
          break;
        case 94:
          shift = 87;
          break;
        case 95:
          shift = 169;
          break;
        case 96:
          shift = 113;
          break;
        case 97:
          shift = 11;
          break;
        case 98:
          shift = 226;
          break;
        case 99:
          shift = 80;
          break;
        case 100:
          shift = 46;
          break;
        case 101:
          shift = 36;
          break;
        case 102:
          shift = 136;
          break;
        case 103:
          shift = 130;
          break;
        case 104:
          shift = 147;
          break;
        case 105:
          shift = 69;
          break;
        case 106:
          shift = 99;
          break;
        case 107:
          shift = 184;
          break;
        case 108:
          shift = 176;
          break;
        case 109:
          shift = 178;
          break;
        case 110:
          shift = 223;
          break;
        case 111:
          shift = 100;
          break;
        case 112:
          shift = 146;
          break;
        case 113:
          shift = 132;
          break;
        case 114:
          shift = 15;
          break;
        case 115:
          shift = 110;
          break;
        case 116:
          shift = 216;
          break;
        case 117:
          shift = 70;
          break;
        case 118:
          shift = 64;
          break;
        case 119:
          shift = 13;
          break;
        case 120:
          shift = 67;
          break;
        case 121:
          shift = 119;
          break;
        case 122:
          shift = 90;
          break;
        case 123:
          shift = 126;
          break;
        case 124:
          shift = 250;
          break;
        case 125:
          shift = 227;
          break;
        case 126:
          shift = 81;
          break;
        case 127:
          shift = 199;
          break;
        case 128:
          shift = 156;
          break;
        case 129:
          shift = 2;
          break;
        case 130:
          shift = 239;
          break;
        case 131:
          shift = 106;
          break;
        case 132:
          shift = 82;
          break;
        case 133:
          shift = 194;
          break;
        case 134:
          shift = 207;
          break;
        case 135:
          shift = 255;
          break;
        case 136:
          shift = 45;
          break;
        case 137:
          shift = 236;
          break;
        case 138:
          shift = 18;
          break;
        case 139:
          shift = 152;
          break;
        case 140:
          shift = 182;
          break;
        case 141:
          shift = 123;
          break;
        case 142:
          shift = 10;
          break;
        case 143:
          shift = 172;
          break;
        case 144:
          shift = 192;
          break;
        case 145:
          shift = 50;
          break;
        case 146:
          shift = 33;
          break;
        case 147:
          shift = 203;
          break;
        case 148:
          shift = 24;
          break;
        case 149:
          shift = 224;
          break;
        case 150:
          shift = 219;
          break;
        case 151:
          shift = 73;
          break;
        case 152:
          shift = 16;
          break;
        case 153:
          shift = 163;
          break;
        case 154:
          shift = 26;
          break;
        case 155:
          shift = 159;
          break;
        case 156:
          shift = 61;
          break;
        case 157:
          shift = 97;
          break;
        case 158:
          shift = 208;
          break;
        case 159:
          shift = 243;
          break;
        case 160:
          shift = 175;
          break;
        case 161:
          shift = 114;
          break;
        case 162:
          shift = 4;
          break;
        case 163:
          shift = 109;
          break;
        case 164:
          shift = 128;
          break;
        case 165:
          shift = 43;
          break;
        case 166:
          shift = 185;
          break;
        case 167:
          shift = 222;
          break;
        case 168:
          shift = 49;
          break;
        case 169:
          shift = 72;
          break;
        case 170:
          shift = 248;
          break;
        case 171:
          shift = 148;
          break;
        case 172:
          shift = 160;
          break;
        case 173:
          shift = 141;
          break;
        case 174:
          shift = 84;
          break;
        case 175:
          shift = 212;
          break;
        case 176:
          shift = 118;
          break;
        case 177:
          shift = 204;
          break;
        case 178:
          shift = 95;
          break;
        case 179:
          shift = 40;
          break;
        case 180:
          shift = 34;
          break;
        case 181:
          shift = 1;
          break;
        case 182:
          shift = 42;
          break;
        case 183:
          shift = 19;
          break;
        case 184:
          shift = 181;
          break;
        case 185:
          shift = 249;
          break;
        case 186:
          shift = 29;
          break;
        case 187:
          shift = 55;
          break;
        case 188:
          shift = 83;
          break;
        case 189:
          shift = 14;
          break;
        case 190:
          shift = 171;
          break;
        case 191:
          shift = 164;
          break;
        case 192:
          shift = 237;
          break;
        case 193:
          shift = 232;
          break;
        case 194:
          shift = 98;
          break;
        case 195:
          shift = 103;
          break;
        case 196:
          shift = 195;
          break;
        case 197:
          shift = 253;
          break;
        case 198:
          shift = 60;
          break;
        case 199:
          shift = 179;
          break;
        case 200:
          shift = 210;
          break;
        case 201:
          shift = 150;
          break;
        case 202:
          shift = 88;
          break;
        case 203:
          shift = 101;
          break;
        case 204:
          shift = 25;
          break;
        case 205:
          shift = 254;
          break;
        case 206:
          shift = 234;
          break;
        case 207:
          shift = 225;
          break;
        case 208:
          shift = 51;
          break;
        case 209:
          shift = 173;
          break;
        case 210:
          shift = 59;
          break;
        case 211:
          shift = 39;
          break;
        case 212:
          shift = 206;
          break;
        case 213:
          shift = 131;
          break;
        case 214:
          shift = 8;
          break;
        case 215:
          shift = 142;
          break;
        case 216:
          shift = 54;
          break;
        case 217:
          shift = 140;
          break;
        case 218:
          shift = 89;
          break;
        case 219:
          shift = 107;
          break;
        case 220:
          shift = 247;
          break;
        case 221:
          shift = 251;
          break;
        case 222:
          shift = 38;
          break;
        case 223:
          shift = 22;
          break;
        case 224:
          shift = 20;
          break;
        case 225:
          shift = 65;
          break;
        case 226:
          shift = 198;
          break;
        case 227:
          shift = 6;
          break;
        case 228:
          shift = 62;
          break;
        case 229:
          shift = 52;
          break;
        case 230:
          shift = 96;
          break;
        case 231:
          shift = 143;
          break;
        case 232:
          shift = 205;
          break;
        case 233:
          shift = 3;
          break;
        case 234:
          shift = 58;
          break;
        case 235:
          shift = 167;
          break;
        case 236:
          shift = 93;
          break;
        case 237:
          shift = 104;
          break;
        case 238:
          shift = 77;
          break;
        case 239:
          shift = 233;
          break;
        case 240:
          shift = 124;
          break;
        case 241:
          shift = 174;
          break;
        case 242:
          shift = 228;
          break;
        case 243:
          shift = 245;
          break;
        case 244:
          shift = 63;
          break;
        case 245:
          shift = 242;
          break;
        case 246:
          shift = 186;
          break;
        case 247:
          shift = 94;
          break;
        case 248:
          shift = 144;
          break;
        case 249:
          shift = 17;
          break;
        case 250:
          shift = 121;
          break;
        case 251:
          shift = 162;
          break;
        case 252:
          shift = 217;
          break;
        case 253:
          shift = 177;
          break;
        case 254:
          shift = 68;
          break;
        default:
          shift = 137;
          break;
      }

      // Both starting keys are second XOR third minus the table value, wrapped into 0..255. For
      // mixed 0x1234 and a table value 0x40, the even key is 0x34 - 0x40 + 256 = 244 and the odd
      // key 0x12 - 0x40 + 256 = 210.
      int mixed = second ^ third;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys, so each decoded character depends on
      // every earlier character of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // The key is rotated right by three bits within a byte and mixed with the character just
          // decoded; a key of 0x01 rotates to 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      // The slot is written only after the whole entry is decoded, and interning lets equal
      // strings share one instance.
      cache[index] = new String(chars).intern();
    }

    return cache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so any throwable is rethrown as it is; callers write throw
    // sneakyThrow(...) only to satisfy the compiler, since this method never returns normally.
    throw (T) thrown;
  }
}
