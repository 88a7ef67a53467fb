/*
 * Implements ErrorPresenter by forwarding every call through reflection to objects found at run
 * time instead of typed references. Most methods first invoke a reflectively found lookup on this,
 * passing the settings and a key made by XORing the caller's long with a constant. They then
 * invoke the actual operation on the presenter that lookup returns, passing the caller's value
 * unchanged; getHint, getActionText, getNameProvider and getResource instead call straight into a
 * field of this. Several String-returning methods hand a null result to a reflectively found
 * static method along with a numeric code. Strings for throwFormatted's exception messages come
 * from a static table that the class initializer fills and decodeString decodes lazily per index.
 */
package com.intellij.ide.account;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.account.data.Value;
import com.intellij.ide.auth.AiTermsSettings;
import com.intellij.ide.auth.Binding;
import com.intellij.ide.auth.DialogResult;
import com.intellij.ide.auth.ErrorPresenter;
import com.intellij.ide.dialogs.ErrorDialogs;
import com.intellij.ide.dialogs.NameProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the owner whose entries findMessages walks and a default ErrorDialogs; both fields are
 * final and set once by the constructor.
 */
class MessageDelegate implements ErrorPresenter {
  final ErrorDialogs             defaultMessages;
  
  final           MessageOwner owner;
  
  /**
   * Eleven encoded entries filled by the static block; decodeString reads from it by index and
   * never writes to it.
   */
  private static final String[] decodedStrings;
  /**
   * Same length as decodedStrings; a slot stays null until decodeString first decodes that index,
   * and from then on holds the interned result.
   */
  private static final String[] decodeCache;
  
  // Decodes the string table in two passes, each with its own key.
  static {
    // Eleven slots in all; count grows by one per piece across both passes, so together the passes
    // must yield at most eleven pieces or the store throws.
    String[] strings = new String[11];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    // Length of the first piece only; each later length is read from the char that follows the
    // previous piece.
    char pieceLength = '*';
    int position = -1;
    int key = 97;
    boolean secondPass = false;
    
    while (true) {
      // The pre-increment steps past the length char read last time, or from -1 to 0 on the first
      // piece, so each piece starts right after its length char.
      char[] chars = encoded.substring(++position, position + pieceLength).toCharArray();
      int j = 0;
      do {
        // Each char is XORed with key combined with one of seven fixed values chosen by j % 7, so
        // the mask repeats every seven chars: j = 0 uses 113, j = 1 uses 92 and j = 6 uses 5, then
        // j = 7 starts over at 113.
        chars[j] ^= (key ^ (j % 7 != 0 ? j % 7 != 1 ? j % 7 != 2 ? j % 7 != 3 ? j % 7 != 4 ? j % 7 != 5 ? 5 : 38 : 73 : 63 : 10 : 92 : 113));
      } while (++j < chars.length);
      // Interning makes equal results share one instance, which decodeString's own results also
      // rely on.
      strings[count++] = new String(chars).intern();
      
      // After the addition, position points at the char right after the piece; if that is still
      // inside the input, its value is the length of the next piece.
      if ((position += pieceLength) < encodedLength) {
        pieceLength = encoded.charAt(position);
        continue;
      }
      // Running out of the second input ends the loop; running out of the first switches to the
      // second input instead.
      if (secondPass) {
        break;
      }
      // The second pass restarts at -1 with its own input, first-piece length and base key, and
      // appends to the same array after the first pass's pieces.
      encoded = "";
      encodedLength = ""
          .length();
      pieceLength = '\u0014';
      position = -1;
      key = 108;
      secondPass = true;
    }
    decodedStrings = strings;
    // Left empty here; decodeString fills one slot at a time on first use.
    decodeCache = new String[11];
  }
  
  /**
   * Stores both collaborators as given; nothing is checked for null here.
   */
  MessageDelegate(MessageOwner owner, ErrorDialogs defaultMessages) {
    this.owner = owner;
    this.defaultMessages = defaultMessages;
  }
  
