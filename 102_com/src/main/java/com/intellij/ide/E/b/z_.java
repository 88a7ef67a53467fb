/*
 * Implements each S method by reflective forwarding. A public method builds an argument array from
 * its parameters and a long key, and uses that key to select a Method. It invokes that Method on
 * this instance to get a delegate, then invokes a second Method chosen by the same key on the
 * delegate and casts the result to the declared return type. The @NotNull methods pass a null
 * result to a static report call that carries a numeric code. z(int) turns such a code into an
 * exception, using strings decoded on demand by a(int, int, int) from the table built in the
 * static block. Every throwable caught in these methods leaves through rethrow with its original
 * type.
 */
package com.intellij.ide.E.b;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.ide.E.B;
import com.intellij.ide.E.L;
import com.intellij.ide.E.O;
import com.intellij.ide.E.S;
import com.intellij.ide.E.h;
import com.intellij.ide.E.z.zJ;
import com.intellij.ide.E.z.zf;
import com.intellij.z.Z.X;

/**
 * Keeps the two constructor values in final fields and holds no other instance state, so the
 * reflective calls below see the same field values for the whole life of the object.
 */
class z_ implements S {
  /**
   * Set once by the constructor and never reassigned, because the field is final.
   */
  final zf val$defaultMessages;

  /**
   * Second value stored by the constructor; also final.
   */
  final n this$0;

  /**
   * Stores both arguments as given, without null checks, so either field may hold null.
   */
  z_(n modelProxy, zf defaultMessages) {
    this$0 = modelProxy;
    val$defaultMessages = defaultMessages;
  }

