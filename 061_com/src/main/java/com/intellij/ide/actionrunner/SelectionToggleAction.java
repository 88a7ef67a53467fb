/*
 * Sets up and maintains a settings panel whose options hold values, links and lists, and whose
 * visibility follows the card type of an action context. Every method takes a long key and derives
 * further keys from it by XOR with fixed constants. Nearly every field read and method call is
 * resolved through ReflectionHelper from a numeric id plus a key, and each invoke unwraps
 * InvocationTargetException so the original exception escapes through sneakyThrow. buildPanel
 * writes option values and then registers the check and listener callbacks, refreshState
 * recomputes visibility, applyOption edits and saves a set of selected options, and notifyTarget
 * forwards a notification to a looked-up target. Messages come from decodeString, which reads the
 * table unpacked in the static initializer and caches each decoded entry.
 */
package com.intellij.ide.actionrunner;

import com.intellij.icons.AllIcons;
import com.intellij.ide.survey.Marker;
import com.intellij.ide.survey.ProductInfo;
import com.intellij.ide.actions.CardType;
import com.intellij.ide.actions.FeedbackTransport;
import com.intellij.ide.dialog.ActionHandler;
import com.intellij.ide.survey.dialog.ActionResult;
import com.intellij.ide.dialog.CardHost;
import com.intellij.ide.model.ReflectionHelper;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SelectionToggleAction extends SurveyBase implements Settings {

  /**
   * Both flag fields are final and are created in the static initializer, only after the string
   * tables are filled.
   */
  private static final @NotNull DebugFlags<@NotNull Boolean> enabledOption;
  private static final @NotNull DebugFlags<@NotNull Boolean> visibleOption;

  /**
   * Nullable LicenseOption reference; like any instance field it is null until something assigns
   * it.
   */
  private @Nullable LicenseOption node;

  /**
   * Passes parts of the key to SurveyBase, rejects each null argument through fail with codes 0 to
   * 4 in parameter order (the key is skipped), and then runs an initializer found through
   * ReflectionHelper on this instance.
   */
  SelectionToggleAction(@NotNull Marker marker,
                        @NotNull long key,
                        @NotNull ProductInfo productInfo,
                        @NotNull ActionHandler actionHandler,
                        @NotNull FeedbackTransport transport,
                        @NotNull CardHost host) {
    // One XOR result is split three ways: bits 48 to 63 become a char, bits 16 to 47 an int, and
    // bits 0 to 15 a short. For example, a masked value of 0x0001000000020003 yields char 1, int 2
    // and short 3.
    super(marker, (char) ((key ^ 0x56f87431a701L) >>> 48), (int) ((key ^ 0x56f87431a701L) << 16 >>> 32),
          productInfo, actionHandler, transport, (short) ((key ^ 0x56f87431a701L) << 48 >>> 48), host);
    // Derived here but used only for the arguments of the reflective initializer below.
    long initKey = key ^ 0x120c7b4fac12L;
    // fail always throws, so construction stops at the first null argument it finds; the super
    // call has already run with the same arguments by then.
    if (marker == null) {
      fail(0);
    }
    if (productInfo == null) {
      fail(1);
    }
    if (actionHandler == null) {
      fail(2);
    }
    if (transport == null) {
      fail(3);
    }
    if (host == null) {
      fail(4);
    }
    // Any throwable, checked or not, from a lookup or an invocation leaves through sneakyThrow, so
    // the constructor declares no checked exceptions.
    try {
      Object[] initArgs = ReflectionHelper.args(initKey);
      Method init = ReflectionHelper.method(240524043854656189L, key);
      try {
        // invoke wraps whatever the target throws in InvocationTargetException. Rethrowing
        // getTargetException hands callers the original exception, and every reflective call in
        // this class uses the same unwrap.
        init.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Configures the panel in a fixed order. Three options are set to false, a default option gets a
   * factory value, a link option gets an ExternalLink, and a list option gets a four-part factory
   * result. After that it registers an empty-set check, a type check, a selection listener and a
   * pair listener. Every option write uses the same setter id together with setKey.
   */
  private void buildPanel(long key) {
    try {
      // Each sub-key is the method key XORed with its own constant, so a different method key
      // changes the arguments of every reflective call made here.
      long setKey = key ^ 0x612cd43301caL;
      long linkSourceKey = key ^ 0x6ad37d53fc42L;
      long messageKey = key ^ 0x318d80dda5e6L;
      long linkKey = key ^ 0x7c19e16d0b42L;
      long emptyCheckKey = key ^ 0x93e93c4da51L;
      long typeCheckKey = key ^ 0x48c58c376468L;
      long selectorKey = key ^ 0x58b49764a35dL;
      // selectorKey is split like the constructor's key: top 16 bits, middle 32 bits and low 16
      // bits. The three parts go to the selector registration further down.
      int selectorChar = (int) (selectorKey >>> 48);
      int selectorInt = (int) (selectorKey << 16 >>> 32);
      int selectorShort = (int) (selectorKey << 48 >>> 48);
      long pairKey = key ^ 0x1d2134c0bf5bL;

      // The option is a static field, read with a null receiver. It is passed together with false
      // and setKey to the shared setter.
      Object[] firstArgs = ReflectionHelper.args(ReflectionHelper.field(-6221617255025334178L, key).get(null),
                                                 Boolean.valueOf(false), setKey);
      // All three setter lookups here use the same id and the same key; only the static field
      // passed as the option differs.
      Method firstSetter = ReflectionHelper.method(-6235299224019586479L, key);
      try {
        firstSetter.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] secondArgs = ReflectionHelper.args(ReflectionHelper.field(-5816854131258602379L, key).get(null),
                                                  Boolean.valueOf(false), setKey);
      Method secondSetter = ReflectionHelper.method(-6235299224019586479L, key);
      try {
        secondSetter.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] thirdArgs = ReflectionHelper.args(ReflectionHelper.field(-5816818913018474734L, key).get(null),
                                                 Boolean.valueOf(false), setKey);
      Method thirdSetter = ReflectionHelper.method(-6235299224019586479L, key);
      try {
        thirdSetter.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The same field id is passed again to the empty-check and type-check registrations below,
      // so both checks are tied to the option that receives its value here.
      Object defaultOption = ReflectionHelper.field(-6220735869174651282L, key).get(null);
      Object[] factoryArgs = ReflectionHelper.noArgs();
      Method defaultFactory = ReflectionHelper.method(-6128920676076740875L, key);
      Object defaultValue;
      try {
        // The factory is static (null receiver) and takes no arguments. Its return value becomes
        // the default option's value.
        defaultValue = defaultFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] defaultArgs = ReflectionHelper.args(defaultOption, defaultValue, setKey);
      Method defaultSetter = ReflectionHelper.method(-6235299224019586479L, key);
      try {
        defaultSetter.invoke(this, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Builds the link value in steps. An instance field is read from this, a getter is called on
      // it with linkSourceKey, the result goes through a static wrapper, it is mapped to its text
      // through ActionResult.getText, and a last call with a string argument yields the value.
      Object source = ReflectionHelper.field(-6199392372884321143L, key).get(this);
      Object[] sourceArgs = ReflectionHelper.args(linkSourceKey);
      Method sourceGetter = ReflectionHelper.method(-6287595274344039925L, key);
      Object sourceValue;
      try {
        sourceValue = sourceGetter.invoke(source, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(sourceValue);
      Method wrap = ReflectionHelper.method(-6207989784210767159L, key);
      Object wrapped;
      try {
        wrapped = wrap.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<ActionResult, String>) ActionResult::getText);
      Method map = ReflectionHelper.method(-6207905492690030065L, key);
      Object mapped;
      try {
        mapped = map.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args("");
      Method fallback = ReflectionHelper.method(-6226226282524047037L, key);
      Object resolved;
      try {
        resolved = fallback.invoke(mapped, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A result that is not a String throws ClassCastException here, and the outer catch rethrows
      // it unchanged.
      String linkValue = (String) resolved;

      Object linkOption = ReflectionHelper.field(-6221208699390061085L, key).get(null);
      // The message comes from a static method that is given a decoded entry, messageKey and an
      // empty argument array. decodeString caches that entry after its first use.
      Object[] messageArgs = ReflectionHelper.args(decodeString(-966641250 - -9388, -966641250 - 2139, (int) key),
                                                   messageKey, new Object[0]);
      Method messageGetter = ReflectionHelper.method(-6140816365446652220L, key);
      String message;
      try {
        message = (String) messageGetter.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The ExternalLink combines the message, the external link arrow icon and the link value
      // resolved above. It is stored through the same setter as the plain options.
      Object[] linkArgs = ReflectionHelper.args(linkOption,
                                                new ExternalLink(message, AllIcons.Ide.External_link_arrow, linkValue, linkKey),
                                                setKey);
      Method linkSetter = ReflectionHelper.method(-6235299224019586479L, key);
      try {
        linkSetter.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The list option's value is built by a static factory from four static fields, passed in
      // the order shown.
      Object listOption = ReflectionHelper.field(-6220857538557155438L, key).get(null);
      Object[] listArgs = ReflectionHelper.args(ReflectionHelper.field(-6321812991032613345L, key).get(null),
                                                ReflectionHelper.field(-6321767663403425060L, key).get(null),
                                                ReflectionHelper.field(-6321663615027215479L, key).get(null),
                                                ReflectionHelper.field(-6321607615749872945L, key).get(null));
      Method listFactory = ReflectionHelper.method(-6300808939863632409L, key);
      Object listValue;
      try {
        listValue = listFactory.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listSetterArgs = ReflectionHelper.args(listOption, listValue, setKey);
      Method listSetter = ReflectionHelper.method(-6235299224019586479L, key);
      try {
        listSetter.invoke(this, listSetterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a predicate over a Set together with emptyCheckKey and two static fields. The
      // predicate returns the no-argument Boolean method of the set, inverted when
      // DebugFlags.primary() is true.
      Object[] emptyCheckArgs = ReflectionHelper.args(emptyCheckKey,
                                                      ReflectionHelper.field(-6221520252935724524L, key).get(null),
                                                      ReflectionHelper.field(-6220735869174651282L, key).get(null),
                                                      (Function<Set, Boolean>) set -> {
        try {
          // The lambda uses its own fixed key for lookups, independent of the key passed to
          // buildPanel, so its behaviour does not change with the caller's key.
          long sizeKey = 68155357992009L;
          boolean primary = DebugFlags.primary();
          boolean matches;
          try {
            Object[] sizeArgs = ReflectionHelper.noArgs();
            Method sizeCheck = ReflectionHelper.method(1550837645394147509L, sizeKey);
            try {
              // A null result fails when it is unboxed into matches, and a result that is not a
              // Boolean fails the cast.
              matches = (Boolean) sizeCheck.invoke(set, sizeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (primary) {
              matches = !matches;
            }
          } catch (IllegalArgumentException e) {
            // passThrough returns the same exception object, so this rethrow keeps its type and
            // stack trace intact.
            throw passThrough(e);
          }
          return matches;
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      // The check is registered on this instance; whatever the registration returns is not used.
      Method emptyCheck = ReflectionHelper.method(-6227148093280807474L, key);
      try {
        emptyCheck.invoke(this, emptyCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a two-argument check over an ActionContext and a Set, together with three static
      // fields and typeCheckKey.
      Object[] typeCheckArgs = ReflectionHelper.args(ReflectionHelper.field(-6221617255025334178L, key).get(null),
                                                     ReflectionHelper.field(-6232818987415566895L, key).get(null),
                                                     ReflectionHelper.field(-6220735869174651282L, key).get(null),
                                                     typeCheckKey,
                                                     (BiFunction<ActionContext, Set, Boolean>) (context, set) -> {
        try {
          long contextKey = 103574653477127L;
          long checkKey = contextKey ^ 0x1274db6241afL;
          long typeKey = contextKey ^ 0x76bc22aeda52L;
          // With forced true, the context object itself is compared with the CardType field and
          // the set result is returned as it is. Otherwise the context must be non-null and must
          // fail the first check, its type is fetched before the comparison, and the set result is
          // inverted.
          boolean forced = DebugFlags.forced();
          try {
            Object type = context;
            if (!forced) {
              // A null context gives false before any reflective call is made on it.
              if (type == null) {
                return false;
              }
              Object[] checkArgs = ReflectionHelper.args(checkKey);
              Method check = ReflectionHelper.method(-6651510821636760517L, contextKey);
              boolean checked;
              try {
                checked = (Boolean) check.invoke(context, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // If the first check on the context returns true, the predicate returns false
              // without looking at the set.
              if (checked) {
                return false;
              }
              Object[] typeArgs = ReflectionHelper.args(typeKey);
              Method typeGetter = ReflectionHelper.method(-6650696228329833295L, contextKey);
              try {
                type = typeGetter.invoke(context, typeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The comparison is by reference identity against a static CardType field, so any
            // other value, including null, gives false.
            if (type != (CardType) ReflectionHelper.field(-6665324649554453468L, contextKey).get(null)) {
              return false;
            }
            Object[] setArgs = ReflectionHelper.noArgs();
            Method setCheck = ReflectionHelper.method(-6860163860338323973L, contextKey);
            boolean setResult;
            try {
              setResult = (Boolean) setCheck.invoke(set, setArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (forced) {
              return setResult;
            }
            // Example: with forced false, a matching type and a set method that returns false, the
            // predicate returns true.
            return !setResult;
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Method typeCheck = ReflectionHelper.method(-6225511115441512852L, key);
      try {
        typeCheck.invoke(this, typeCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a Consumer of ActionTarget, passing the char, int and short parts of selectorKey
      // around a static field.
      Object[] selectorArgs = ReflectionHelper.args((char) selectorChar, selectorInt,
                                                    ReflectionHelper.field(-6228850515511413632L, key).get(null),
                                                    (Consumer<ActionTarget>) target -> {
        try {
          long targetKey = 6389952387029L;
          long optionKey = targetKey ^ 0x7f21682e9fcaL;
          int optionChar = (int) (optionKey >>> 48);
          int optionInt = (int) (optionKey << 16 >>> 32);
          int optionShort = (int) (optionKey << 48 >>> 48);
          boolean forced = DebugFlags.forced();
          try {
            // Unless forced is true, a null target ends the callback here. When forced is true,
            // the target goes on to the invoke below as it is.
            if (!forced && target == null) {
              return;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          // Registers a nested Consumer of LicenseOption on each target. It is built from the
          // parts of optionKey in the same char, int, short order.
          Object[] optionArgs = ReflectionHelper.args((char) optionChar, optionInt,
                                                      ReflectionHelper.field(-7704622683589255070L, targetKey).get(null),
                                                      (Consumer<LicenseOption>) option -> {
            try {
              long optionEventKey = 35937771068255L;
              long settingsKey = optionEventKey ^ 0x31caa8a7c935L;
              long otherKey = optionEventKey ^ 0x24f04d5c3441L;
              boolean primary = DebugFlags.primary();
              // If primary is true and the option also implements Settings, the first handler runs
              // on this. In every other case, including a null option, because instanceof is false
              // for null, the other handler runs.
              if (primary && option instanceof Settings) {
                Object[] settingsArgs = ReflectionHelper.args(settingsKey);
                Method settingsHandler = ReflectionHelper.method(2259088500362286343L, optionEventKey);
                try {
                  settingsHandler.invoke(this, settingsArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } else {
                Object[] otherArgs = ReflectionHelper.args(otherKey);
                Method otherHandler = ReflectionHelper.method(2258589240941090879L, optionEventKey);
                try {
                  otherHandler.invoke(this, otherArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // After either handler, the option is written into an instance field of this, so
              // each delivery overwrites the previous one.
              ReflectionHelper.field(2259613405712627750L, optionEventKey).set(this, option);
            } catch (Throwable throwable) {
              throw sneakyThrow(throwable);
            }
          }, (short) optionShort);
          Method optionListener = ReflectionHelper.method(-7674423129236525049L, targetKey);
          try {
            optionListener.invoke(target, optionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      }, (short) selectorShort);
      // The selector is registered after both checks, so by then each option has its value and the
      // checks are attached.
      Method selector = ReflectionHelper.method(-6210973295265085548L, key);
      try {
        selector.invoke(this, selectorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Registers a Consumer of Pair with pairKey and two static fields. These fields are the same
      // ones given false by the first two setter calls above.
      Object[] pairArgs = ReflectionHelper.args(pairKey,
                                                ReflectionHelper.field(-6221617255025334178L, key).get(null),
                                                ReflectionHelper.field(-5816854131258602379L, key).get(null),
                                                (Consumer<Pair>) pair -> {
        try {
          long pairEventKey = 132737970313395L;
          long confirmKey = pairEventKey ^ 0x4ed43348d78eL;
          long applyKey = pairEventKey ^ 0x684404b2f40aL;
          // With primary false only the first element decides. With primary true, the first and
          // second elements must both be true and the confirm call must also return true. Apply
          // runs only when every required step is true.
          boolean primary = DebugFlags.primary();
          boolean accepted;
          try {
            // Each element is cast to Boolean and unboxed, so a null element throws
            // NullPointerException, which the outer catch rethrows.
            accepted = (Boolean) pair.getFirst();
            if (primary) {
              if (!accepted) {
                return;
              }
              accepted = (Boolean) pair.getSecond();
              if (!accepted) {
                return;
              }
              // The confirm call gets a static field and confirmKey on this, and its Boolean
              // result replaces accepted.
              Object[] confirmArgs = ReflectionHelper.args(ReflectionHelper.field(-7154010995452625693L, pairEventKey).get(null),
                                                           confirmKey);
              Method confirm = ReflectionHelper.method(-7340728462941656496L, pairEventKey);
              Object confirmed;
              try {
                confirmed = confirm.invoke(this, confirmArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              accepted = (Boolean) confirmed;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          if (!accepted) {
            return;
          }
          Object[] applyArgs = ReflectionHelper.args(applyKey);
          Method apply = ReflectionHelper.method(-7154367402406253853L, pairEventKey);
          try {
            apply.invoke(this, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Method pairListener = ReflectionHelper.method(-6205713651926677224L, key);
      try {
        pairListener.invoke(this, pairArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Recomputes visibility from the card type of the context. With primary true it first sets one
   * flag to true, seeds another option from a factory unless an instance field is a
   * NoticeListener, and switches the flag used to look up the context.
   */
  private void refreshState(long key) {
    try {
      long setKey = key ^ 0x52132f1d78e2L;
      long contextKey = key ^ 0x2708866a9d57L;
      long typeKey = key ^ 0x39eaba70a93fL;
      boolean primary = DebugFlags.primary();
      // instanceof is false for null, so a null field counts as not being a NoticeListener and
      // leads to seeding.
      boolean notice = ReflectionHelper.field(-2995188829313175277L, key).get(this) instanceof NoticeListener;
      DebugFlags flag;
      try {
        flag = (DebugFlags) ReflectionHelper.field(-2995261832812497350L, key).get(null);
        if (primary) {
          Object[] flagArgs = ReflectionHelper.args(flag, Boolean.valueOf(true), setKey);
          Method flagSetter = ReflectionHelper.method(-3431752417746269319L, key);
          try {
            flagSetter.invoke(this, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!notice) {
            Object option = ReflectionHelper.field(-3421694958455873722L, key).get(null);
            Object[] factoryArgs = ReflectionHelper.noArgs();
            Method factory = ReflectionHelper.method(-3181370778532157475L, key);
            Object value;
            try {
              value = factory.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] optionArgs = ReflectionHelper.args(option, value, setKey);
            Method optionSetter = ReflectionHelper.method(-3431752417746269319L, key);
            try {
              optionSetter.invoke(this, optionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          flag = (DebugFlags) ReflectionHelper.field(-3411292993613234951L, key).get(null);
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The chosen flag and contextKey select the context. The result is cast to ActionContext, so
      // any other type throws ClassCastException.
      Object[] contextArgs = ReflectionHelper.args(flag, contextKey);
      Method contextGetter = ReflectionHelper.method(-3388651373332455287L, key);
      Object result;
      try {
        result = contextGetter.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ActionContext context = (ActionContext) result;
      boolean matches;
      try {
        Object type = context;
        // There are three cases. A positive key with primary true and a null context gives no
        // match. A positive key with primary true compares the context's fetched type. Otherwise
        // the context object itself is compared with the CardType field by identity.
        if (key > 0L && primary && type == null) {
          matches = false;
        } else {
          if (key > 0L && primary) {
            Object[] typeArgs = ReflectionHelper.args(typeKey);
            Method typeGetter = ReflectionHelper.method(-3396078800658706468L, key);
            try {
              type = typeGetter.invoke(context, typeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          matches = type == (CardType) ReflectionHelper.field(-3391969331843125431L, key).get(null);
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      DebugFlags visibleFlag;
      boolean visible;
      try {
        visibleFlag = (DebugFlags) ReflectionHelper.field(-2995365702816287395L, key).get(null);
        // visible starts as matches and is flipped when primary is true. For example, primary true
        // with a matching type gives false.
        visible = matches;
        if (primary) {
          visible = !visible;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // The visibility flag is written through the same setter id as the other flag writes in this
      // method, using setKey.
      Object[] visibleArgs = ReflectionHelper.args(visibleFlag, Boolean.valueOf(visible), setKey);
      Method visibleSetter = ReflectionHelper.method(-3431752417746269319L, key);
      try {
        visibleSetter.invoke(this, visibleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Sets one static option to false through a reflective setter, passing the key XORed with a
   * constant as the setter's key. It reads no instance state of its own.
   */
  private void disableOption(long key) {
    try {
      Object[] resetArgs = ReflectionHelper.args(ReflectionHelper.field(3105975218973641550L, key).get(null),
                                                 Boolean.valueOf(false), key ^ 0x4729cae68596L);
      Method reset = ReflectionHelper.method(3254944063335347725L, key);
      try {
        reset.invoke(this, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void applyOption(@NotNull Option option, boolean enabled, long key) {
    try {
      long loadKey = key ^ 0x166865fcfaefL;
      long saveKey = key ^ 0x6373cc8b1f5aL;
      boolean primary = DebugFlags.primary();
      try {
        // A null option triggers a static reflective call with the argument 5 before anything is
        // loaded.
        if (option == null) {
          Object[] failArgs = ReflectionHelper.args(5);
          Method failMethod = ReflectionHelper.method(-5631988088589506838L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] loadArgs = ReflectionHelper.args(ReflectionHelper.field(-5243452271963375362L, key).get(null), loadKey);
      Method load = ReflectionHelper.method(-5241865716571355343L, key);
      Object options;
      try {
        options = load.invoke(this, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Because of the copy, every change below acts on a new set rather than on the loaded
      // collection. A null load result makes the HashSet constructor throw NullPointerException.
      HashSet selected = new HashSet<>((Collection) options);
      try {
        if (primary) {
          // When enabled, the option goes to one method of the set. When disabled, it goes to
          // another method whose Boolean result is unboxed and then discarded.
          if (enabled) {
            Object[] enableArgs = ReflectionHelper.args(option);
            Method onEnabled = ReflectionHelper.method(-5631947823544814277L, key);
            try {
              onEnabled.invoke(selected, enableArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With a negative key, an enable returns before saving, so the change stays only in
            // the local copy.
            if (key < 0L) {
              return;
            }
          } else {
            Object[] disableArgs = ReflectionHelper.args(option);
            Method onDisabled = ReflectionHelper.method(-5631883549481724459L, key);
            try {
              ((Boolean) onDisabled.invoke(selected, disableArgs)).booleanValue();
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      // When primary is false, the saved set is an unchanged copy of what was loaded.
      Object[] saveArgs = ReflectionHelper.args(ReflectionHelper.field(-5243452271963375362L, key).get(null), selected, saveKey);
      Method save = ReflectionHelper.method(-5194965687022179135L, key);
      try {
        save.invoke(this, saveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void notifyTarget(long key) {
    try {
      long lookupKey = key ^ 0x4ddb343a98dbL;
      long notifyKey = key ^ 0x496eb683e5baL;
      boolean forced = DebugFlags.forced();
      Object[] lookupArgs = ReflectionHelper.args(lookupKey, this);
      Method lookup = ReflectionHelper.method(7547813269560906389L, key);
      ActionTarget target;
      try {
        target = (ActionTarget) lookup.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // A non-positive key returns before any notification, even when a target was found; for
        // example, key 0 never notifies.
        if (key <= 0L) {
          return;
        }
        // Unless forced is true, a missing target is skipped. When forced is true, the notify call
        // is reached whatever the target is.
        if (!forced && target == null) {
          return;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] notifyArgs = ReflectionHelper.args(notifyKey);
      Method notifier = ReflectionHelper.method(7547877322244413226L, key);
      try {
        notifier.invoke(target, notifyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Throws the error for a null @NotNull argument.
  private static void fail(int code) {
    long key = 17940890710293L;
    boolean forced = DebugFlags.forced();
    // The format and every argument are decoded entries. Only args[0] and args[2] depend on the
    // code, and only when forced is false; code 0 and any unlisted code fall to the default entry.
    String format = decodeString(-812371860 - -(char) -11344, 812240790 + (char) -8019, (int) key);
    Object[] args = new Object[3];
    // When forced is true, args[0] and args[2] stay null and String.format receives null in those
    // slots.
    if (!forced) {
      switch (code) {
        case 1:
          args[0] = decodeString(-812371860 - -(char) -11342, 812371860 - (char) -1906, (int) key);
          break;
        case 2:
          args[0] = decodeString(-812371860 - -(char) -11347, -812371860 - -(char) -7039, (int) key);
          break;
        case 3:
          args[0] = decodeString(-812371860 - -(char) -11348, 812371860 - (char) -6951, (int) key);
          break;
        case 4:
          args[0] = decodeString(-812371860 - -(char) -11345, 812240790 + (char) -2045, (int) key);
          break;
        case 5:
          args[0] = decodeString(-812371860 - -(char) -11346, -812371860 - -(char) -10365, (int) key);
          break;
        default:
          args[0] = decodeString(-812371860 - -(char) -11341, -812240790 + -(char) -17250, (int) key);
      }
    }
    args[1] = decodeString(-812371860 - -(char) -11351, -812240790 + -(char) -4115, (int) key);
    if (!forced) {
      switch (code) {
        // args[2] has its own entry only for code 5; every other code shares the default.
        case 5:
          args[2] = decodeString(-812371860 - -(char) -11349, -812240790 + -(char) -9784, (int) key);
          break;
        default:
          args[2] = decodeString(-812371860 - -(char) -11352, 812371860 - (char) -536, (int) key);
      }
    }
    String message = String.format(format, args);
    // Always throws, so no caller of fail continues past the call.
    throw new IllegalArgumentException(message);
  }

  // Returns the exception unchanged.
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  /**
   * Holds the unpacked entries. decodeString indexes into it and needs an index from 0 to 10.
   */
  private static final String[] stringTable;
  /**
   * Lazy cache parallel to stringTable by index; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] strings;

  // Unpacks the encoded string table in two passes with different seeds.
  static {
    String[] table = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is preset, and each later chunk's length is the character just
    // before it. Trace: position becomes 0 and 25 chars are read, position moves to 25 and the
    // length is read there, then the increment moves it to 26 so the next chunk starts after that
    // length character.
    int chunkLength = 25;
    int position = -1;
    int seed = 100;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] buffer = packed.substring(position, position + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so k equal to 8 uses the same mask as k equal
        // to 1. Each mask is XORed with the pass's seed before it is applied to the character.
        switch (k % 7) {
          case 0: mask = 40; break;
          case 1: mask = 65; break;
          case 2: mask = 47; break;
          case 3: mask = 52; break;
          case 4: mask = 52; break;
          case 5: mask = 22; break;
          default: mask = 15;
        }
        buffer[k] = (char) (buffer[k] ^ (seed ^ mask));
        k++;
      } while (k < buffer.length);
      // Entries are stored in order across both passes, so the second pass keeps filling table
      // after the first pass's last entry.
      table[count++] = new String(buffer).intern();
      // When no length character remains, the current pass ends. After the second pass the loop
      // stops.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Switches to the second pass with new input, a first chunk length of 6 and seed 74.
      // position goes back to -1 so the next increment lands on 0.
      packed = "";
      packedLength = "".length();
      chunkLength = 6;
      position = -1;
      seed = 74;
      secondPart = true;
    }
    // The DebugFlags fields are created only after both string arrays exist.
    stringTable = table;
    strings = new String[11];
    enabledOption = new DebugFlags<>();
    visibleOption = new DebugFlags<>();
  }

  /**
   * Returns the cached entry for the index computed from l and n, and decodes it on first use with
   * a key built from m and n. Later calls with the same index return the cached string whatever m
   * is.
   */
  private static String decodeString(int l, int m, int n) {
    // Only the low 16 bits count, and the result must lie in 0 to 10, or the array access throws.
    int index = (l ^ n ^ 0xfffff508) & 0xFFFF;
    if (strings[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      final int length = chars.length;
      int keyLobyte, keyHibyte;
      // The low byte of the first stored character selects one of 256 fixed values, which is then
      // subtracted from both key bytes.
      switch ((int) chars[0] & 0xFF) {
        case 0: keyLobyte = 132; break;
        case 1: keyLobyte = 8; break;
        case 2: keyLobyte = 38; break;
        case 3: keyLobyte = 178; break;
        case 4: keyLobyte = 52; break;
        case 5: keyLobyte = 88; break;
        case 6: keyLobyte = 151; break;
        case 7: keyLobyte = 235; break;
        case 8: keyLobyte = 74; break;
        case 9: keyLobyte = 76; break;
        case 10: keyLobyte = 17; break;
        case 11: keyLobyte = 11; break;
        case 12: keyLobyte = 239; break;
        case 13: keyLobyte = 68; break;
        case 14: keyLobyte = 116; break;
        case 15: keyLobyte = 166; break;
        case 16: keyLobyte = 228; break;
        case 17: keyLobyte = 167; break;
        case 18: keyLobyte = 100; break;
        case 19: keyLobyte = 99; break;
        case 20: keyLobyte = 143; break;
        case 21: keyLobyte = 137; break;
        case 22: keyLobyte = 149; break;
        case 23: keyLobyte = 53; break;
        case 24: keyLobyte = 44; break;
        case 25: keyLobyte = 105; break;
        case 26: keyLobyte = 122; break;
        case 27: keyLobyte = 110; break;
        case 28: keyLobyte = 160; break;
        case 29: keyLobyte = 199; break;
        case 30: keyLobyte = 157; break;
        case 31: keyLobyte = 248; break;
        case 32: keyLobyte = 144; break;
        case 33: keyLobyte = 196; break;
        case 34: keyLobyte = 134; break;
        case 35: keyLobyte = 109; break;
        case 36: keyLobyte = 189; break;
        case 37: keyLobyte = 138; break;
        case 38: keyLobyte = 112; break;
        case 39: keyLobyte = 22; break;
        case 40: keyLobyte = 119; break;
        case 41: keyLobyte = 98; break;
        case 42: keyLobyte = 232; break;
        case 43: keyLobyte = 21; break;
        case 44: keyLobyte = 213; break;
        case 45: keyLobyte = 91; break;
        case 46: keyLobyte = 242; break;
        case 47: keyLobyte = 113; break;
        case 48: keyLobyte = 214; break;
        case 49: keyLobyte = 241; break;
        case 50: keyLobyte = 200; break;
        case 51: keyLobyte = 142; break;
        case 52: keyLobyte = 162; break;
        case 53: keyLobyte = 40; break;
        case 54: keyLobyte = 153; break;
        case 55: keyLobyte = 131; break;
        case 56: keyLobyte = 81; break;
        case 57: keyLobyte = 231; break;
        case 58: keyLobyte = 146; break;
        case 59: keyLobyte = 46; break;
        case 60: keyLobyte = 165; break;
        case 61: keyLobyte = 67; break;
        case 62: keyLobyte = 54; break;
        case 63: keyLobyte = 172; break;
        case 64: keyLobyte = 152; break;
        case 65: keyLobyte = 79; break;
        case 66: keyLobyte = 60; break;
        case 67: keyLobyte = 16; break;
        case 68: keyLobyte = 246; break;
        case 69: keyLobyte = 75; break;
        case 70: keyLobyte = 175; break;
        case 71: keyLobyte = 62; break;
        case 72: keyLobyte = 219; break;
        case 73: keyLobyte = 136; break;
        case 74: keyLobyte = 59; break;
        case 75: keyLobyte = 176; break;
        case 76: keyLobyte = 124; break;
        case 77: keyLobyte = 56; break;
        case 78: keyLobyte = 135; break;
        case 79: keyLobyte = 9; break;
        case 80: keyLobyte = 94; break;
        case 81: keyLobyte = 108; break;
        case 82: keyLobyte = 61; break;
        case 83: keyLobyte = 169; break;
        case 84: keyLobyte = 5; break;
        case 85: keyLobyte = 226; break;
        case 86: keyLobyte = 102; break;
        case 87: keyLobyte = 87; break;
        case 88: keyLobyte = 1; break;
        case 89: keyLobyte = 195; break;
        case 90: keyLobyte = 111; break;
        case 91: keyLobyte = 230; break;
        case 92: keyLobyte = 19; break;
        case 93: keyLobyte = 78; break;
        case 94: keyLobyte = 117; break;
        case 95: keyLobyte = 194; break;
        case 96: keyLobyte = 192; break;
        case 97: keyLobyte = 147; break;
        case 98: keyLobyte = 186; break;
        case 99: keyLobyte = 217; break;
        case 100: keyLobyte = 224; break;
        case 101: keyLobyte = 161; break;
        case 102: keyLobyte = 85; break;
        case 103: keyLobyte = 125; break;
        case 104: keyLobyte = 163; break;
        case 105: keyLobyte = 25; break;
        case 106: keyLobyte = 222; break;
        case 107: keyLobyte = 120; break;
        case 108: keyLobyte = 29; break;
        case 109: keyLobyte = 253; break;
        case 110: keyLobyte = 24; break;
        case 111: keyLobyte = 97; break;
        case 112: keyLobyte = 133; break;
        case 113: keyLobyte = 252; break;
        case 114: keyLobyte = 6; break;
        case 115: keyLobyte = 164; break;
        case 116: keyLobyte = 41; break;
        case 117: keyLobyte = 63; break;
        case 118: keyLobyte = 121; break;
        case 119: keyLobyte = 84; break;
        case 120: keyLobyte = 15; break;
        case 121: keyLobyte = 20; break;
        case 122: keyLobyte = 174; break;
        case 123: keyLobyte = 170; break;
        case 124: keyLobyte = 201; break;
        case 125: keyLobyte = 70; break;
        case 126: keyLobyte = 57; break;
        case 127: keyLobyte = 148; break;
        case 128: keyLobyte = 73; break;
        case 129: keyLobyte = 130; break;
        case 130: keyLobyte = 66; break;
        case 131: keyLobyte = 33; break;
        case 132: keyLobyte = 129; break;
        case 133: keyLobyte = 96; break;
        case 134: keyLobyte = 114; break;
        case 135: keyLobyte = 50; break;
        case 136: keyLobyte = 2; break;
        case 137: keyLobyte = 45; break;
        case 138: keyLobyte = 188; break;
        case 139: keyLobyte = 255; break;
        case 140: keyLobyte = 227; break;
        case 141: keyLobyte = 93; break;
        case 142: keyLobyte = 243; break;
        case 143: keyLobyte = 249; break;
        case 144: keyLobyte = 83; break;
        case 145: keyLobyte = 251; break;
        case 146: keyLobyte = 10; break;
        case 147: keyLobyte = 250; break;
        case 148: keyLobyte = 128; break;
        case 149: keyLobyte = 140; break;
        case 150: keyLobyte = 35; break;
        case 151: keyLobyte = 42; break;
        case 152: keyLobyte = 168; break;
        case 153: keyLobyte = 18; break;
        case 154: keyLobyte = 72; break;
        case 155: keyLobyte = 86; break;
        case 156: keyLobyte = 39; break;
        case 157: keyLobyte = 254; break;
        case 158: keyLobyte = 77; break;
        case 159: keyLobyte = 211; break;
        case 160: keyLobyte = 64; break;
        case 161: keyLobyte = 247; break;
        case 162: keyLobyte = 26; break;
        case 163: keyLobyte = 27; break;
        case 164: keyLobyte = 158; break;
        case 165: keyLobyte = 32; break;
        case 166: keyLobyte = 187; break;
        case 167: keyLobyte = 238; break;
        case 168: keyLobyte = 51; break;
        case 169: keyLobyte = 141; break;
        case 170: keyLobyte = 233; break;
        case 171: keyLobyte = 156; break;
        case 172: keyLobyte = 30; break;
        case 173: keyLobyte = 216; break;
        case 174: keyLobyte = 92; break;
        case 175: keyLobyte = 90; break;
        case 176: keyLobyte = 37; break;
        case 177: keyLobyte = 154; break;
        case 178: keyLobyte = 185; break;
        case 179: keyLobyte = 58; break;
        case 180: keyLobyte = 31; break;
        case 181: keyLobyte = 127; break;
        case 182: keyLobyte = 212; break;
        case 183: keyLobyte = 7; break;
        case 184: keyLobyte = 159; break;
        case 185: keyLobyte = 180; break;
        case 186: keyLobyte = 208; break;
        case 187: keyLobyte = 34; break;
        case 188: keyLobyte = 181; break;
        case 189: keyLobyte = 80; break;
        case 190: keyLobyte = 173; break;
        case 191: keyLobyte = 205; break;
        case 192: keyLobyte = 107; break;
        case 193: keyLobyte = 184; break;
        case 194: keyLobyte = 103; break;
        case 195: keyLobyte = 177; break;
        case 196: keyLobyte = 28; break;
        case 197: keyLobyte = 237; break;
        case 198: keyLobyte = 236; break;
        case 199: keyLobyte = 244; break;
        case 200: keyLobyte = 95; break;
        case 201: keyLobyte = 155; break;
        case 202: keyLobyte = 47; break;
        case 203: keyLobyte = 150; break;
        case 204: keyLobyte = 139; break;
        case 205: keyLobyte = 123; break;
        case 206: keyLobyte = 82; break;
        case 207: keyLobyte = 36; break;
        case 208: keyLobyte = 225; break;
        case 209: keyLobyte = 23; break;
        case 210: keyLobyte = 71; break;
        case 211: keyLobyte = 183; break;
        case 212: keyLobyte = 104; break;
        case 213: keyLobyte = 3; break;
        case 214: keyLobyte = 204; break;
        case 215: keyLobyte = 118; break;
        case 216: keyLobyte = 197; break;
        case 217: keyLobyte = 89; break;
        case 218: keyLobyte = 179; break;
        case 219: keyLobyte = 245; break;
        case 220: keyLobyte = 190; break;
        case 221: keyLobyte = 182; break;
        case 222: keyLobyte = 215; break;
        case 223: keyLobyte = 13; break;
        case 224: keyLobyte = 193; break;
        case 225: keyLobyte = 207; break;
        case 226: keyLobyte = 65; break;
        case 227: keyLobyte = 145; break;
        case 228: keyLobyte = 49; break;
        case 229: keyLobyte = 126; break;
        case 230: keyLobyte = 12; break;
        case 231: keyLobyte = 55; break;
        case 232: keyLobyte = 171; break;
        case 233: keyLobyte = 223; break;
        case 234: keyLobyte = 221; break;
        case 235: keyLobyte = 191; break;
        case 236: keyLobyte = 0; break;
        case 237: keyLobyte = 220; break;
        case 238: keyLobyte = 14; break;
        case 239: keyLobyte = 48; break;
        case 240: keyLobyte = 101; break;
        case 241: keyLobyte = 206; break;
        case 242: keyLobyte = 43; break;
        case 243: keyLobyte = 4; break;
        case 244: keyLobyte = 209; break;
        case 245: keyLobyte = 218; break;
        case 246: keyLobyte = 203; break;
        case 247: keyLobyte = 115; break;
        case 248: keyLobyte = 198; break;
        case 249: keyLobyte = 234; break;
        case 250: keyLobyte = 69; break;
        case 251: keyLobyte = 202; break;
        case 252: keyLobyte = 106; break;
        case 253: keyLobyte = 240; break;
        case 254: keyLobyte = 229; break;
        default: keyLobyte = 210;
      }
      // Both byte keys start from the caller's arguments, offset by the table value.
      int key2 = m ^ n;
      // The subtraction wraps modulo 256. For example, bits 8 to 15 equal to 10 and a table value
      // of 20 give -10, which the correction turns into 246.
      keyHibyte = ((key2 & 0xFFFF) >>> 8) - keyLobyte;
      if (keyHibyte < 0) {
        keyHibyte += 256;
      }
      keyLobyte = (key2 & 0xFF) - keyLobyte;
      if (keyLobyte < 0) {
        keyLobyte += 256;
      }
      // Even positions use the low key and odd positions the high key. After each XOR, the key
      // just used is rotated right by three within eight bits and mixed with the character just
      // produced, so each output depends on the earlier ones of the same parity. Rotating 1 right
      // by three gives 32.
      for (int i = 0; i < length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= keyLobyte;
          keyLobyte = ((keyLobyte >>> 3 | keyLobyte << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] ^= keyHibyte;
          keyHibyte = ((keyHibyte >>> 3 | keyHibyte << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interned, so equal decoded entries share one String instance.
      strings[index] = new String(chars).intern();
    }
    return strings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased and never checked, so the original throwable propagates unchanged.
    // The RuntimeException return type only lets callers write throw sneakyThrow(t), and no value
    // is ever returned.
    throw (T) thrown;
  }
}