  // Resolves the matching presenter reflectively and forwards the call to it.
  @Override
  public DialogResult showLinkDialog(long ao, AiTermsSettings settings, boolean status, boolean planAddon) {
    // Shared shape of the forwarding methods: XOR the caller's key with a per-method constant to
    // get the lookup key, invoke the lookup on this to obtain a target, then invoke the operation
    // on that target. XOR with 0L leaves the value as it is, so ao = 5 gives callKey = 5.
    try {
      long resolveKey = ao ^ 0x11a6274ee0f8L;
      long callKey = ao ^ 0L;
      Object[] args = _ReflUtils.adding(settings, status, resolveKey);
      // The per-method id together with the caller's key picks which Method is returned; each
      // forwarding method uses its own pair of ids.
      Method method = _ReflUtils.gettingMethod(655775767263405059L, ao);
      Object target;
      try {
        // Invoked on this, so the looked-up method runs against this delegate's own state; its
        // return value becomes the receiver of the second call.
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        // Unwrapping the reflection wrapper lets the invoked method's own exception reach the
        // caller instead of an InvocationTargetException.
        throw e.getTargetException();
      }
      // The key now comes first, ahead of settings and both flags, and planAddon is passed only to
      // this second call, not to the lookup.
      Object[] callArgs = _ReflUtils.adding(callKey, settings, status, planAddon);
      Method call = _ReflUtils.gettingMethod(779392623164490092L, ao);
      try {
        // The cast expects a DialogResult; any other return type surfaces as ClassCastException,
        // which then leaves through rethrow.
        return (DialogResult) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      // Checked and unchecked throwables alike leave through rethrow, so the interface method
      // needs no throws clause.
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Same two-step forwarding as showLinkDialog; the lookup receives settings and keepAiTerms,
   * while the operation also gets active, with the unchanged key last.
   */
  @Override
  public boolean askConfirm(AiTermsSettings settings, boolean keepAiTerms, boolean active, long ao) {
    try {
      long resolveKey = ao ^ 0x5302e89fca84L;
      long callKey = ao ^ 0L;
      Object[] args = _ReflUtils.adding(settings, keepAiTerms, resolveKey);
      Method method = _ReflUtils.gettingMethod(2550596707903229567L, ao);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = _ReflUtils.adding(settings, keepAiTerms, active, callKey);
      Method call = _ReflUtils.gettingMethod(2537096997590510230L, ao);
      try {
        // Unboxing the Boolean throws NullPointerException if the operation returns null.
        return (Boolean) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Here the key is the operation's second argument, between settings and the two flags; the
   * lookup gets the same settings and keepAiTerms as askConfirm.
   */
  @Override
  public void showInfoDialog(AiTermsSettings settings, long information, boolean keepAiTerms, boolean active) {
    try {
      long resolveKey = information ^ 0x776d0a909afcL;
      long callKey = information ^ 0L;
      Object[] args = _ReflUtils.adding(settings, keepAiTerms, resolveKey);
      Method method = _ReflUtils.gettingMethod(8294977810956885511L, information);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = _ReflUtils.adding(settings, callKey, keepAiTerms, active);
      Method call = _ReflUtils.gettingMethod(8110373394101813827L, information);
      try {
        // Whatever the operation returns is dropped, since this method returns void.
        call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Smallest form of the forwarding pattern: both the lookup and the operation take only settings
   * and a key.
   */
  @Override
  public void showError(AiTermsSettings settings, long error) {
    try {
      long resolveKey = error ^ 0x15f0f1d7f6f2L;
      long callKey = error ^ 0L;
      Object[] args = _ReflUtils.adding(settings, resolveKey);
      Method method = _ReflUtils.gettingMethod(140700282857317627L, error);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = _ReflUtils.adding(settings, callKey);
      Method call = _ReflUtils.gettingMethod(160507089287924111L, error);
      try {
        call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * errorInfo goes only to the operation, not to the lookup, so the target is picked from settings
   * and the key alone.
   */
  @Override
  public void showExceptionDialog(AiTermsSettings settings, ErrorInfo errorInfo, long exception) {
    try {
      long resolveKey = exception ^ 0x7c7ec97b5de1L;
      long callKey = exception ^ 0L;
      Object[] args = _ReflUtils.adding(settings, resolveKey);
      Method method = _ReflUtils.gettingMethod(-6133700763195715608L, exception);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = _ReflUtils.adding(settings, errorInfo, callKey);
      Method call = _ReflUtils.gettingMethod(-6125224668683135909L, exception);
      try {
        call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  public List formatHistory(char listPrices, char keepAiTerms, AiTermsSettings settings, int aiTerms, Value errorInfo) {
    try {
      // Packs two chars and an int into one long: listPrices in bits 48-63, keepAiTerms in bits
      // 32-47 and aiTerms in bits 0-31. The shift pair on aiTerms clears sign extension, so -1
      // becomes 0x00000000FFFFFFFF instead of all ones. For example, 1, 2 and 3 pack to
      // 0x0001000200000003.
      long packedKey = (long) listPrices << 48 | (long) keepAiTerms << 48 >>> 16 | (long) aiTerms << 32 >>> 32;
      long resolveKey = packedKey ^ 0x43b4dc2c9f21L;
      long callKey = packedKey ^ 0L;
      // Unpacks callKey, which equals packedKey, back into the three original values:
      // 0x0001000200000003 gives 1, 2 and 3. The low part cast to int turns 0xFFFFFFFF back into
      // -1, so the round trip is exact.
      int callKeyHigh = (int) (callKey >>> 48);
      int callKeyMiddle = (int) (callKey << 16 >>> 48);
      int callKeyLow = (int) (callKey << 32 >>> 32);
      Object[] args = _ReflUtils.adding(settings, resolveKey);
      Method method = _ReflUtils.gettingMethod(7503146982114495784L, packedKey);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order follows the interface method, with the unpacked values standing in for the
      // originals.
      Object[] callArgs = _ReflUtils.adding((char) callKeyHigh, (char) callKeyMiddle, settings, callKeyLow, errorInfo);
      Method call = _ReflUtils.gettingMethod(7770618291041959943L, packedKey);
      try {
        // The List the operation returned is handed back as it is, without checking its element
        // type.
        return (List) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * The lookup gets only aiTerms and the derived key; flag goes to the operation alone, after the
   * unchanged key.
   */
  @Override
  public String getSubtitle(long key, AiTermsSettings aiTerms, boolean flag) {
    try {
      long resolveKey = key ^ 0x2abe52bebb3cL;
      long callKey = key ^ 0L;
      Object[] args = _ReflUtils.adding(aiTerms, resolveKey);
      Method method = _ReflUtils.gettingMethod(5493794956330445109L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = _ReflUtils.adding(callKey, aiTerms, flag);
      Method call = _ReflUtils.gettingMethod(5761474689774610500L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Unlike getSubtitle, flag is passed to the lookup as well as to the operation.
   */
  @Override
  public String getMessage(AiTermsSettings aiTerms, long key, boolean flag) {
    try {
      long resolveKey = key ^ 0x7f939a4da79fL;
      long callKey = key ^ 0L;
      Object[] args = _ReflUtils.adding(aiTerms, flag, resolveKey);
      Method method = _ReflUtils.gettingMethod(5656141389239952228L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = _ReflUtils.adding(aiTerms, callKey, flag);
      Method call = _ReflUtils.gettingMethod(5633187920454244869L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Same arguments as getMessage, but the operation receives the key last instead of in the
   * middle.
   */
  @Override
  public String getLocation(AiTermsSettings aiTerms, boolean flag, long key) {
    try {
      long resolveKey = key ^ 0x7227d8db86a0L;
      long callKey = key ^ 0L;
      Object[] args = _ReflUtils.adding(aiTerms, flag, resolveKey);
      Method method = _ReflUtils.gettingMethod(8016876914144576091L, key);
      Object target;
      try {
        target = method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = _ReflUtils.adding(aiTerms, flag, callKey);
      Method call = _ReflUtils.gettingMethod(8017011878792338258L, key);
      try {
        return (String) call.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * No lookup step: the target is read from a field of this, chosen by id and key, and the
   * operation is called on it with the unchanged key.
   */
  @Override
  public String getHint(AiTermsSettings aiTerms, long key, boolean flag) {
    try {
      long callKey = key ^ 0L;
      // Field.get returns the field's current value; if that is null, invoking an instance method
      // on it throws NullPointerException.
      Object target = _ReflUtils.gettingField(-3152101918784533433L, key).get(this);
      Object[] args = _ReflUtils.adding(aiTerms, callKey, flag);
      Method method = _ReflUtils.gettingMethod(-3151437769978466275L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Same field-then-call shape as getHint, with its own field and method ids.
   */
  @Override
  public String getActionText(AiTermsSettings aiTerms, long key, boolean flag) {
    try {
      long callKey = key ^ 0L;
      Object target = _ReflUtils.gettingField(-7917803455521093096L, key).get(this);
      Object[] args = _ReflUtils.adding(aiTerms, callKey, flag);
      Method method = _ReflUtils.gettingMethod(-7918276788370034151L, key);
      try {
        return (String) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  /**
   * Same field-then-call shape; the unchanged key is the only argument the operation receives.
   */
  @Override
  public NameProvider getNameProvider(long nameProvider) {
    try {
      long callKey = nameProvider ^ 0L;
      Object target = _ReflUtils.gettingField(-305675096089074748L, nameProvider).get(this);
      Object[] args = _ReflUtils.adding(callKey);
      Method method = _ReflUtils.gettingMethod(-301968956866026669L, nameProvider);
      try {
        return (NameProvider) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  @NotNull
  public String getCaption(@Nullable AiTermsSettings settings, char shortCaption, char listPrices, int aiTerms) {
    try {
      // Same packing as formatHistory, with shortCaption in the high bits, listPrices in the
      // middle bits and aiTerms in the low bits.
      long packedKey = (long) shortCaption << 48 | (long) listPrices << 48 >>> 16 | (long) aiTerms << 32 >>> 32;
      long resolveKey = packedKey ^ 0x649deb7dba5aL;
      long callKey = packedKey ^ 0L;
      int callKeyHigh = (int) (callKey >>> 48);
      int callKeyMiddle = (int) (callKey << 16 >>> 48);
      int callKeyLow = (int) (callKey << 32 >>> 32);
      // The inner try exists so an IllegalStateException goes through passThrough; it then reaches
      // the outer catch and rethrow, and arrives at the caller unchanged either way.
      try {
        Object[] args = _ReflUtils.adding(settings, resolveKey);
        Method method = _ReflUtils.gettingMethod(5574241672292444243L, packedKey);
        Object target;
        try {
          target = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = _ReflUtils.adding(settings, (char) callKeyHigh, (char) callKeyMiddle, callKeyLow);
        Method call = _ReflUtils.gettingMethod(5573205487694932422L, packedKey);
        String result;
        try {
          result = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A char is never below '\0', so the first test holds for every listPrices and a null
        // result alone triggers the static call, made with a null receiver and code 0.
        if (listPrices >= '\0' && result == null) {
          Object[] reportArgs = _ReflUtils.adding(0);
          Method report = _ReflUtils.gettingMethod(5573469905475050357L, packedKey);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // If the static call returns normally, the result is returned even when it is null.
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  @NotNull
  public String getLabel(@Nullable long billing, @Nullable AiTermsSettings ai) {
    try {
      long resolveKey = billing ^ 0x3503b9251c81L;
      long callKey = billing ^ 0L;
      try {
        Object[] args = _ReflUtils.adding(ai, resolveKey);
        Method method = _ReflUtils.gettingMethod(-1476900464926454136L, billing);
        Object target;
        try {
          target = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = _ReflUtils.adding(callKey, ai);
        Method call = _ReflUtils.gettingMethod(-1476095470740954710L, billing);
        String result;
        try {
          result = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Unlike getCaption, the null report runs only for a positive billing, with code 1; for
        // zero or a negative billing a null result is returned without a report.
        if (billing > 0L && result == null) {
          Object[] reportArgs = _ReflUtils.adding(1);
          Method report = _ReflUtils.gettingMethod(-1476159475609813586L, billing);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  @NotNull
  public String getSummary(@Nullable AiTermsSettings settings, long ao) {
    try {
      long resolveKey = ao ^ 0xee0b569f83fL;
      long callKey = ao ^ 0L;
      try {
        Object[] args = _ReflUtils.adding(settings, resolveKey);
        Method method = _ReflUtils.gettingMethod(1098532208521505334L, ao);
        Object target;
        try {
          target = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = _ReflUtils.adding(settings, callKey);
        Method call = _ReflUtils.gettingMethod(1097756090506808808L, ao);
        String result;
        try {
          result = (String) call.invoke(target, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Same rule as getLabel, with code 2: ao of zero or below skips the null report.
        if (ao > 0L && result == null) {
          Object[] reportArgs = _ReflUtils.adding(2);
          Method report = _ReflUtils.gettingMethod(1098204463677561104L, ao);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  public @NotNull String getTitleFor(@Nullable AiTermsSettings settings, @NotNull long errorInfo, @NotNull String name) {
    try {
      long resolveKey = errorInfo ^ 0x7f8520d11f34L;
      long callKey = errorInfo ^ 0L;
      // flags picks the path: when it is null, name goes through the looked-up target and the
      // result replaces it; otherwise name is returned as given, subject to the final null check.
      String[] flags = UiStrings.flags();
      String point = name;
      try {
        if (flags == null) {
          // A null name is reported with code 3 before any lookup; if the static call returns, the
          // lookup still runs with the null name.
          if (point == null) {
            Object[] reportArgs = _ReflUtils.adding(3);
            Method report = _ReflUtils.gettingMethod(-1713925040295690725L, errorInfo);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] args = _ReflUtils.adding(settings, resolveKey);
          Method method = _ReflUtils.gettingMethod(-1714265772785201859L, errorInfo);
          Object target;
          try {
            target = method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] callArgs = _ReflUtils.adding(settings, callKey, name);
          Method call = _ReflUtils.gettingMethod(-1713874433421851861L, errorInfo);
          try {
            point = (String) call.invoke(target, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        
        // Checked on both paths with code 4, and errorInfo = 0 counts, unlike getLabel's strictly
        // positive test. With flags non-null and a null name, code 4 is the only report made.
        if (errorInfo >= 0L && point == null) {
          Object[] reportArgs = _ReflUtils.adding(4);
          Method report = _ReflUtils.gettingMethod(-1713925040295690725L, errorInfo);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return point;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  @Override
  @NotNull
  public String getResource(String name, long errorInfo) {
    try {
      long callKey = errorInfo ^ 0L;
      try {
        // The target is a field of this, read fresh on each call; name and the unchanged key are
        // the operation's arguments.
        Object target = _ReflUtils.gettingField(-3683594263817988889L, errorInfo).get(this);
        Object[] args = _ReflUtils.adding(name, callKey);
        Method method = _ReflUtils.gettingMethod(-3680429390663368682L, errorInfo);
        String model;
        try {
          model = (String) method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null result is reported with code 5 when errorInfo is zero or above.
        if (errorInfo >= 0L && model == null) {
          Object[] reportArgs = _ReflUtils.adding(5);
          Method report = _ReflUtils.gettingMethod(-3683208483680150833L, errorInfo);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return model;
      } catch (IllegalStateException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  // Looks up without links first and repeats the lookup with links when only the default messages were found.
  private ErrorPresenter resolveMessages(AiTermsSettings instanceId, long ao) {
    try {
      // The same derived key goes to both lookups, so the retry differs from the first attempt
      // only in its boolean.
      long searchKey = ao ^ 0x5d973a951ee0L;
      // flags is read once; for a non-negative ao, a non-null array returns the first result
      // without comparing it to the fallback.
      String[] model = UiStrings.flags();
      Object[] args = _ReflUtils.adding(instanceId, false, searchKey);
      Method method = _ReflUtils.gettingMethod(-648091027666593253L, ao);
      ErrorPresenter model2;
      try {
        model2 = (ErrorPresenter) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fallback = model;
      if (ao >= 0L) {
        if (fallback != null) {
          return model2;
        }
        // A field of this, chosen by id and key, becomes the value the first result is compared
        // against.
        fallback = _ReflUtils.gettingField(-648177317320167673L, ao).get(this);
      }
      // Reference comparison: any presenter other than that exact object counts as a real match
      // and is returned, and only getting the fallback itself back triggers the retry.
      if (model2 != (ErrorDialogs) fallback) {
        return model2;
      }
      Object[] retryArgs = _ReflUtils.adding(instanceId, true, searchKey);
      Method retry = _ReflUtils.gettingMethod(-648091027666593253L, ao);
      // Same lookup method id as the first call, now with true as the boolean.
      try {
        return (ErrorPresenter) retry.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }
  
  // Searches the owner's entries for one bound to the given settings; falls back to the default messages.
  private ErrorPresenter findMessages(AiTermsSettings description, boolean links, long stripLinks) {
    try {
      // Four keys are derived from stripLinks, each with its own constant; settingsKey and
      // primaryKey are split into two chars and an int the same way formatHistory splits its
      // packed key, for the calls that take that three-part form.
      long bindingsKey = stripLinks ^ 0x6ee88f243042L;
      long settingsKey = stripLinks ^ 0x4329250b83L;
      int settingsKeyHigh = (int) (settingsKey >>> 48);
      int settingsKeyMiddle = (int) (settingsKey << 16 >>> 48);
      int settingsKeyLow = (int) (settingsKey << 32 >>> 32);
      long messagesKey = stripLinks ^ 0x3bd5aadbc8c9L;
      long primaryKey = stripLinks ^ 0x1fc1224e5348L;
      int primaryKeyHigh = (int) (primaryKey >>> 48);
      int primaryKeyMiddle = (int) (primaryKey << 16 >>> 48);
      int primaryKeyLow = (int) (primaryKey << 32 >>> 32);
      String[] flags = UiStrings.flags();
      
      // Null settings return the fallback field at once, before the owner is touched.
      if (description == null) {
        return (ErrorDialogs) _ReflUtils.gettingField(-1593874332625440281L, stripLinks).get(this);
      }
      
      // Two field reads walk from this to its owner and from the owner to a container; that
      // container's values are then iterated through reflectively found methods.
      Object ownerValue = _ReflUtils.gettingField(-1593948080720188657L, stripLinks).get(this);
      Object pool = _ReflUtils.gettingField(-1593112279892106185L, stripLinks).get(ownerValue);
      Method valuesMethod = _ReflUtils.gettingMethod(-1592967497915264431L, stripLinks);
      Object values;
      try {
        values = valuesMethod.invoke(pool, _ReflUtils.emptyArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method iteratorMethod = _ReflUtils.gettingMethod(-1569988281368534697L, stripLinks);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(values, _ReflUtils.emptyArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      
      // The outer loop advances the iterator by one entry per turn, and exhausted marks the end,
      // where the fallback takes the place of an entry.
      while (true) {
        Method hasNextMethod = _ReflUtils.gettingMethod(-1522589450634664425L, stripLinks);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, _ReflUtils.emptyArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean exhausted = !hasNext;
        Object current = null;
        if (hasNext) {
          Method nextMethod = _ReflUtils.gettingMethod(-1522373985440093856L, stripLinks);
          try {
            current = nextMethod.invoke(iterator, _ReflUtils.emptyArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        
        while (true) {
          // After the last entry, the fallback field is read, and a positive stripLinks returns it
          // as the result.
          if (exhausted) {
            current = (ErrorDialogs) _ReflUtils.gettingField(-1593874332625440281L, stripLinks).get(this);
            if (stripLinks > 0L) {
              return (ErrorPresenter) current;
            }
            exhausted = false;
          }
          UiStrings entry = (UiStrings) current;
          // links picks the matching mode: true scans the entry's bindings, while false checks
          // only one item the entry yields.
          boolean matches = links;
          
          // Matching runs only for a positive stripLinks with flags null; otherwise matches keeps
          // the value of links.
          if (stripLinks > 0L && flags == null) {
            if (matches) {
              Method bindingsMethod = _ReflUtils.gettingMethod(-1578314284287125125L, stripLinks);
              Iterable bindings;
              try {
                // The entry's bindings are fetched with bindingsKey, then pulled through the same
                // hasNext and next method ids used for the outer iterator.
                bindings = (Iterable) bindingsMethod.invoke(entry, _ReflUtils.adding(bindingsKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Iterator bindingIterator = bindings.iterator();
              while (true) {
                Method bindingHasNext = _ReflUtils.gettingMethod(-1522589450634664425L, stripLinks);
                boolean moreBindings;
                try {
                  moreBindings = (Boolean) bindingHasNext.invoke(bindingIterator, _ReflUtils.emptyArgs());
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!moreBindings) {
                  break;
                }
                Method bindingNext = _ReflUtils.gettingMethod(-1522373985440093856L, stripLinks);
                Binding binding;
                try {
                  binding = (Binding) bindingNext.invoke(bindingIterator, _ReflUtils.emptyArgs());
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Method settingsMethod = _ReflUtils.gettingMethod(-1579375619045970662L, stripLinks);
                AiTermsSettings bound;
                try {
                  bound = (AiTermsSettings) settingsMethod.invoke(binding,
                      _ReflUtils.adding((char) settingsKeyHigh, (char) settingsKeyMiddle, settingsKeyLow));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // equals is called on the non-null description, so a binding whose settings are
                // null simply does not match.
                if (description.equals(bound)) {
                  Method messagesMethod = _ReflUtils.gettingMethod(-1571774942863959472L, stripLinks);
                  try {
                    return (ErrorPresenter) messagesMethod.invoke(entry, _ReflUtils.adding(messagesKey));
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              // No binding matched, so this entry is skipped instead of being accepted on the
              // links flag alone.
              matches = false;
            } else {
              Method primaryMethod = _ReflUtils.gettingMethod(-1577503787316235892L, stripLinks);
              Object primary;
              try {
                primary = primaryMethod.invoke(entry,
                    _ReflUtils.adding((char) primaryKeyHigh, (char) primaryKeyMiddle, primaryKeyLow));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Method settingsMethod = _ReflUtils.gettingMethod(-1579375619045970662L, stripLinks);
              AiTermsSettings bound;
              try {
                bound = (AiTermsSettings) settingsMethod.invoke(primary,
                    _ReflUtils.adding((char) settingsKeyHigh, (char) settingsKeyMiddle, settingsKeyLow));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With links false, the entry matches only through that single item's settings:
              // description S matches when that item's settings equal S.
              matches = description.equals(bound);
            }
          }
          
          // matches is true here either after a successful item check or, when matching was
          // skipped, because links itself was true.
          if (matches) {
            Method messagesMethod = _ReflUtils.gettingMethod(-1571774942863959472L, stripLinks);
            try {
              return (ErrorPresenter) messagesMethod.invoke(entry, _ReflUtils.adding(messagesKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // With flags null, break returns to the outer loop to fetch the next entry.
          if (flags == null) {
            break;
          }
          exhausted = true;
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a message from decoded strings and always throws, never returning:
   * IllegalArgumentException for code 3 and IllegalStateException for any other code.
   */
  private static void throwFormatted(int BASE_URL) {
    long seed = 130195316732194L;
    String[] flags = UiStrings.flags();
    String format;

    // Code 3 has its own format string, and every other code shares one.
    switch (BASE_URL) {
      case 3:
        format = decodeString(-1973127780 - -(char)-29691, 1973127780 - (char)-28448, (int)seed);
        break;
      default:
        format = decodeString(-1973127780 - -(char)-29692, 1973127780 - (char)-20200, (int)seed);
    }
    int size = BASE_URL;
    // With flags null, the array holds three args for code 3 and two otherwise, matching the
    // writes below, where index 2 is written only for code 3.
    if (flags == null) {
      switch (BASE_URL) {
        case 3:
          size = 3;
          break;
        default:
          size = 2;
      }
    }
    Object[] args = new Object[size];
    // args[0] likewise splits on code 3 versus every other code.
    if (flags == null) {
      switch (BASE_URL) {
        case 3:
          args[0] = decodeString(-1973127780 - -(char)-29689, 1973127780 - (char)-68, (int)seed);
          break;
        default:
          args[0] = decodeString(-1973127780 - -(char)-29690, -1973127780 - -(char)-18284, (int)seed);
      }
    }
    // args[1] depends on the code; with flags null each case breaks after its own write, and codes
    // outside 1 to 5 take the default entry.
    switch (BASE_URL) {
      default:
        args[1] = decodeString(-1973127780 - -(char)-29688, -1973127780 - -(char)-6379, (int)seed);
        if (flags == null) {
          break;
        }
      case 1:
        args[1] = decodeString(-1973127780 - -(char)-29687, 1973127780 - (char)-16413, (int)seed);
        if (flags == null) {
          break;
        }
      case 2:
        args[1] = decodeString(-1973127780 - -(char)-29686, -1973127780 - -(char)-14962, (int)seed);
        if (flags == null) {
          break;
        }
      case 3:
        args[1] = decodeString(-1973127780 - -(char)-29685, -1973127780 - -(char)-2421, (int)seed);
        if (flags == null) {
          break;
        }
      case 4:
        args[1] = decodeString(-1973127780 - -(char)-29684, -1973127780 - -(char)-6581, (int)seed);
        if (flags == null) {
          break;
        }
      case 5:
        args[1] = decodeString(-1973127780 - -(char)-29683, 1973127780 - (char)-5017, (int)seed);
    }
    // With flags null, only code 3 gets a third arg, because the default branch breaks first.
    switch (BASE_URL) {
      default:
        if (flags == null) {
          break;
        }
      case 3:
        args[2] = decodeString(-1973127780 - -(char)-29682, 1973127780 - (char)-17057, (int)seed);
    }
    
    // String.format fills the format with args, and the switch expression picks which exception
    // type is thrown.
    throw switch (BASE_URL) {
      case 3 -> new IllegalArgumentException((String)(String.format(format, args)));
      default -> new IllegalStateException((String)(String.format(format, args)));
    };
  }
  
  /**
   * Returns the exception unchanged; callers write throw passThrough(e), so the compiler sees that
   * branch end.
   */
  private static IllegalStateException passThrough(IllegalStateException ise) {
      return ise;
  }

  /**
   * Returns the string at a computed index, decoding it on first use and serving it from
   * decodeCache afterwards.
   */
  private static String decodeString(int b1, int b2, int cnt) {
    // cache for decoded strings
    int key = ((b1 ^ cnt ^ 0xfffff082) & 0xFFFF);
    // The index is (b1 ^ cnt ^ 0xfffff082) & 0xFFFF and must land in 0 to 10, the size of both
    // tables, or the array access throws.
    if (decodeCache[key] == null) {
      final char[] text = decodedStrings[key].toCharArray();
      final int baseKey;
      // The low byte of the first char picks a base key from a fixed table; cases cover bytes 0 to
      // 254, and 255 falls to the default.
      switch (text[0] & 0xFF) {
        case 0: baseKey = 195; break;
        case 1: baseKey = 99; break;
        case 2: baseKey = 93; break;
        case 3: baseKey = 210; break;
        case 4: baseKey = 6; break;
        case 5: baseKey = 236; break;
        case 6: baseKey = 230; break;
        case 7: baseKey = 191; break;
        case 8: baseKey = 64; break;
        case 9: baseKey = 212; break;
        case 10: baseKey = 226; break;
        case 11: baseKey = 194; break;
        case 12: baseKey = 165; break;
        case 13: baseKey = 18; break;
        case 14: baseKey = 103; break;
        case 15: baseKey = 251; break;
        case 16: baseKey = 243; break;
        case 17: baseKey = 92; break;
        case 18: baseKey = 205; break;
        case 19: baseKey = 156; break;
        case 20: baseKey = 60; break;
        case 21: baseKey = 116; break;
        case 22: baseKey = 240; break;
        case 23: baseKey = 158; break;
        case 24: baseKey = 94; break;
        case 25: baseKey = 219; break;
        case 26: baseKey = 204; break;
        case 27: baseKey = 31; break;
        case 28: baseKey = 216; break;
        case 29: baseKey = 5; break;
        case 30: baseKey = 34; break;
        case 31: baseKey = 144; break;
        case 32: baseKey = 164; break;
        case 33: baseKey = 153; break;
        case 34: baseKey = 209; break;
        case 35: baseKey = 76; break;
        case 36: baseKey = 141; break;
        case 37: baseKey = 197; break;
        case 38: baseKey = 142; break;
        case 39: baseKey = 246; break;
        case 40: baseKey = 51; break;
        case 41: baseKey = 190; break;
        case 42: baseKey = 20; break;
        case 43: baseKey = 234; break;
        case 44: baseKey = 135; break;
        case 45: baseKey = 125; break;
        case 46: baseKey = 208; break;
        case 47: baseKey = 27; break;
        case 48: baseKey = 57; break;
        case 49: baseKey = 255; break;
        case 50: baseKey = 159; break;
        case 51: baseKey = 104; break;
        case 52: baseKey = 79; break;
        case 53: baseKey = 89; break;
        case 54: baseKey = 69; break;
        case 55: baseKey = 81; break;
        case 56: baseKey = 78; break;
        case 57: baseKey = 46; break;
        case 58: baseKey = 70; break;
        case 59: baseKey = 43; break;
        case 60: baseKey = 29; break;
        case 61: baseKey = 166; break;
        case 62: baseKey = 74; break;
        case 63: baseKey = 249; break;
        case 64: baseKey = 98; break;
        case 65: baseKey = 160; break;
        case 66: baseKey = 168; break;
        case 67: baseKey = 28; break;
        case 68: baseKey = 202; break;
        case 69: baseKey = 138; break;
        case 70: baseKey = 189; break;
        case 71: baseKey = 37; break;
        case 72: baseKey = 110; break;
        case 73: baseKey = 65; break;
        case 74: baseKey = 245; break;
        case 75: baseKey = 3; break;
        case 76: baseKey = 224; break;
        case 77: baseKey = 118; break;
        case 78: baseKey = 11; break;
        case 79: baseKey = 107; break;
        case 80: baseKey = 106; break;
        case 81: baseKey = 91; break;
        case 82: baseKey = 50; break;
        case 83: baseKey = 85; break;
        case 84: baseKey = 139; break;
        case 85: baseKey = 84; break;
        case 86: baseKey = 167; break;
        case 87: baseKey = 48; break;
        case 88: baseKey = 143; break;
        case 89: baseKey = 24; break;
        case 90: baseKey = 83; break;
        case 91: baseKey = 220; break;
        case 92: baseKey = 250; break;
        case 93: baseKey = 200; break;
        case 94: baseKey = 178; break;
        case 95: baseKey = 242; break;
        case 96: baseKey = 87; break;
        case 97: baseKey = 63; break;
        case 98: baseKey = 192; break;
        case 99: baseKey = 215; break;
        case 100: baseKey = 54; break;
        case 101: baseKey = 217; break;
        case 102: baseKey = 72; break;
        case 103: baseKey = 1; break;
        case 104: baseKey = 114; break;
        case 105: baseKey = 2; break;
        case 106: baseKey = 113; break;
        case 107: baseKey = 136; break;
        case 108: baseKey = 62; break;
        case 109: baseKey = 235; break;
        case 110: baseKey = 177; break;
        case 111: baseKey = 35; break;
        case 112: baseKey = 183; break;
        case 113: baseKey = 199; break;
        case 114: baseKey = 122; break;
        case 115: baseKey = 146; break;
        case 116: baseKey = 247; break;
        case 117: baseKey = 117; break;
        case 118: baseKey = 244; break;
        case 119: baseKey = 163; break;
        case 120: baseKey = 100; break;
        case 121: baseKey = 112; break;
        case 122: baseKey = 186; break;
        case 123: baseKey = 214; break;
        case 124: baseKey = 71; break;
        case 125: baseKey = 10; break;
        case 126: baseKey = 128; break;
        case 127: baseKey = 238; break;
        case 128: baseKey = 16; break;
        case 129: baseKey = 151; break;
        case 130: baseKey = 129; break;
        case 131: baseKey = 101; break;
        case 132: baseKey = 218; break;
        case 133: baseKey = 223; break;
        case 134: baseKey = 222; break;
        case 135: baseKey = 169; break;
        case 136: baseKey = 157; break;
        case 137: baseKey = 95; break;
        case 138: baseKey = 52; break;
        case 139: baseKey = 15; break;
        case 140: baseKey = 12; break;
        case 141: baseKey = 115; break;
        case 142: baseKey = 124; break;
        case 143: baseKey = 175; break;
        case 144: baseKey = 131; break;
        case 145: baseKey = 7; break;
        case 146: baseKey = 201; break;
        case 147: baseKey = 253; break;
        case 148: baseKey = 56; break;
        case 149: baseKey = 239; break;
        case 150: baseKey = 185; break;
        case 151: baseKey = 196; break;
        case 152: baseKey = 254; break;
        case 153: baseKey = 105; break;
        case 154: baseKey = 203; break;
        case 155: baseKey = 96; break;
        case 156: baseKey = 130; break;
        case 157: baseKey = 213; break;
        case 158: baseKey = 127; break;
        case 159: baseKey = 53; break;
        case 160: baseKey = 47; break;
        case 161: baseKey = 66; break;
        case 162: baseKey = 229; break;
        case 163: baseKey = 32; break;
        case 164: baseKey = 26; break;
        case 165: baseKey = 42; break;
        case 166: baseKey = 13; break;
        case 167: baseKey = 172; break;
        case 168: baseKey = 108; break;
        case 169: baseKey = 193; break;
        case 170: baseKey = 90; break;
        case 171: baseKey = 55; break;
        case 172: baseKey = 198; break;
        case 173: baseKey = 148; break;
        case 174: baseKey = 86; break;
        case 175: baseKey = 45; break;
        case 176: baseKey = 9; break;
        case 177: baseKey = 22; break;
        case 178: baseKey = 207; break;
        case 179: baseKey = 180; break;
        case 180: baseKey = 133; break;
        case 181: baseKey = 227; break;
        case 182: baseKey = 40; break;
        case 183: baseKey = 77; break;
        case 184: baseKey = 170; break;
        case 185: baseKey = 221; break;
        case 186: baseKey = 174; break;
        case 187: baseKey = 59; break;
        case 188: baseKey = 211; break;
        case 189: baseKey = 39; break;
        case 190: baseKey = 33; break;
        case 191: baseKey = 241; break;
        case 192: baseKey = 23; break;
        case 193: baseKey = 147; break;
        case 194: baseKey = 184; break;
        case 195: baseKey = 111; break;
        case 196: baseKey = 121; break;
        case 197: baseKey = 19; break;
        case 198: baseKey = 41; break;
        case 199: baseKey = 21; break;
        case 200: baseKey = 44; break;
        case 201: baseKey = 161; break;
        case 202: baseKey = 68; break;
        case 203: baseKey = 132; break;
        case 204: baseKey = 120; break;
        case 205: baseKey = 61; break;
        case 206: baseKey = 38; break;
        case 207: baseKey = 30; break;
        case 208: baseKey = 82; break;
        case 209: baseKey = 176; break;
        case 210: baseKey = 80; break;
        case 211: baseKey = 173; break;
        case 212: baseKey = 4; break;
        case 213: baseKey = 155; break;
        case 214: baseKey = 0; break;
        case 215: baseKey = 145; break;
        case 216: baseKey = 232; break;
        case 217: baseKey = 67; break;
        case 218: baseKey = 123; break;
        case 219: baseKey = 49; break;
        case 220: baseKey = 150; break;
        case 221: baseKey = 188; break;
        case 222: baseKey = 225; break;
        case 223: baseKey = 149; break;
        case 224: baseKey = 134; break;
        case 225: baseKey = 36; break;
        case 226: baseKey = 14; break;
        case 227: baseKey = 75; break;
        case 228: baseKey = 8; break;
        case 229: baseKey = 126; break;
        case 230: baseKey = 237; break;
        case 231: baseKey = 88; break;
        case 232: baseKey = 248; break;
        case 233: baseKey = 58; break;
        case 234: baseKey = 179; break;
        case 235: baseKey = 182; break;
        case 236: baseKey = 187; break;
        case 237: baseKey = 252; break;
        case 238: baseKey = 102; break;
        case 239: baseKey = 171; break;
        case 240: baseKey = 109; break;
        case 241: baseKey = 206; break;
        case 242: baseKey = 154; break;
        case 243: baseKey = 233; break;
        case 244: baseKey = 231; break;
        case 245: baseKey = 152; break;
        case 246: baseKey = 228; break;
        case 247: baseKey = 137; break;
        case 248: baseKey = 17; break;
        case 249: baseKey = 73; break;
        case 250: baseKey = 25; break;
        case 251: baseKey = 119; break;
        case 252: baseKey = 140; break;
        case 253: baseKey = 162; break;
        case 254: baseKey = 97; break;
        default: baseKey = 181; break;
      }
      // Two running keys start from the low and second bytes of cnt ^ b2, each minus the base key
      // modulo 256. With cnt ^ b2 = 0x1234 and base key 0x10 they are 0x24 and 0x02; a base key of
      // 0x40 would wrap the second to 0xD2.
      int pass1 = (cnt ^ b2) & 0xFF;
      pass1 = pass1 - baseKey & 0xFF;
      int pass2 = (cnt ^ b2) & 0x00FFFF;
      pass2 = (pass2 >>> 8) - baseKey & 0xFF;
      // Even positions use the first key and odd positions the second. After each char, its key
      // becomes (decoded char ^ key << 5 ^ key >>> 3) & 0xFF, so each char depends on all earlier
      // chars of the same parity and positions must be handled in order.
      for (int i = 0; i < text.length; i++) {
        if (i % 2 == 0) {
          text[i] = (char)(text[i] ^ pass1);
          pass1 = (text[i] ^ (pass1 << (5))
              ^ (pass1 >>> (3))) & 0xFF;
        } else {
          text[i] = (char)(text[i] ^ pass2);
          pass2 = (text[i] ^ (pass2 << (5))
              ^ (pass2 >>> (3))) & 0xFF;
        }
      }
      // Interned and cached, so later calls for the same index skip decoding and return the same
      // instance.
      decodeCache[key] = new String(text).intern();
    }
    return decodeCache[key];
  }
  
  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the given throwable, checked or not, is thrown as
    // it is. The declared RuntimeException return type only lets callers write throw rethrow(x).
    throw (T) thrown;
  }
}