  @Override
  public O z(B subject, boolean log, boolean spool, long tileSize) {
    try {
      // Argument array for the first call: subject, log and the key XORed with a fixed constant.
      // The unmodified tileSize is kept to select both Methods.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(subject, log, tileSize ^ 0x4877753175fL);
      // The raw tileSize selects the Method; the array from the previous line becomes its argument
      // list.
      Method lookup = com.jetbrains.codeWithMe.model.n.d(4504507661489465708L, tileSize);
      Object delegate;
      try {
        // The first call runs on this instance, so the selected Method must belong to a type this
        // object is an instance of. Its result becomes the receiver of the second call.
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that the outer catch, and then the caller, see the
        // exception the invoked method actually threw.
        throw e.getTargetException();
      }
      // 0L ^ tileSize equals tileSize, so the second call gets subject, log, spool and the
      // unmodified key.
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(subject, log, spool, 0L ^ tileSize);
      Method call = com.jetbrains.codeWithMe.model.n.d(4417042540838724511L, tileSize);
      try {
        // A result of another type fails the cast with ClassCastException; a null result passes
        // through unchanged.
        return (O) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      // Catches every throwable, including the unwrapped target exceptions, and hands it to
      // rethrow, which throws it again unchanged and unwrapped.
      throw rethrow(cause);
    }
  }

  @Override
  public boolean z(long viewId, B subject, boolean finish, boolean create) {
    try {
      // Only subject, finish and the key XORed with its own constant go to the lookup; create is
      // held back for the second call.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(subject, finish, viewId ^ 0x16d34154ee4L);
      Method lookup = com.jetbrains.codeWithMe.model.n.d(7437760963209375959L, viewId);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // In this array the unmodified key comes first, followed by subject, finish and create.
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(0L ^ viewId, subject, finish, create);
      Method call = com.jetbrains.codeWithMe.model.n.d(7271078635940961133L, viewId);
      try {
        // Unboxing the Boolean throws NullPointerException if the invoked method returns null, so
        // that method must return a value.
        return (Boolean) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public void z(B subject, boolean highlight, long offset, boolean end) {
    try {
      // The lookup receives subject, highlight and the XORed key; end reaches only the second
      // call.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(subject, highlight, offset ^ 0x359c53ef2baaL);
      Method lookup = com.jetbrains.codeWithMe.model.n.d(177338860612015513L, offset);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(subject, highlight, 0L ^ offset, end);
      Method call = com.jetbrains.codeWithMe.model.n.d(118952124313929787L, offset);
      try {
        // The result is discarded because this override returns void.
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public void z(int keyHigh, long keyLow, B pushed) {
    try {
      // Packs keyHigh into the upper 32 bits and the low 32 bits of keyLow into the lower half;
      // keyLow << 32 >>> 32 clears keyLow's own upper bits first. For keyHigh 2 and keyLow
      // 0xFFFFFFFF00000007 the result is 0x0000000200000007.
      long stateId = ((long) keyHigh << 32) | keyLow << 32 >>> 32;

      // Recovers keyHigh from the upper half: 2 in the example above.
      int topHelpOffset = (int) (stateId >>> 32);
      // The lower half is keyLow with its upper 32 bits cleared: 7 in the example.
      long colDiff = stateId << 32 >>> 32;
      // The lookup gets the packed key XORed with a constant, while the packed key itself selects
      // both Methods.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(stateId ^ 0x48e70c179898L, pushed);
      Method lookup = com.jetbrains.codeWithMe.model.n.d(7055615585032716164L, stateId);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second call gets the packed key split again into its int and long halves, followed by
      // pushed.
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(topHelpOffset, colDiff, pushed);
      Method call = com.jetbrains.codeWithMe.model.n.d(7072031349495661758L, stateId);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public void z(B pushed, long key, C detected) {
    try {
      // The XORed key goes first to the lookup; the unmodified key sits between pushed and
      // detected in the second call.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(key ^ 0x5453c6803e1L, pushed);
      Method lookup = com.jetbrains.codeWithMe.model.n.d(-390729752519236355L, key);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(pushed, 0L ^ key, detected);
      Method call = com.jetbrains.codeWithMe.model.n.d(-393144740627278227L, key);
      try {
        call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public List z(int keyHigh, B subject, X id, long keyLow) {
    try {
      // Packs the key the same way as z(int, long, B), with keyHigh in the upper half.
      long topHelpOffset = ((long) keyHigh << 32) | keyLow << 32 >>> 32;
      // Used only for the lookup's arguments.
      long responseCode = topHelpOffset ^ 0x262911acf063L;
      // XOR with 0L keeps the packed value, so the two values split from it are keyHigh and the
      // low 32 bits of keyLow.
      long requestSpecification = topHelpOffset ^ 0L;
      int internalArg0 = (int) (requestSpecification >>> 32);
      long context = requestSpecification << 32 >>> 32;
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(responseCode, subject);
      Method lookup = com.jetbrains.codeWithMe.model.n.d(653578505349420927L, topHelpOffset);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second call receives the int half, subject, id and the long half, in that order.
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(internalArg0, subject, id, context);
      Method call = com.jetbrains.codeWithMe.model.n.d(782417632342921892L, topHelpOffset);
      try {
        // The List is raw, so its element types are not checked here; a null result is returned as
        // is.
        return (List) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public String X(B subject, long requestSpecification, boolean propertyName) {
    try {
      // Only the lookup gets this XORed value; statusCode on the next line equals
      // requestSpecification.
      long responseCode = requestSpecification ^ 0x13c3eef03cL;
      long statusCode = requestSpecification ^ 0L;
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(responseCode, subject);
      Method lookup = com.jetbrains.codeWithMe.model.n.d(670715333361588000L, requestSpecification);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // propertyName reaches only the second call, behind subject and the unmodified key.
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(subject, statusCode, propertyName);
      Method call = com.jetbrains.codeWithMe.model.n.d(756926929646086474L, requestSpecification);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public String b(B subject, int keyHigh, boolean arg, long keyLow) {
    try {
      // Packs the key as in the other split-key overloads; the halves are split out again for the
      // second call.
      long topHelpOffset = ((long) keyHigh << 32) | keyLow << 32 >>> 32;
      long bufferSpecification = topHelpOffset ^ 0x789ff58c599bL;
      long requestSpecification = topHelpOffset ^ 0L;
      int write = (int) (requestSpecification >>> 32);
      long viewId = requestSpecification << 32 >>> 32;
      // The lookup receives subject, arg and the packed key XORed with a constant.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(subject, arg, bufferSpecification);
      Method lookup = com.jetbrains.codeWithMe.model.n.d(8090511957968660392L, topHelpOffset);
      Object delegate;
      try {
        delegate = lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The int half follows subject and precedes arg, and the long half comes last.
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(subject, write, arg, viewId);
      Method call = com.jetbrains.codeWithMe.model.n.d(8303477921550019997L, topHelpOffset);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public String E(long key, B subject, boolean arg) {
    try {
      // Equal to key; it is the first argument of the second call.
      long argumentTypes = 0L ^ key;
      // No lookup call here: the delegate comes from calling get(this) on the object selected by
      // the key, so it is read from this instance rather than computed.
      Object delegate = com.jetbrains.codeWithMe.model.n.c(7315685719342737845L, key).get(this);
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(argumentTypes, subject, arg);
      Method call = com.jetbrains.codeWithMe.model.n.d(7317035896087168041L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public String z(long key, B subject, boolean arg) {
    try {
      long argumentTypes = 0L ^ key;
      // Gets the delegate like E(long, B, boolean) but with a different key, then calls it with
      // the same argument layout.
      Object delegate = com.jetbrains.codeWithMe.model.n.c(-2509169856610184930L, key).get(this);
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(argumentTypes, subject, arg);
      Method call = com.jetbrains.codeWithMe.model.n.d(-2512993887229093117L, key);
      try {
        return (String) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  public zJ z(long key) {
    try {
      long requestSpecification = 0L ^ key;
      // Reads the delegate with get(this) as in the two methods above, then calls it with the key
      // as its only argument.
      Object delegate = com.jetbrains.codeWithMe.model.n.c(-6342596972905452599L, key).get(this);
      Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(requestSpecification);
      Method call = com.jetbrains.codeWithMe.model.n.d(-6343363245082920520L, key);
      try {
        return (zJ) call.invoke(delegate, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  @Override
  @NotNull
  public String E(@Nullable int keyHigh, @Nullable B subject, long keyLow) {
    try {
      // Packs the key as in the other split-key overloads.
      long topHelpOffset = ((long) keyHigh << 32) | keyLow << 32 >>> 32;
      long bufferSpecification = topHelpOffset ^ 0x759f1c47c50bL;
      // XOR with 0L keeps the packed value; the int and long halves below go to the second call.
      long requestId = topHelpOffset ^ 0L;
      int argumentTypes = (int) (requestId >>> 32);
      long context = requestId << 32 >>> 32;
      try {
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(bufferSpecification, subject);
        Method lookup = com.jetbrains.codeWithMe.model.n.d(4357700507880776215L, topHelpOffset);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The second call gets the int half, subject and the long half.
        Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(argumentTypes, subject, context);
        Method call = com.jetbrains.codeWithMe.model.n.d(4357754149078362797L, topHelpOffset);
        String code;
        try {
          code = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Tests keyLow's sign, not the packed key. For keyLow 5 and a null code the report runs;
        // for keyLow 0 it does not.
        if (keyLow > 0L && code == null) {
          // Code 0 is the only argument of the report call.
          Object[] reportArgs = com.jetbrains.codeWithMe.model.n.a(0);
          Method report = com.jetbrains.codeWithMe.model.n.d(4357262229293871285L, topHelpOffset);
          try {
            // The null receiver means the selected Method must be static, because Method.invoke
            // ignores the receiver only for static methods.
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Can be null only when keyLow is not positive or when the report call returns normally.
        return code;
      } catch (IllegalStateException cause) {
        // a returns its argument, so this throws the same IllegalStateException again, which the
        // outer catch then passes to rethrow.
        throw a(cause);
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  /**
   * Same flow as E(int, B, long), except that the whole key project decides whether a null result
   * is reported, with code 1.
   */
  @Override
  @NotNull
  public String z(@Nullable B subject, long project) {
    try {
      // Only the lookup uses this XORed value; requestSpecification, equal to project, goes to the
      // second call.
      long responseCode = project ^ 0xe192514673eL;
      long requestSpecification = 0L ^ project;
      try {
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(responseCode, subject);
        Method lookup = com.jetbrains.codeWithMe.model.n.d(-7040021219498377182L, project);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(subject, requestSpecification);
        Method call = com.jetbrains.codeWithMe.model.n.d(-7039930245651395120L, project);
        String code;
        try {
          code = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With project 0 or below, a null result is returned despite @NotNull.
        if (project > 0L && code == null) {
          // Code 1 distinguishes this method's report from the codes used by the other @NotNull
          // methods.
          Object[] reportArgs = com.jetbrains.codeWithMe.model.n.a(1);
          Method report = com.jetbrains.codeWithMe.model.n.d(-7039863511746735488L, project);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return code;
      } catch (IllegalStateException cause) {
        throw a(cause);
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  /**
   * Same flow as z(B, long), with its own keys; a null result with a positive offset is reported
   * with code 2.
   */
  @Override
  @NotNull
  public String b(@Nullable B subject, long offset) {
    try {
      // Lookup-only value; brokenOffset, equal to offset, goes to the second call.
      long tileSize = offset ^ 0x3a8d740ae91eL;
      long brokenOffset = offset ^ 0L;
      try {
        Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(tileSize, subject);
        Method lookup = com.jetbrains.codeWithMe.model.n.d(1183574327325937154L, offset);
        Object delegate;
        try {
          delegate = lookup.invoke(this, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(subject, brokenOffset);
        Method call = com.jetbrains.codeWithMe.model.n.d(1183851101009093406L, offset);
        String code;
        try {
          code = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (offset > 0L && code == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.n.a(2);
          Method report = com.jetbrains.codeWithMe.model.n.d(1183696813627317408L, offset);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return code;
      } catch (IllegalStateException cause) {
        throw a(cause);
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  /**
   * Whether the result array from A.z() is null decides the flow. If it is null, inhError is
   * returned without any delegation. Otherwise a null inhError is reported with code 3 first, and
   * the delegated result replaces it. In both cases a null result with a non-negative key is then
   * reported with code 4.
   */
  @Override
  @NotNull
  public String z(@Nullable B subject, @NotNull String inhError, long project) {
    try {
      // w is used only in the lookup's arguments; v, equal to project, goes to the second call.
      long w = project ^ 0x55d0a3a9552cL;
      long v = 0L ^ project;
      // Only tested against null; the elements of the array are never read in this method.
      h[] argumentValues = A.z();
      String code;
      try {
        // Default result, returned as is when no delegation takes place.
        code = inhError;
        if (argumentValues != null) {
          // The @NotNull annotation on inhError is not enforced at run time, so a null argument is
          // reported explicitly here before the lookup.
          if (inhError == null) {
            Object[] reportArgs = com.jetbrains.codeWithMe.model.n.a(3);
            // Selected by the same key as the report at the end of the method; only the code
            // passed, 3 or 4, tells the two reports apart.
            Method report = com.jetbrains.codeWithMe.model.n.d(-6026033288174952302L, project);
            try {
              report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(w, subject);
          Method lookup = com.jetbrains.codeWithMe.model.n.d(-6026227752205848016L, project);
          Object delegate;
          try {
            delegate = lookup.invoke(this, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Unlike the other methods, the second call here receives the caller's inhError along
          // with subject and v.
          Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(subject, inhError, v);
          Method call = com.jetbrains.codeWithMe.model.n.d(-6025835117730578102L, project);
          try {
            code = (String) call.invoke(delegate, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException cause) {
        throw a(cause);
      }
      try {
        // Uses >= 0 where the other methods use > 0, so a key of zero also reports a null result.
        if (project >= 0L && code == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.n.a(4);
          Method report = com.jetbrains.codeWithMe.model.n.d(-6026033288174952302L, project);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return code;
      } catch (IllegalStateException cause) {
        throw a(cause);
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  /**
   * Reads the delegate with get(this), like E(long, B, boolean), then reports a null result with
   * code 5 when broken is positive.
   */
  @Override
  @NotNull
  public String z(String text, long broken) {
    try {
      // Equal to broken; it is the second argument of the call, after text.
      long callKey = 0L ^ broken;
      try {
        Object delegate = com.jetbrains.codeWithMe.model.n.c(-440063304164772393L, broken).get(this);
        Object[] callArgs = com.jetbrains.codeWithMe.model.n.a(text, callKey);
        Method call = com.jetbrains.codeWithMe.model.n.d(-438669634242379755L, broken);
        String code;
        try {
          code = (String) call.invoke(delegate, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (broken > 0L && code == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.n.a(5);
          Method report = com.jetbrains.codeWithMe.model.n.d(-439546488514382549L, broken);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return code;
      } catch (IllegalStateException cause) {
        throw a(cause);
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  /**
   * Looks up an S once with the flag false and returns it, unless the identity test below sends it
   * to a second lookup with the flag true.
   */
  private S z(long project, B subject) {
    try {
      // view is passed to both lookups, while the raw project selects their Method.
      long view = project ^ 0x36e64ff0d0aeL;
      h[] argumentValues = A.z();
      // The first attempt always passes false as the flag.
      Object[] lookupArgs = com.jetbrains.codeWithMe.model.n.a(subject, false, view);
      Method lookup = com.jetbrains.codeWithMe.model.n.d(-472302112802787683L, project);
      S notoTool;
      try {
        // The cast requires the invoked method to return an S or null.
        notoTool = (S) lookup.invoke(this, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Starts as the array from A.z(); for a project of 0 or below, this array is the value
        // used in the comparison below.
        Object expected = argumentValues;
        // A positive key with a null array returns the first result at once. A positive key with a
        // non-null array compares that result against a field of this instance, read with
        // get(this).
        if (project > 0L) {
          if (expected == null) {
            return notoTool;
          }
          expected = com.jetbrains.codeWithMe.model.n.c(-472436524214323902L, project).get(this);
        }
        // Reference comparison, not equals: only the very same object triggers the retry.
        if (notoTool != (zf) expected) {
          return notoTool;
        }
      } catch (IllegalStateException cause) {
        throw a(cause);
      }
      // The first lookup gave the value held in the field: look up again with the flag set.
      Object[] retryArgs = com.jetbrains.codeWithMe.model.n.a(subject, true, view);
      // Same key as the first lookup, so the same Method runs again and only the flag differs.
      Method retry = com.jetbrains.codeWithMe.model.n.d(-472302112802787683L, project);
      try {
        return (S) retry.invoke(this, retryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  /**
   * Searches the entries reached through this instance's fields for one whose owner equals
   * subject, and returns that entry's resolve result. Otherwise it returns a default S read from a
   * field.
   */
  private S z(B subject, boolean resource, long arg) {
    try {
      // Each of the four values below is arg XORed with its own constant.
      long progressIndicator = arg ^ 0x611552d3686eL;
      long actualInstrumentationKey = arg ^ 0x55ad0d62923cL;
      long resourceName = arg ^ 0x1134c85ed10dL;
      // The last two values are split into an int upper half and a long lower half. For
      // resourceName 0x0000000300000009, colDiff is 3 and errorMark is 9.
      int colDiff = (int) (resourceName >>> 32);
      long errorMark = resourceName << 32 >>> 32;
      long endsWithDelimiter = arg ^ 0x50cc431e124bL;
      int activate = (int) (endsWithDelimiter >>> 32);
      long pathEndLine = endsWithDelimiter << 32 >>> 32;
      h[] argumentValues = A.z();
      try {
        // A null subject returns the default field immediately, which also guarantees that
        // subject.equals below is never called on null.
        if (subject == null) {
          return (zf) com.jetbrains.codeWithMe.model.n.c(3017314571145192940L, arg).get(this);
        }
      } catch (IllegalStateException cause) {
        throw a(cause);
      }
      // Two field reads, one on this and then one on the object it holds, yield the object whose
      // method returns the collection.
      Object derivedBean = com.jetbrains.codeWithMe.model.n.c(3016393593564951959L, arg).get(this);
      Object notoTool = com.jetbrains.codeWithMe.model.n.c(3016069367182185539L, arg).get(derivedBean);
      Object[] valuesArgs = com.jetbrains.codeWithMe.model.n.d();
      Method values = com.jetbrains.codeWithMe.model.n.d(3016193798604900367L, arg);
      Object collection;
      try {
        collection = values.invoke(notoTool, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = com.jetbrains.codeWithMe.model.n.d();
      Method iteratorMethod = com.jetbrains.codeWithMe.model.n.d(3069375965333059042L, arg);
      Iterator it;
      try {
        // The cast requires the invoked method to return an Iterator.
        it = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Outer loop, one pass per entry; it ends only by a return or an exception.
      while (true) {
        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.n.d();
        Method hasNext = com.jetbrains.codeWithMe.model.n.d(3069322490519213831L, arg);
        boolean more;
        try {
          // Unboxed to boolean, so the invoked method must not return null.
          more = (Boolean) hasNext.invoke(it, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object sPrp;
        if (more) {
          Object[] nextArgs = com.jetbrains.codeWithMe.model.n.d();
          Method next = com.jetbrains.codeWithMe.model.n.d(3069205303109765022L, arg);
          try {
            sPrp = next.invoke(it, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          // Once the iterator is exhausted, the default field becomes the candidate, and with arg
          // 0 or above it is returned as the search result.
          sPrp = (zf) com.jetbrains.codeWithMe.model.n.c(3017314571145192940L, arg).get(this);
          // With a negative arg the method does not return here; it treats the default value as an
          // entry in the loop below.
          if (arg >= 0L) {
            return (S) sPrp;
          }
        }
        // Inner loop; it normally runs once per entry and repeats only when A.z() returned null
        // and arg is negative.
        while (true) {
          // Both iterator elements and the default field must be instances of A here, or the cast
          // fails.
          A entry = (A) sPrp;
          // When arg is not positive or A.z() returned null, the flag alone decides the match, and
          // resource true resolves the current entry at once.
          boolean matches = resource;
          if (arg > 0L && argumentValues != null) {
            // With the flag set, every item of the entry is tested; with it clear, only the
            // entry's primary item is tested.
            if (matches) {
              // Match the subject against every item of the entry.
              Object[] itemsArgs = com.jetbrains.codeWithMe.model.n.a(progressIndicator);
              // Selects the entry method that returns the items; progressIndicator is its only
              // argument.
              Method items = com.jetbrains.codeWithMe.model.n.d(3059230522470359031L, arg);
              Iterable iterable;
              try {
                iterable = (Iterable) items.invoke(entry, itemsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The iterator comes straight from Iterable, while its hasNext and next calls still
              // go through reflection with the keys the outer loop uses.
              Iterator itemIterator = iterable.iterator();
              while (true) {
                Object[] itemHasNextArgs = com.jetbrains.codeWithMe.model.n.d();
                Method itemHasNext = com.jetbrains.codeWithMe.model.n.d(3069322490519213831L, arg);
                boolean moreItems;
                try {
                  moreItems = (Boolean) itemHasNext.invoke(itemIterator, itemHasNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (!moreItems) {
                  break;
                }
                Object[] itemNextArgs = com.jetbrains.codeWithMe.model.n.d();
                Method itemNext = com.jetbrains.codeWithMe.model.n.d(3069205303109765022L, arg);
                Object itemObject;
                try {
                  itemObject = itemNext.invoke(itemIterator, itemNextArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Each item must be an L; the cast fails otherwise.
                L item = (L) itemObject;
                Object[] ownerArgs = com.jetbrains.codeWithMe.model.n.a(actualInstrumentationKey);
                Method owner = com.jetbrains.codeWithMe.model.n.d(3059960570722297206L, arg);
                B itemSubject;
                try {
                  // The owner of an item is read with actualInstrumentationKey as the only
                  // argument.
                  itemSubject = (B) owner.invoke(item, ownerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The first item whose owner equals subject wins, and its entry is resolved at
                // once.
                if (subject.equals(itemSubject)) {
                  // The halves of resourceName are passed to resolve; the resolve call below uses
                  // the same pair.
                  Object[] resolveArgs = com.jetbrains.codeWithMe.model.n.a(colDiff, errorMark);
                  Method resolve = com.jetbrains.codeWithMe.model.n.d(3071721044077983098L, arg);
                  try {
                    return (S) resolve.invoke(entry, resolveArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              // No item matched, so the method leaves the inner loop and the outer loop moves to
              // the next entry.
              break;
            }
            // activate and pathEndLine, the halves of endsWithDelimiter, are the arguments that
            // select the primary item.
            Object[] primaryArgs = com.jetbrains.codeWithMe.model.n.a(activate, pathEndLine);
            Method primary = com.jetbrains.codeWithMe.model.n.d(3060017328245550320L, arg);
            Object primaryItem;
            try {
              primaryItem = primary.invoke(entry, primaryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] ownerArgs = com.jetbrains.codeWithMe.model.n.a(actualInstrumentationKey);
            Method owner = com.jetbrains.codeWithMe.model.n.d(3059960570722297206L, arg);
            B primarySubject;
            try {
              primarySubject = (B) owner.invoke(primaryItem, ownerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // This single comparison replaces the flag as the match tested below.
            matches = subject.equals(primarySubject);
          }
          if (matches) {
            Object[] resolveArgs = com.jetbrains.codeWithMe.model.n.a(colDiff, errorMark);
            Method resolve = com.jetbrains.codeWithMe.model.n.d(3071721044077983098L, arg);
            try {
              return (S) resolve.invoke(entry, resolveArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // When A.z() returned an array, a failed match moves on to the next entry.
          if (argumentValues != null) {
            break;
          }
          // Otherwise the default replaces the entry. With arg 0 or above it is returned; with a
          // negative arg the loop tests it again.
          sPrp = (zf) com.jetbrains.codeWithMe.model.n.c(3017314571145192940L, arg).get(this);
          if (arg >= 0L) {
            return (S) sPrp;
          }
        }
      }
    } catch (Throwable cause) {
      throw rethrow(cause);
    }
  }

  // Throws the exception for a null value reported under the given code.
  private static void z(int msgCode) {
    // Only the lower 32 bits of this value reach a(int, int, int), as the salt of every string
    // fetched here.
    long offset = 123225128543656L;
    h[] argumentValues = A.z();
    String formatString;
    try {
      // Code 3 gets its own format string, and every other code shares one.
      switch (msgCode) {
        case 3:
          formatString = a(1778095620 + (char) -10859, -1778095620 + -(char) -31484, (int) offset);
          break;

        default:
          formatString = a(1778095620 + (char) -10860, 1778095620 + (char) -20025, (int) offset);
          break;
      }
    } catch (IllegalStateException cause1) {
      throw a(cause1);
    }
    int count;
    try {
      // When A.z() returned null, the array length equals the code itself. Otherwise code 3 gets
      // three slots and every other code gets two.
      if (argumentValues == null) {
        count = msgCode;
      } else {
        switch (msgCode) {
          case 3:
            count = 3;
            break;

          default:
            count = 2;
            break;
        }
      }
    } catch (IllegalStateException cause1) {
      throw a(cause1);
    }
    Object[] args;
    try {
      args = new Object[count];
      // args[0] is filled only when A.z() returned an array.
      if (argumentValues != null) {
        switch (msgCode) {
          case 3:
            args[0] = a(1778095620 + (char) -10857, 1778095620 + (char) -25695, (int) offset);
            break;

          default:
            args[0] = a(1778095620 + (char) -10858, 1778095620 + (char) -19438, (int) offset);
            break;
        }
      }
    } catch (IllegalStateException cause1) {
      throw a(cause1);
    }
    try {
      // Fall-through chain: with A.z() non-null, each case stores one string in args[1] and
      // breaks. With it null, every case from the entry point down to case 5 runs, so args[1] ends
      // up holding the case-5 string.
      switch (msgCode) {
        // Code 0, and any code without its own case, enters here.
        default:
          args[1] = a(1778095620 + (char) -10856, -1778095620 + -(char) -24005, (int) offset);
          if (argumentValues != null) {
            break;
          }
        case 1:
          args[1] = a(1778095620 + (char) -10855, 1778095620 + 32033, (int) offset);
          if (argumentValues != null) {
            break;
          }
        case 2:
          args[1] = a(1778095620 + (char) -10854, 1778095620 + (char) -21440, (int) offset);
          if (argumentValues != null) {
            break;
          }
        case 3:
          args[1] = a(1778095620 + (char) -10853, 1778095620 + (char) -16886, (int) offset);
          if (argumentValues != null) {
            break;
          }
        case 4:
          args[1] = a(1778095620 + (char) -10868, 1778095620 + (char) -18144, (int) offset);
          if (argumentValues != null) {
            break;
          }
        case 5:
          args[1] = a(1778095620 + (char) -10867, -1778095620 + -(char) -30400, (int) offset);
          break;
      }
    } catch (IllegalStateException cause1) {
      throw a(cause1);
    }
    try {
      // The third slot is filled only for code 3, the only code given three slots when A.z()
      // returned an array, or when A.z() returned null.
      if (msgCode == 3 || argumentValues == null) {
        args[2] = a(1778095620 + (char) -10866, 1778095620 + (char) -7017, (int) offset);
      }
    } catch (IllegalStateException cause1) {
      throw a(cause1);
    }
    RuntimeException cause;
    String message;
    try {
      // String.format fills the chosen format string from args and ignores any surplus arguments.
      message = String.format(formatString, args);
      switch (msgCode) {
        case 3:
          // Code 3, reported for a null inhError argument, becomes IllegalArgumentException. The
          // codes reported for null results become IllegalStateException.
          cause = new IllegalArgumentException(message);
          break;

        default:
          cause = new IllegalStateException(message);
          break;
      }
    } catch (IllegalStateException cause1) {
      throw a(cause1);
    }
    // Every path through the method ends in a throw.
    throw cause;
  }

  /**
   * Returns its argument unchanged, so every throw a(cause) in this class throws the caught
   * exception again.
   */
  private static IllegalStateException a(IllegalStateException cause) {
    return cause;
  }

  /**
   * Table filled by the static block; a(int, int, int) decodes its entries on demand.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings, with one slot per table entry, filled lazily by a(int, int, int).
   */
  private static final String[] b;

  // Decodes the string table read by a(int, int, int).
  static {
    // Eleven slots, the same size as the cache b.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk; each later length is read from the character that follows the
    // previous chunk.
    char chunkLength = '*';
    // Starts at -1 because the increment at the top of the loop moves the position before each
    // read.
    int offset = -1;
    // Salt for the first pass; the second pass uses a different one.
    int salt = 121;
    boolean secondPart = false;
    // Two passes, each over its own data string, fill consecutive slots of the same array.
    while (true) {
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 positions within a chunk, so index 8 uses the same mask as
        // index 1.
        switch (index % 7) {
          case 0:
            mask = 41;
            break;
          case 1:
            mask = 44;
            break;
          case 2:
            mask = 57;
            break;
          case 3:
            mask = 102;
            break;
          case 4:
            mask = 61;
            break;
          case 5:
            mask = 4;
            break;
          default:
            mask = 89;
            break;
        }
        // Each character is XORed with salt ^ mask, so applying the same step again restores the
        // input.
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interned, so equal strings share one instance.
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      // If another chunk follows, its length is the character at this offset, and the increment at
      // the top of the loop skips past it.
      if (offset < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Resets the position and chunk length and switches the salt for the second pass; secondPart
      // ends the loop after that pass.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0014';
      offset = -1;
      salt = 43;
      secondPart = true;
    }
    a = decoded;
    // Every slot starts null, which a(int, int, int) treats as not yet decoded.
    b = new String[11];
  }

  /**
   * Returns the table entry selected by indexKey and salt, decoding it on first use and caching
   * the result in b.
   */
  private static String a(int indexKey, int streamKey, int salt) {
    // Only the low 16 bits of the mixed keys form the index, and that index must fall within the
    // 11 slots of the table.
    int index = 0xffff & (indexKey ^ salt ^ 0xffffce30);
    if (b[index] == null) {
      char[] encryptedChars = a[index].toCharArray();
      // The low 8 bits of the first character select a base value from the fixed table below.
      // Values 0 to 254 have their own cases, so the default applies only to 255.
      int k = 0xff & encryptedChars[0];
      int base;
      switch (k) {
        case 0:
          base = 37;
          break;
        case 1:
          base = 212;
          break;
        case 2:
          base = 178;
          break;
        case 3:
          base = 179;
          break;
        case 4:
          base = 90;
          break;
        case 5:
          base = 72;
          break;
        case 6:
          base = 152;
          break;
        case 7:
          base = 140;
          break;
        case 8:
          base = 173;
          break;
        case 9:
          base = 101;
          break;
        case 10:
          base = 237;
          break;
        case 11:
          base = 95;
          break;
        case 12:
          base = 33;
          break;
        case 13:
          base = 110;
          break;
        case 14:
          base = 202;
          break;
        case 15:
          base = 209;
          break;
        case 16:
          base = 20;
          break;
        case 17:
          base = 24;
          break;
        case 18:
          base = 71;
          break;
        case 19:
          base = 81;
          break;
        case 20:
          base = 87;
          break;
        case 21:
          base = 36;
          break;
        case 22:
          base = 28;
          break;
        case 23:
          base = 55;
          break;
        case 24:
          base = 244;
          break;
        case 25:
          base = 5;
          break;
        case 26:
          base = 11;
          break;
        case 27:
          base = 53;
          break;
        case 28:
          base = 174;
          break;
        case 29:
          base = 155;
          break;
        case 30:
          base = 171;
          break;
        case 31:
          base = 120;
          break;
        case 32:
          base = 192;
          break;
        case 33:
          base = 2;
          break;
        case 34:
          base = 185;
          break;
        case 35:
          base = 89;
          break;
        case 36:
          base = 78;
          break;
        case 37:
          base = 39;
          break;
        case 38:
          base = 195;
          break;
        case 39:
          base = 107;
          break;
        case 40:
          base = 214;
          break;
        case 41:
          base = 189;
          break;
        case 42:
          base = 142;
          break;
        case 43:
          base = 193;
          break;
        case 44:
          base = 115;
          break;
        case 45:
          base = 242;
          break;
        case 46:
          base = 203;
          break;
        case 47:
          base = 118;
          break;
        case 48:
          base = 230;
          break;
        case 49:
          base = 227;
          break;
        case 50:
          base = 59;
          break;
        case 51:
          base = 127;
          break;
        case 52:
          base = 4;
          break;
        case 53:
          base = 80;
          break;
        case 54:
          base = 175;
          break;
        case 55:
          base = 191;
          break;
        case 56:
          base = 69;
          break;
        case 57:
          base = 240;
          break;
        case 58:
          base = 93;
          break;
        case 59:
          base = 67;
          break;
        case 60:
          base = 206;
          break;
        case 61:
          base = 146;
          break;
        case 62:
          base = 158;
          break;
        case 63:
          base = 128;
          break;
        case 64:
          base = 217;
          break;
        case 65:
          base = 12;
          break;
        case 66:
          base = 112;
          break;
        case 67:
          base = 172;
          break;
        case 68:
          base = 169;
          break;
        case 69:
          base = 204;
          break;
        case 70:
          base = 30;
          break;
        case 71:
          base = 164;
          break;
        case 72:
          base = 235;
          break;
        case 73:
          base = 254;
          break;
        case 74:
          base = 88;
          break;
        case 75:
          base = 84;
          break;
        case 76:
          base = 76;
          break;
        case 77:
          base = 137;
          break;
        case 78:
          base = 187;
          break;
        case 79:
          base = 121;
          break;
        case 80:
          base = 74;
          break;
        case 81:
          base = 64;
          break;
        case 82:
          base = 54;
          break;
        case 83:
          base = 194;
          break;
        case 84:
          base = 113;
          break;
        case 85:
          base = 210;
          break;
        case 86:
          base = 105;
          break;
        case 87:
          base = 196;
          break;
        case 88:
          base = 141;
          break;
        case 89:
          base = 129;
          break;
        case 90:
          base = 218;
          break;
        case 91:
          base = 1;
          break;
        case 92:
          base = 17;
          break;
        case 93:
          base = 62;
          break;
        case 94:
          base = 243;
          break;
        case 95:
          base = 135;
          break;
        case 96:
          base = 15;
          break;
        case 97:
          base = 98;
          break;
        case 98:
          base = 226;
          break;
        case 99:
          base = 153;
          break;
        case 100:
          base = 250;
          break;
        case 101:
          base = 133;
          break;
        case 102:
          base = 41;
          break;
        case 103:
          base = 29;
          break;
        case 104:
          base = 122;
          break;
        case 105:
          base = 102;
          break;
        case 106:
          base = 79;
          break;
        case 107:
          base = 85;
          break;
        case 108:
          base = 182;
          break;
        case 109:
          base = 200;
          break;
        case 110:
          base = 116;
          break;
        case 111:
          base = 96;
          break;
        case 112:
          base = 132;
          break;
        case 113:
          base = 251;
          break;
        case 114:
          base = 114;
          break;
        case 115:
          base = 7;
          break;
        case 116:
          base = 197;
          break;
        case 117:
          base = 21;
          break;
        case 118:
          base = 215;
          break;
        case 119:
          base = 160;
          break;
        case 120:
          base = 139;
          break;
        case 121:
          base = 228;
          break;
        case 122:
          base = 35;
          break;
        case 123:
          base = 239;
          break;
        case 124:
          base = 150;
          break;
        case 125:
          base = 186;
          break;
        case 126:
          base = 25;
          break;
        case 127:
          base = 223;
          break;
        case 128:
          base = 245;
          break;
        case 129:
          base = 154;
          break;
        case 130:
          base = 241;
          break;
        case 131:
          base = 70;
          break;
        case 132:
          base = 205;
          break;
        case 133:
          base = 219;
          break;
        case 134:
          base = 130;
          break;
        case 135:
          base = 31;
          break;
        case 136:
          base = 224;
          break;
        case 137:
          base = 184;
          break;
        case 138:
          base = 188;
          break;
        case 139:
          base = 73;
          break;
        case 140:
          base = 58;
          break;
        case 141:
          base = 65;
          break;
        case 142:
          base = 157;
          break;
        case 143:
          base = 138;
          break;
        case 144:
          base = 18;
          break;
        case 145:
          base = 23;
          break;
        case 146:
          base = 126;
          break;
        case 147:
          base = 117;
          break;
        case 148:
          base = 46;
          break;
        case 149:
          base = 181;
          break;
        case 150:
          base = 104;
          break;
        case 151:
          base = 156;
          break;
        case 152:
          base = 233;
          break;
        case 153:
          base = 77;
          break;
        case 154:
          base = 151;
          break;
        case 155:
          base = 248;
          break;
        case 156:
          base = 38;
          break;
        case 157:
          base = 9;
          break;
        case 158:
          base = 92;
          break;
        case 159:
          base = 82;
          break;
        case 160:
          base = 162;
          break;
        case 161:
          base = 213;
          break;
        case 162:
          base = 253;
          break;
        case 163:
          base = 56;
          break;
        case 164:
          base = 168;
          break;
        case 165:
          base = 57;
          break;
        case 166:
          base = 238;
          break;
        case 167:
          base = 47;
          break;
        case 168:
          base = 83;
          break;
        case 169:
          base = 97;
          break;
        case 170:
          base = 111;
          break;
        case 171:
          base = 61;
          break;
        case 172:
          base = 201;
          break;
        case 173:
          base = 149;
          break;
        case 174:
          base = 125;
          break;
        case 175:
          base = 246;
          break;
        case 176:
          base = 159;
          break;
        case 177:
          base = 222;
          break;
        case 178:
          base = 75;
          break;
        case 179:
          base = 14;
          break;
        case 180:
          base = 42;
          break;
        case 181:
          base = 94;
          break;
        case 182:
          base = 143;
          break;
        case 183:
          base = 225;
          break;
        case 184:
          base = 177;
          break;
        case 185:
          base = 60;
          break;
        case 186:
          base = 63;
          break;
        case 187:
          base = 170;
          break;
        case 188:
          base = 50;
          break;
        case 189:
          base = 48;
          break;
        case 190:
          base = 3;
          break;
        case 191:
          base = 100;
          break;
        case 192:
          base = 207;
          break;
        case 193:
          base = 27;
          break;
        case 194:
          base = 52;
          break;
        case 195:
          base = 163;
          break;
        case 196:
          base = 211;
          break;
        case 197:
          base = 161;
          break;
        case 198:
          base = 208;
          break;
        case 199:
          base = 167;
          break;
        case 200:
          base = 236;
          break;
        case 201:
          base = 86;
          break;
        case 202:
          base = 16;
          break;
        case 203:
          base = 145;
          break;
        case 204:
          base = 19;
          break;
        case 205:
          base = 8;
          break;
        case 206:
          base = 166;
          break;
        case 207:
          base = 13;
          break;
        case 208:
          base = 40;
          break;
        case 209:
          base = 249;
          break;
        case 210:
          base = 148;
          break;
        case 211:
          base = 234;
          break;
        case 212:
          base = 106;
          break;
        case 213:
          base = 119;
          break;
        case 214:
          base = 108;
          break;
        case 215:
          base = 255;
          break;
        case 216:
          base = 231;
          break;
        case 217:
          base = 134;
          break;
        case 218:
          base = 6;
          break;
        case 219:
          base = 229;
          break;
        case 220:
          base = 51;
          break;
        case 221:
          base = 165;
          break;
        case 222:
          base = 136;
          break;
        case 223:
          base = 44;
          break;
        case 224:
          base = 216;
          break;
        case 225:
          base = 232;
          break;
        case 226:
          base = 220;
          break;
        case 227:
          base = 144;
          break;
        case 228:
          base = 131;
          break;
        case 229:
          base = 123;
          break;
        case 230:
          base = 198;
          break;
        case 231:
          base = 91;
          break;
        case 232:
          base = 247;
          break;
        case 233:
          base = 43;
          break;
        case 234:
          base = 183;
          break;
        case 235:
          base = 22;
          break;
        case 236:
          base = 221;
          break;
        case 237:
          base = 124;
          break;
        case 238:
          base = 10;
          break;
        case 239:
          base = 190;
          break;
        case 240:
          base = 0;
          break;
        case 241:
          base = 103;
          break;
        case 242:
          base = 26;
          break;
        case 243:
          base = 99;
          break;
        case 244:
          base = 45;
          break;
        case 245:
          base = 147;
          break;
        case 246:
          base = 32;
          break;
        case 247:
          base = 252;
          break;
        case 248:
          base = 199;
          break;
        case 249:
          base = 176;
          break;
        case 250:
          base = 180;
          break;
        case 251:
          base = 34;
          break;
        case 252:
          base = 66;
          break;
        case 253:
          base = 68;
          break;
        case 254:
          base = 49;
          break;
        default:
          base = 0x6d;
          break;
      }
      int higherLevelKey = base;
      // Keeps the low 16 bits of streamKey ^ salt. The low byte seeds the key for even positions
      // and the high byte the key for odd positions.
      int keyDelta = 0x0000ffff & (streamKey ^ salt);
      int level = 0;
      // Subtracting base and adding 256 when the result is negative keeps the key in 0 to 255. For
      // a low byte of 10 and a base of 37, that gives 10 - 37 + 256 = 229.
      int lowerLevelKey = (0xff & keyDelta) - higherLevelKey;
      if (lowerLevelKey < 0) {
        lowerLevelKey += 0x100;
      }
      // Same rule for the high byte; keyDelta >>> 8 is at most 255 because keyDelta fits in 16
      // bits.
      int higherLevelKey2 = (keyDelta >>> 8) - higherLevelKey;
      if (higherLevelKey2 < 0) {
        higherLevelKey2 += 0x100;
      }
      // Positions alternate between the two keys, with even positions using the first key because
      // level is 0.
      for (int pos = 0; pos < encryptedChars.length; pos++) {
        if (pos % 2 == level) {
          encryptedChars[pos] ^= lowerLevelKey;
          // The key advances by an 8-bit right rotation of 3 and is then XORed with the character
          // just decoded. Key 0x01 rotates to 0x20, and with character 0x41 it becomes 0x61.
          lowerLevelKey = ((lowerLevelKey >>> 3 | lowerLevelKey << 5) ^ encryptedChars[pos]) & 0xff;
        } else {
          encryptedChars[pos] ^= higherLevelKey2;
          higherLevelKey2 = ((higherLevelKey2 >>> 3 | higherLevelKey2 << 5) ^ encryptedChars[pos]) & 0xff;
        }
      }
      // Cached, so later calls with the same index skip decoding. The entry in a is left
      // unchanged, because toCharArray works on a copy.
      b[index] = new String(encryptedChars).intern();
    }
    return b[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
    // The cast to the type variable is unchecked and erased at run time, so the original throwable
    // propagates with its own type. The declared return type lets callers write throw
    // rethrow(cause) as a statement.
    throw (T) cause;
  }
}
