package com.intellij.ide.licensing;

import com.intellij.account.activation.ActivationRecord;
import com.intellij.ide.licensing.ConsentRecord;
import com.intellij.ide.licensing.ConsentSettings;
import com.intellij.ide.licensing.Description;
import com.intellij.ide.licensing.Element2;
import com.intellij.ide.auth.ItemKey;
import com.intellij.ide.auth.Provider;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * The Flags argument and the trailing String go to AbstractNodeLoader's constructor first, and
 * this class also keeps its own reference to the same Flags in flags.
 */
final class NodeProvider extends AbstractNodeLoader implements Provider {
  /**
   * Stored as given; unlike model it gets no null check in the constructor, despite the
   * annotation.
   */
  private final ConsentSettings node;
  /**
   * The only field the constructor checks: a null key reaches fail(0) before any field is
   * assigned, and fail never returns normally.
   */
  private final @NotNull ItemKey model;
  private final Description context;
  /**
   * Starts empty for each instance; its keys depend on ConsentSettings equality and hashing, so
   * two settings that compare equal share one entry.
   */
  private final Map<ConsentSettings, NodeEntry> nodeMap = new HashMap<>();
  /**
   * Package-private so code in the same package can reach the Flags this provider was built with;
   * assigned right after the null check on key.
   */
  final Flags flags;
  /**
   * Set once by the static initializer to an eight-slot array; decodeString reads it by a computed
   * index and never changes it.
   */
  private static final String[] encodedStrings;
  /**
   * A per-slot cache with the same eight slots as encodedStrings; each slot stays null until
   * decodeString first fills it.
   */
  private static final String[] decodedStrings;

  NodeProvider(Flags flags, @NotNull ConsentSettings node, int record,
               @NlsContexts.DetailedDescription ItemKey key, char record1,
               @NlsContexts.DetailedDescription Description context, String node2, short record2) {
    super(flags, node2);
    // the packed int, char and short arguments form the key for the reflective lookups
    long lookupKey = (long) record << 32 | (long) record1 << 48 >>> 32 | (long) record2 << 48 >>> 48;
    // Derived once and passed to every entry in the loop below, so all entries are asked for their
    // value with the same key.
    long preferenceKey = lookupKey ^ 0x1639b2cd82L;
    int[] guard = Flags.flowState();
    // The check runs before the try block, so the exception from fail is not the one routed
    // through rethrow at the end of the constructor.
    if (key == null) {
      fail(0);
    }

    this.flags = flags;
    try {
      this.node = node;
      this.model = key;
      this.context = context;

      // Reads a field of the flags argument, not of this; its value is the object whose iterator
      // the loop walks.
      Object links = Reflection.field(8291811353134420488L, lookupKey).get(flags);
      Iterator iterator;
      try {
        // Each reflective call is wrapped so that InvocationTargetException is replaced by the
        // exception the target actually threw; the outer catch then passes it on unchanged. The
        // same pattern surrounds every reflective call in this class.
        iterator = (Iterator) Reflection.method(8353589210492173939L, lookupKey).invoke(links, Reflection.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop ends only through the return once the iterator reports no further element; if
      // flowState() returned null, the while condition fails and the body runs a single time.
      do {
        boolean hasNext;
        try {
          hasNext = (Boolean) Reflection.method(8354599065069282904L, lookupKey).invoke(iterator, Reflection.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }

        NodeEntry link;
        try {
          // The element is cast to NodeEntry, so an iterator yielding any other type ends
          // construction with a ClassCastException.
          link = (NodeEntry) Reflection.method(8354471756889435551L, lookupKey).invoke(iterator, Reflection.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Read again on every pass rather than once before the loop, so each put-style call below
        // acts on the field's current value.
        Object map = Reflection.field(8129821685127725898L, lookupKey).get(this);
        Object preference;
        try {
          preference = Reflection.method(8295225917697548541L, lookupKey).invoke(link, Reflection.args(preferenceKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          // Two arguments, the value derived from the entry and then the entry itself, so each
          // entry is stored under what it reports for preferenceKey.
          Reflection.method(8350548135476973308L, lookupKey).invoke(map, Reflection.args(preference, link));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (guard != null);
    } catch (Throwable e) {
      // rethrow never returns; writing throw lets the compiler see that this path ends the
      // constructor.
      throw rethrow(e);
    }
  }

  @Override
  public ConsentSettings findNode(long t) {
    try {
      // Only used when the field read below is null and flowState() is non-null.
      long fallbackKey = t ^ 0x40d3386d4026L;
      int[] guard = Flags.flowState();
      // The field is read with the caller's t as the key, so the result depends on the key the
      // caller supplies.
      ConsentSettings current = (ConsentSettings) Reflection.field(8460929733496817616L, t).get(this);
      // A null flowState() makes the method return the field as read, even when it is null.
      if (guard == null) {
        return current;
      }
      if (current != null) {
        return current;
      }

      try {
        // A non-null field value is returned above; otherwise the result comes from a method
        // called on this with the derived key.
        return (ConsentSettings) Reflection.method(8461054749997794186L, t).invoke(this, Reflection.args(fallbackKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public @NotNull ItemKey getModel(long t) {
    try {
      // The @NotNull annotation is not enforced by this read; only the branch below reacts to a
      // null value.
      final ItemKey var1 = (ItemKey) Reflection.field(-542414535178819719L, t).get(this);
      // The null reaction is skipped for t of zero or below, so such callers can get null back
      // despite the annotation.
      if (t > 0L && var1 == null) {
        try {
          // Static call with the argument 1, the same number fail treats as a null return value;
          // the method still returns var1 afterwards if that call does not throw.
          Reflection.method(-541694333645967834L, t).invoke(null, Reflection.args(1));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return var1;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public ConsentSettings getParentNode(long t) {
    // Every node is reported as a root; t is ignored.
    return null;
  }

  @Override
  public Collection getChildren(long t) {
    try {
      Object map = Reflection.field(-2538625986836107428L, t).get(this);
      Object values;
      try {
        // A no-argument call on the object read from the field; its result is then passed to a
        // static method that produces the returned collection.
        values = Reflection.method(-2353619703038918793L, t).invoke(map, Reflection.noArgs());
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The static call's result is cast to Collection, so a target returning another type fails
        // here with a ClassCastException.
        return (Collection) Reflection.method(-2375058456221231352L, t).invoke(null, Reflection.args(values));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public ConsentRecord buildEntry(final ConsentSettings value, long t) {
    try {
      // All derived keys are fixed XORs of t, so one t always yields the same key set.
      long modelKey = t ^ 0x1b1e8500c43aL;
      long stateKey = t ^ 0x6af9b58235d3L;
      // stateKey is split into three parts: bits 32 to 63 go to the int, bits 16 to 31 to the
      // char, and bits 0 to 15 to the short. For stateKey 0x0000123456789ABC the int is 0x1234,
      // the char 0x5678 and the short 0x9ABC, which is -25924.
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long dynamicKey = t ^ 0x3436a1ff8616L;
      long recordKey = t ^ 0x39da75a64c0dL;
      Object map = Reflection.field(9171540060959427807L, t).get(this);
      final NodeEntry entry;
      try {
        // The entry for value is looked up first; everything else in this method depends on
        // finding one.
        entry = (NodeEntry) Reflection.method(8995766966405709770L, t).invoke(map, Reflection.args(value));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A node without an entry yields null rather than a record.
      if (entry != null) {
        Element2 element;
        try {
          // Element, state and dynamic flag are read from the entry in this order, and the state
          // object is only used to get the flag.
          element = (Element2) Reflection.method(8983912591117970378L, t).invoke(entry, Reflection.args(modelKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object state;
        try {
          state = Reflection.method(8980515272376471321L, t)
            .invoke(entry, Reflection.args(stateKeyHigh, (char) stateKeyMid, (short) stateKeyLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        boolean dynamic;
        try {
          dynamic = (Boolean) Reflection.method(8988915820780967835L, t).invoke(state, Reflection.args(dynamicKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The fourth constructor argument is always true here; only the last one varies, taken
        // from the entry's state.
        return new ConsentRecord(recordKey, value, element, true, dynamic);
      }
      return null;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public boolean hasChildren(long t, final ConsentSettings value) {
    try {
      // Used only when the entry query below runs.
      long childrenKey = t ^ 0xab78d3f25d0L;
      int[] guard = Flags.flowState();
      Object map = Reflection.field(-305738639820339111L, t).get(this);
      final NodeEntry entry;
      try {
        entry = (NodeEntry) Reflection.method(-553532494840087732L, t).invoke(map, Reflection.args(value));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = entry;
      // For t of zero or above, a missing entry gives false when flowState() is non-null;
      // otherwise the entry is asked directly.
      if (t >= 0L) {
        if (guard != null && entry == null) {
          return false;
        }
        try {
          // The entry's answer for childrenKey is cast to Boolean as the result.
          result = Reflection.method(-561509241333842461L, t).invoke(result, Reflection.args(childrenKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) result;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public @NotNull Collection collectNodes(long t, final ConsentSettings value) {
    try {
      // Used only on the branch where t is positive and a NodeList2 is found.
      long nodesKey = t ^ 0x24a2b1b5352L;
      int[] guard = Flags.flowState();
      Object lists = Reflection.field(7282017106145597078L, t).get(this);
      final NodeList2 model;
      try {
        // The NodeList2 for value is fetched from a field of this, looked up in the same way
        // buildEntry fetches entries.
        model = (NodeList2) Reflection.method(7394438393770157443L, t).invoke(lists, Reflection.args(value));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = model;
      final Collection var1;
      // For t of zero or below, the NodeList2 itself is returned as the collection, with no
      // fallback and no null reaction.
      if (t <= 0L) {
        var1 = (Collection) result;
      } else if (guard != null && result == null) {
        try {
          var1 = (List) Reflection.method(7414561377692041993L, t).invoke(null, Reflection.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        try {
          // Otherwise the NodeList2 is asked for its nodes with nodesKey.
          result = Reflection.method(7410343234226537858L, t).invoke(result, Reflection.args(nodesKey));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        var1 = (Collection) result;
      }

      // Same null reaction as in getModel but with the argument 2; it runs only for positive t,
      // and var1 is still returned afterwards if the call does not throw.
      if (t > 0L && var1 == null) {
        try {
          Reflection.method(7282293101119746898L, t).invoke(null, Reflection.args(2));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return var1;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public String getNodeName(final ConsentSettings value) {
    try {
      // The key is a fixed constant, not supplied by the caller, so every call derives the same
      // model, text and fallback keys.
      long lookupKey = 85233472579852L;
      long modelKey = lookupKey ^ 0x5354616261d0L;
      // The model and text keys are each split the same way as in buildEntry: high 32 bits to an
      // int, bits 16 to 31 to a char, low 16 bits to a short.
      int modelKeyHigh = (int) (modelKey >>> 32);
      int modelKeyMid = (int) (modelKey << 32 >>> 48);
      int modelKeyLow = (int) (modelKey << 48 >>> 48);
      long textKey = lookupKey ^ 0x4feb7119c89L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyMid = (int) (textKey << 32 >>> 48);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long fallbackKey = lookupKey ^ 0x25dd46f72250L;
      int[] guard = Flags.flowState();
      String name = null;
      Object map = Reflection.field(3117866132218845404L, lookupKey).get(this);
      final NodeEntry entry;
      try {
        entry = (NodeEntry) Reflection.method(2942077376066907081L, lookupKey).invoke(map, Reflection.args(value));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a non-null flowState() the lookup is skipped when no entry exists; with a null one it
      // runs even then.
      if (guard == null || entry != null) {
        Object entryModel;
        try {
          entryModel = Reflection.method(2927914402421676826L, lookupKey)
            .invoke(entry, Reflection.args(modelKeyHigh, (char) modelKeyMid, (short) modelKeyLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        try {
          name = (String) Reflection.method(2934454575751455317L, lookupKey)
            .invoke(entryModel, Reflection.args(textKeyHigh, (char) textKeyMid, (short) textKeyLow));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null flowState() returns whatever was read, including null, without the fallback.
      if (guard == null) {
        return name;
      }
      // A name found through the entry wins; the value's own answer is consulted only when there
      // is no entry or no name.
      if (name != null) {
        return name;
      }

      try {
        // The fallback asks the ConsentSettings argument itself, so a node with no entry can still
        // be named.
        return (String) Reflection.method(2921046330007836868L, lookupKey).invoke(value, Reflection.args(fallbackKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public ConsentRecord resolveEntry(int t, final ConsentSettings parent, final Element2 model, char t1, final short key2) {
    try {
      // Same packing as the constructor: t in the high 32 bits, t1 in bits 16 to 31, and key2
      // masked into bits 0 to 15.
      long lookupKey = (long) t << 32 | (long) t1 << 48 >>> 32 | (long) key2 << 48 >>> 48;
      long updateKey = lookupKey ^ 0xb5e4a8e90d3L;
      long changedKey = lookupKey ^ 0x75d1dec3841aL;
      long addKey = lookupKey ^ 0x383747f33d74L;
      // The add key is split into int, char and short parts, which are passed around the model
      // argument in the entry update call.
      int addKeyHigh = (int) (addKey >>> 32);
      int addKeyMid = (int) (addKey << 32 >>> 48);
      int addKeyLow = (int) (addKey << 48 >>> 48);
      long refreshKey = lookupKey ^ 0xedf8607d9b6L;
      long notifyKey = lookupKey ^ 0x320b837b9a04L;
      long fallbackKey = lookupKey ^ 0x4b274295354dL;
      int[] guard = Flags.flowState();
      Object map = Reflection.field(5335235248472291730L, lookupKey).get(this);
      final NodeEntry entry;
      try {
        // The entry belongs to parent; the model argument is what gets compared and possibly
        // added.
        entry = (NodeEntry) Reflection.method(5303596881880484487L, lookupKey).invoke(map, Reflection.args(parent));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object target = this;
      // With no entry for parent, the update steps are skipped and only the final call runs.
      if (entry != null) {
        if (key2 <= 0) {
          return (ConsentRecord) target;
        }
        // A null flowState() also skips the update and goes straight to the final call.
        if (guard != null) {
          Object owner = Reflection.field(5335350684855464687L, lookupKey).get(target);
          UpdateResult update;
          try {
            // The owner read from the field compares the entry against model; the third argument
            // is always null here.
            update = (UpdateResult) Reflection.method(5328588058252103415L, lookupKey)
              .invoke(owner, Reflection.args(entry, model, null, updateKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          boolean changed;
          try {
            // Only the changed flag of the result is used, and it decides whether the three calls
            // below run.
            changed = (Boolean) Reflection.method(5318231695779556427L, lookupKey).invoke(update, Reflection.args(changedKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (changed) {
            try {
              // When the comparison reports a change, the entry is updated first, with model and
              // true between the split key parts; the refresh and notify calls on the owner follow
              // in that order.
              Reflection.method(5326974317362412752L, lookupKey)
                .invoke(entry, Reflection.args(addKeyHigh, model, (char) addKeyMid, true, (short) addKeyLow));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The same field is read again before the refresh and again before the notify, so each
            // call acts on the field's value at that moment.
            Object refreshOwner = Reflection.field(5335350684855464687L, lookupKey).get(this);
            try {
              Reflection.method(5314649377990539017L, lookupKey).invoke(refreshOwner, Reflection.args(true, refreshKey, null));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object notifyOwner = Reflection.field(5335350684855464687L, lookupKey).get(this);
            try {
              Reflection.method(5328677826767980700L, lookupKey).invoke(notifyOwner, Reflection.args(notifyKey));
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      try {
        // The final call on this receives parent and a derived long, the same shape as
        // buildEntry's parameters, and its result is returned whether or not an update ran.
        return (ConsentRecord) Reflection.method(5335618087009394591L, lookupKey)
          .invoke(this, Reflection.args(parent, fallbackKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void refreshChildren(long t, final ConsentSettings value) {
    try {
      long collectKey = t ^ 0x753ec78c592fL;
      long prepareKey = t ^ 0x2f11d97f6e56L;
      int prepareKeyHigh = (int) (prepareKey >>> 32);
      int prepareKeyLow = (int) (prepareKey << 32 >>> 32);
      long updateKey = t ^ 0x7113c1122ffdL;
      long stateKey = t ^ 0x59b14ad0a2a3L;
      int stateKeyHigh = (int) (stateKey >>> 32);
      int stateKeyMid = (int) (stateKey << 32 >>> 48);
      int stateKeyLow = (int) (stateKey << 48 >>> 48);
      long resolveKey = t ^ 0xef7d9f9762bL;
      int resolveKeyHigh = (int) (resolveKey >>> 32);
      int resolveKeyMid = (int) (resolveKey << 32 >>> 48);
      int resolveKeyLow = (int) (resolveKey << 48 >>> 48);
      long finishKey = t ^ 0x3cfc5a82ec2fL;
      int[] guard = Flags.flowState();
      final Collection nodes;
      try {
        // A method on this collects the items for value with collectKey; both passes below iterate
        // this collection.
        nodes = (Collection) Reflection.method(4332468035261759565L, t).invoke(this, Reflection.args(collectKey, value));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        Object iterator;
        try {
          // The first pass calls a preparation step on each item and takes its next element here.
          iterator = (Iterator) Reflection.method(4605902389595270579L, t).invoke(nodes, Reflection.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This label is what ends the whole scan; breaking the innermost loop alone returns to the
        // next element of the first pass.
        scan:
        while (true) {
          boolean hasNext;
          try {
            hasNext = (Boolean) Reflection.method(4540205587943762603L, t).invoke(iterator, Reflection.noArgs());
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // exhausted becomes true once the first iterator has no further element, and that
          // switches to the second pass below.
          Object element = null;
          boolean exhausted;
          if (hasNext) {
            try {
              element = Reflection.method(4540324089328296300L, t).invoke(iterator, Reflection.noArgs());
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            exhausted = false;
          } else {
            exhausted = true;
          }

          while (true) {
            Object probe = null;
            boolean probed;
            begin: {
              if (!exhausted) {
                Element2 item = (Element2) element;
                prepare: {
                  // a node that fails to prepare is skipped
                  try {
                    try {
                      // The preparation step receives prepareKey split into its upper and lower 32
                      // bits.
                      Reflection.method(4593418157706839310L, t).invoke(item, Reflection.args(prepareKeyHigh, prepareKeyLow));
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable ignored) {
                    break prepare;
                  }
                  // After a successful preparation with t of zero or above and a non-null
                  // flowState(), control leaves the block and moves to the next element, as it
                  // does after a failed one.
                  probe = guard;
                  if (t < 0L) {
                    probed = true;
                    break begin;
                  }
                  if (probe == null) {
                    probed = false;
                    break begin;
                  }
                }
                // With a null flowState() the item is treated as the last one and the second pass
                // starts.
                if (guard == null) {
                  exhausted = true;
                  continue;
                }
                break;
              }

              // The second pass asks the collection for a fresh iterator, so it sees every item
              // again from the start.
              try {
                element = (Iterator) Reflection.method(4605902389595270579L, t).invoke(nodes, Reflection.noArgs());
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (t < 0L) {
                exhausted = false;
                continue;
              }
              // The new iterator replaces the first one, and probed set to false makes the loop
              // below read hasNext before taking an element.
              iterator = element;
              probed = false;
            }

            // probed records whether probe already holds a hasNext answer for the current
            // position; each element clears it so the next turn asks again.
            while (true) {
              if (!probed) {
                try {
                  probe = Reflection.method(4540205587943762603L, t).invoke(iterator, Reflection.noArgs());
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                probed = true;
                continue;
              }
              if (!(Boolean) probe) {
                break;
              }

              final Element2 item;
              try {
                item = (Element2) Reflection.method(4540324089328296300L, t).invoke(iterator, Reflection.noArgs());
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                // Each item of the second pass is updated before its ActivationRecord is read.
                Reflection.method(4609955047929770539L, t).invoke(item, Reflection.args(updateKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              final ActivationRecord record;
              try {
                // The record is read with no key, and it is the only input to the check that
                // follows.
                record = (ActivationRecord) Reflection.method(4603952089229260749L, t).invoke(item, Reflection.noArgs());
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A null flowState() stops the method here, after the first item's update, and skips
              // the finishing call.
              if (guard == null) {
                return;
              }

              Object active = record;
              if (t > 0L) {
                // For positive t, items without an activation record are skipped and the pass
                // moves on.
                if (record == null) {
                  probed = false;
                  continue;
                }
                try {
                  active = Reflection.method(4600864178967245549L, t)
                    .invoke(record, Reflection.args(stateKeyHigh, (char) stateKeyMid, (short) stateKeyLow));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The first item whose record check is false is resolved, and the pass stops there
              // (break, then break scan); items whose check is true are passed over.
              if (!(Boolean) active) {
                try {
                  // The call on this receives an int, value, the item, a char and a short, the
                  // same parameter shape as resolveEntry.
                  Reflection.method(4332576692025476225L, t)
                    .invoke(this, Reflection.args(resolveKeyHigh, value, item, (char) resolveKeyMid, (short) resolveKeyLow));
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (t < 0L) {
                  return;
                }
                break;
              }
              probed = false;
            }
            break scan;
          }
        }
      } catch (Throwable e) {
        // Runs when anything in the two passes throws: the finishing call is made on the owner and
        // the original exception then goes on.
        Object owner = Reflection.field(4333016831293588676L, t).get(this);
        try {
          Reflection.method(4600509173006401207L, t).invoke(owner, Reflection.args(finishKey));
        } catch (InvocationTargetException e1) {
          throw e1.getTargetException();
        }
        throw e;
      }

      // The same finishing call on the normal path, so it runs once whether the passes end
      // normally or by exception.
      Object owner = Reflection.field(4333016831293588676L, t).get(this);
      try {
        Reflection.method(4600509173006401207L, t).invoke(owner, Reflection.args(finishKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void scheduleRefresh(long t, boolean t1) {
    try {
      // Uses the platform's shared application pool rather than a dedicated thread.
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      try {
        // t only selects the executor method; t1 is captured by the Runnable and becomes
        // refreshAsync's isInitial. Whether and when refreshAsync runs depends on that executor
        // call.
        Reflection.method(3179922193970643781L, t).invoke(executor, Reflection.args((Runnable) () -> refreshAsync(t1)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void refreshAsync(final boolean isInitial) {
    try {
      // A fixed constant key, so refreshAsync derives the same keys on every run and depends on no
      // caller-supplied key.
      long lookupKey = 46513655123667L;
      long lockKey = lookupKey ^ 0x57a4d85d880fL;
      int lockKeyHigh = (int) (lockKey >>> 32);
      int lockKeyMid = (int) (lockKey << 32 >>> 48);
      int lockKeyLow = (int) (lockKey << 48 >>> 48);
      long acquireKey = lookupKey ^ 0x20729cf89be5L;
      long initialKey = lookupKey ^ 0xa41ba578531L;
      long filterKey = lookupKey ^ 0x1b9c2b4d9f27L;
      long applyKey = lookupKey ^ 0x5b15d4386c1cL;
      long fallbackKey = lookupKey ^ 0x6d4ca8ab83b1L;
      int fallbackKeyHigh = (int) (fallbackKey >>> 32);
      int fallbackKeyMid = (int) (fallbackKey << 32 >>> 48);
      int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
      long releaseKey = lookupKey ^ 0x957db7b1965L;
      int[] guard = Flags.flowState();

      // This field id is read again before each later step, so each step uses its value at that
      // moment; the value is cast to Flags further down.
      Object owner = Reflection.field(908579705957397630L, lookupKey).get(this);
      Object lock;
      try {
        // The lock object comes from the owner through the split key, and the acquire call on it
        // comes next, before any refresh work.
        lock = Reflection.method(1111975695368741280L, lookupKey)
          .invoke(owner, Reflection.args(lockKeyHigh, (char) lockKeyMid, (short) lockKeyLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Reflection.method(1112077181196144888L, lookupKey).invoke(lock, Reflection.args(acquireKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Flags flagsOwner;
      NodeProvider provider;
      done: {
        Throwable failure;
        failed: {
          // refreshed starts as isInitial and is replaced by the applied result when flowState()
          // is non-null and the run is not initial.
          boolean refreshed = isInitial;
          if (guard != null) {
            // An initial run makes one call with initialKey on the owner and returns right after.
            if (refreshed) {
              Object initialOwner = Reflection.field(908579705957397630L, lookupKey).get(this);
              try {
                Reflection.method(1103077595344628828L, lookupKey).invoke(initialOwner, Reflection.args(initialKey));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return;
            }
            try {
              flagsOwner = (Flags) Reflection.field(908579705957397630L, lookupKey).get(this);
              provider = this;
              Object filterOwner = Reflection.field(908579705957397630L, lookupKey).get(provider);
              Object filtered;
              try {
                // Records are filtered through isRefreshable; false and filterKey go to the owner
                // alongside the predicate.
                filtered = Reflection.method(1103514059844235672L, lookupKey).invoke(filterOwner,
                  Reflection.args(false, filterKey, (Predicate<ActivationRecord>) NodeProvider::isRefreshable));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object applied;
              try {
                // The filtered result is applied through the Flags read just above, and the
                // outcome's flag says whether the refresh took effect.
                applied = Reflection.method(1113306980668856605L, lookupKey).invoke(flagsOwner, Reflection.args(applyKey, filtered));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              try {
                refreshed = (Boolean) Reflection.method(1089866566651304173L, lookupKey).invoke(applied, Reflection.noArgs());
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable e) {
              failure = e;
              break failed;
            }
          }

          try {
            // When the refresh did not take effect, a fallback call with the split fallback key is
            // made on the owner.
            if (!refreshed) {
              Object fallbackOwner = Reflection.field(908579705957397630L, lookupKey).get(this);
              try {
                Reflection.method(1089340250117702249L, lookupKey)
                  .invoke(fallbackOwner, Reflection.args(fallbackKeyHigh, (char) fallbackKeyMid, (short) fallbackKeyLow));
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          // Normal path: owner and provider are captured so the release after the done block can
          // use them.
          flagsOwner = (Flags) Reflection.field(908579705957397630L, lookupKey).get(this);
          provider = this;
          break done;
        }

        // Failure path: the same release call as the normal path, with releaseKey and another
        // field of this, runs before the held exception is thrown.
        Object releaseOwner = Reflection.field(908579705957397630L, lookupKey).get(this);
        try {
          Reflection.method(1103659980321378318L, lookupKey)
            .invoke(releaseOwner, Reflection.args(releaseKey, Reflection.field(907794931900171864L, lookupKey).get(this)));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }

      try {
        Reflection.method(1103659980321378318L, lookupKey)
          .invoke(flagsOwner, Reflection.args(releaseKey, Reflection.field(907794931900171864L, lookupKey).get(provider)));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Predicate handed to the filter in refreshAsync.
   */
  private static boolean isRefreshable(final ActivationRecord record) {
    try {
      long lookupKey = 31705324346157L;
      long ticketKey = lookupKey ^ 0x7ae060e864bdL;
      int[] guard = Flags.flowState();
      // Only LicenseTicket instances get the detailed check; a null record is not an instance, so
      // it is handled like any other non-ticket.
      boolean ticket = record instanceof LicenseTicket;
      // With a null flowState(), the result is simply whether the record is a LicenseTicket.
      if (guard == null) {
        return ticket;
      }
      // Otherwise non-ticket records always pass, and tickets pass only if their own check with
      // ticketKey says so.
      if (!ticket) {
        return true;
      }

      try {
        return (Boolean) Reflection.method(6537190420987450806L, lookupKey)
          .invoke((LicenseTicket) record, Reflection.args(ticketKey));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // reports a null argument (code 0) or a null return value (codes 1 and 2)
  private static void fail(int code) {
    // Every path ends in a throw, so callers never continue after calling fail.
    try {
      long lookupKey = 28345407225844L;
      int[] guard = Flags.flowState();
      String format;
      switch (code) {
        case 1:
        case 2:
          format = decodeString(-1376890350 - 24806, -1376890350 + -(char) -27761, (int) lookupKey);
          break;
        default:
          format = decodeString(-1376890350 - 24805, 1376890350 + (char) -28734, (int) lookupKey);
          break;
      }

      // With a non-null flowState(), codes 1 and 2 get two format arguments and every other code
      // gets three; with a null one, the array length is the code itself.
      int size;
      if (guard == null) {
        size = code;
      } else {
        switch (code) {
          case 1:
          case 2:
            size = 2;
            break;
          default:
            size = 3;
            break;
        }
      }

      Object[] formatArgs = new Object[size];
      if (guard != null) {
        switch (code) {
          case 1:
          case 2:
            // The first argument depends only on whether the code is 1 or 2 or any other value.
            formatArgs[0] = decodeString(-1376890350 - 24804, -1376890350 + -(char) -20333, (int) lookupKey);
            break;
          default:
            formatArgs[0] = decodeString(-1376890350 - 24803, 1376890350 + 32054, (int) lookupKey);
            break;
        }
      }

      // Codes 1 and 2 differ only in this second argument, which is chosen by code.
      switch (code) {
        case 1:
          formatArgs[1] = decodeString(-1376890350 - 24810, 1376890350 + (char) -29680, (int) lookupKey);
          if (guard == null) {
            formatArgs[1] = decodeString(-1376890350 - 24807, 1376890350 + (char) -32148, (int) lookupKey);
          }
          break;
        case 2:
          formatArgs[1] = decodeString(-1376890350 - 24807, 1376890350 + (char) -32148, (int) lookupKey);
          break;
        default:
          formatArgs[1] = decodeString(-1376890350 - 24809, -1376890350 - 23253, (int) lookupKey);
          if (guard == null) {
            formatArgs[1] = decodeString(-1376890350 - 24810, 1376890350 + (char) -29680, (int) lookupKey);
            formatArgs[1] = decodeString(-1376890350 - 24807, 1376890350 + (char) -32148, (int) lookupKey);
          }
          break;
      }

      // The third argument exists only for codes other than 1 and 2.
      switch (code) {
        case 1:
        case 2:
          break;
        default:
          formatArgs[2] = decodeString(-1376890350 - 24808, 1376890350 + 22348, (int) lookupKey);
          break;
      }

      // The decoded format is filled with the decoded arguments through String.format.
      String message = String.format(format, formatArgs);
      RuntimeException error;
      // Codes 1 and 2 become IllegalStateException and every other code becomes
      // IllegalArgumentException.
      switch (code) {
        case 1:
        case 2:
          error = new IllegalStateException(message);
          break;
        default:
          error = new IllegalArgumentException(message);
          break;
      }
      throw error;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns a string from the table by a computed index, decoding it once and caching the result.
   */
  private static String decodeString(int id, int salt, int key) {
    // Only the low 16 bits of id XOR key XOR 0x4ed9 form the index, and the result must fall
    // within the eight table slots.
    int index = (id ^ key ^ 0x4ed9) & 0xffff;
    // Decoding happens only on the first request for a slot; later calls return the cached string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first encoded char selects an offset from a fixed 256-way table; byte
      // value 255 falls to the default.
      switch (chars[0] & 0xff) {
      case 0:
        offset = 233;
        break;
      case 1:
        offset = 194;
        break;
      case 2:
        offset = 4;
        break;
      case 3:
        offset = 244;
        break;
      case 4:
        offset = 197;
        break;
      case 5:
        offset = 131;
        break;
      case 6:
        offset = 183;
        break;
      case 7:
        offset = 82;
        break;
      case 8:
        offset = 119;
        break;
      case 9:
        offset = 213;
        break;
      case 10:
        offset = 24;
        break;
      case 11:
        offset = 68;
        break;
      case 12:
        offset = 248;
        break;
      case 13:
        offset = 71;
        break;
      case 14:
        offset = 115;
        break;
      case 15:
        offset = 94;
        break;
      case 16:
        offset = 165;
        break;
      case 17:
        offset = 210;
        break;
      case 18:
        offset = 150;
        break;
      case 19:
        offset = 173;
        break;
      case 20:
        offset = 145;
        break;
      case 21:
        offset = 186;
        break;
      case 22:
        offset = 232;
        break;
      case 23:
        offset = 105;
        break;
      case 24:
        offset = 95;
        break;
      case 25:
        offset = 12;
        break;
      case 26:
        offset = 1;
        break;
      case 27:
        offset = 227;
        break;
      case 28:
        offset = 39;
        break;
      case 29:
        offset = 33;
        break;
      case 30:
        offset = 45;
        break;
      case 31:
        offset = 229;
        break;
      case 32:
        offset = 81;
        break;
      case 33:
        offset = 190;
        break;
      case 34:
        offset = 103;
        break;
      case 35:
        offset = 36;
        break;
      case 36:
        offset = 10;
        break;
      case 37:
        offset = 44;
        break;
      case 38:
        offset = 57;
        break;
      case 39:
        offset = 83;
        break;
      case 40:
        offset = 20;
        break;
      case 41:
        offset = 181;
        break;
      case 42:
        offset = 179;
        break;
      case 43:
        offset = 86;
        break;
      case 44:
        offset = 13;
        break;
      case 45:
        offset = 242;
        break;
      case 46:
        offset = 219;
        break;
      case 47:
        offset = 245;
        break;
      case 48:
        offset = 90;
        break;
      case 49:
        offset = 161;
        break;
      case 50:
        offset = 216;
        break;
      case 51:
        offset = 87;
        break;
      case 52:
        offset = 19;
        break;
      case 53:
        offset = 85;
        break;
      case 54:
        offset = 198;
        break;
      case 55:
        offset = 155;
        break;
      case 56:
        offset = 163;
        break;
      case 57:
        offset = 142;
        break;
      case 58:
        offset = 29;
        break;
      case 59:
        offset = 38;
        break;
      case 60:
        offset = 132;
        break;
      case 61:
        offset = 34;
        break;
      case 62:
        offset = 246;
        break;
      case 63:
        offset = 130;
        break;
      case 64:
        offset = 30;
        break;
      case 65:
        offset = 124;
        break;
      case 66:
        offset = 157;
        break;
      case 67:
        offset = 192;
        break;
      case 68:
        offset = 134;
        break;
      case 69:
        offset = 117;
        break;
      case 70:
        offset = 166;
        break;
      case 71:
        offset = 241;
        break;
      case 72:
        offset = 52;
        break;
      case 73:
        offset = 206;
        break;
      case 74:
        offset = 112;
        break;
      case 75:
        offset = 148;
        break;
      case 76:
        offset = 151;
        break;
      case 77:
        offset = 27;
        break;
      case 78:
        offset = 234;
        break;
      case 79:
        offset = 116;
        break;
      case 80:
        offset = 249;
        break;
      case 81:
        offset = 107;
        break;
      case 82:
        offset = 184;
        break;
      case 83:
        offset = 218;
        break;
      case 84:
        offset = 23;
        break;
      case 85:
        offset = 21;
        break;
      case 86:
        offset = 154;
        break;
      case 87:
        offset = 138;
        break;
      case 88:
        offset = 106;
        break;
      case 89:
        offset = 212;
        break;
      case 90:
        offset = 205;
        break;
      case 91:
        offset = 137;
        break;
      case 92:
        offset = 100;
        break;
      case 93:
        offset = 122;
        break;
      case 94:
        offset = 236;
        break;
      case 95:
        offset = 187;
        break;
      case 96:
        offset = 99;
        break;
      case 97:
        offset = 230;
        break;
      case 98:
        offset = 7;
        break;
      case 99:
        offset = 178;
        break;
      case 100:
        offset = 74;
        break;
      case 101:
        offset = 135;
        break;
      case 102:
        offset = 84;
        break;
      case 103:
        offset = 2;
        break;
      case 104:
        offset = 159;
        break;
      case 105:
        offset = 243;
        break;
      case 106:
        offset = 208;
        break;
      case 107:
        offset = 26;
        break;
      case 108:
        offset = 195;
        break;
      case 109:
        offset = 149;
        break;
      case 110:
        offset = 211;
        break;
      case 111:
        offset = 69;
        break;
      case 112:
        offset = 202;
        break;
      case 113:
        offset = 170;
        break;
      case 114:
        offset = 125;
        break;
      case 115:
        offset = 32;
        break;
      case 116:
        offset = 143;
        break;
      case 117:
        offset = 235;
        break;
      case 118:
        offset = 118;
        break;
      case 119:
        offset = 171;
        break;
      case 120:
        offset = 48;
        break;
      case 121:
        offset = 152;
        break;
      case 122:
        offset = 182;
        break;
      case 123:
        offset = 162;
        break;
      case 124:
        offset = 113;
        break;
      case 125:
        offset = 176;
        break;
      case 126:
        offset = 110;
        break;
      case 127:
        offset = 43;
        break;
      case 128:
        offset = 141;
        break;
      case 129:
        offset = 147;
        break;
      case 130:
        offset = 156;
        break;
      case 131:
        offset = 180;
        break;
      case 132:
        offset = 64;
        break;
      case 133:
        offset = 109;
        break;
      case 134:
        offset = 79;
        break;
      case 135:
        offset = 253;
        break;
      case 136:
        offset = 67;
        break;
      case 137:
        offset = 193;
        break;
      case 138:
        offset = 102;
        break;
      case 139:
        offset = 238;
        break;
      case 140:
        offset = 209;
        break;
      case 141:
        offset = 93;
        break;
      case 142:
        offset = 104;
        break;
      case 143:
        offset = 40;
        break;
      case 144:
        offset = 72;
        break;
      case 145:
        offset = 160;
        break;
      case 146:
        offset = 204;
        break;
      case 147:
        offset = 16;
        break;
      case 148:
        offset = 237;
        break;
      case 149:
        offset = 96;
        break;
      case 150:
        offset = 129;
        break;
      case 151:
        offset = 17;
        break;
      case 152:
        offset = 172;
        break;
      case 153:
        offset = 114;
        break;
      case 154:
        offset = 41;
        break;
      case 155:
        offset = 174;
        break;
      case 156:
        offset = 92;
        break;
      case 157:
        offset = 136;
        break;
      case 158:
        offset = 37;
        break;
      case 159:
        offset = 35;
        break;
      case 160:
        offset = 169;
        break;
      case 161:
        offset = 226;
        break;
      case 162:
        offset = 158;
        break;
      case 163:
        offset = 203;
        break;
      case 164:
        offset = 251;
        break;
      case 165:
        offset = 3;
        break;
      case 166:
        offset = 225;
        break;
      case 167:
        offset = 164;
        break;
      case 168:
        offset = 188;
        break;
      case 169:
        offset = 62;
        break;
      case 170:
        offset = 111;
        break;
      case 171:
        offset = 196;
        break;
      case 172:
        offset = 228;
        break;
      case 173:
        offset = 42;
        break;
      case 174:
        offset = 75;
        break;
      case 175:
        offset = 177;
        break;
      case 176:
        offset = 167;
        break;
      case 177:
        offset = 126;
        break;
      case 178:
        offset = 108;
        break;
      case 179:
        offset = 89;
        break;
      case 180:
        offset = 144;
        break;
      case 181:
        offset = 78;
        break;
      case 182:
        offset = 221;
        break;
      case 183:
        offset = 191;
        break;
      case 184:
        offset = 250;
        break;
      case 185:
        offset = 77;
        break;
      case 186:
        offset = 239;
        break;
      case 187:
        offset = 97;
        break;
      case 188:
        offset = 133;
        break;
      case 189:
        offset = 80;
        break;
      case 190:
        offset = 15;
        break;
      case 191:
        offset = 76;
        break;
      case 192:
        offset = 91;
        break;
      case 193:
        offset = 185;
        break;
      case 194:
        offset = 101;
        break;
      case 195:
        offset = 31;
        break;
      case 196:
        offset = 8;
        break;
      case 197:
        offset = 11;
        break;
      case 198:
        offset = 0;
        break;
      case 199:
        offset = 247;
        break;
      case 200:
        offset = 9;
        break;
      case 201:
        offset = 168;
        break;
      case 202:
        offset = 231;
        break;
      case 203:
        offset = 46;
        break;
      case 204:
        offset = 254;
        break;
      case 205:
        offset = 73;
        break;
      case 206:
        offset = 22;
        break;
      case 207:
        offset = 50;
        break;
      case 208:
        offset = 66;
        break;
      case 209:
        offset = 140;
        break;
      case 210:
        offset = 127;
        break;
      case 211:
        offset = 255;
        break;
      case 212:
        offset = 47;
        break;
      case 213:
        offset = 215;
        break;
      case 214:
        offset = 139;
        break;
      case 215:
        offset = 217;
        break;
      case 216:
        offset = 51;
        break;
      case 217:
        offset = 60;
        break;
      case 218:
        offset = 128;
        break;
      case 219:
        offset = 189;
        break;
      case 220:
        offset = 55;
        break;
      case 221:
        offset = 98;
        break;
      case 222:
        offset = 214;
        break;
      case 223:
        offset = 146;
        break;
      case 224:
        offset = 63;
        break;
      case 225:
        offset = 56;
        break;
      case 226:
        offset = 223;
        break;
      case 227:
        offset = 220;
        break;
      case 228:
        offset = 18;
        break;
      case 229:
        offset = 5;
        break;
      case 230:
        offset = 153;
        break;
      case 231:
        offset = 123;
        break;
      case 232:
        offset = 61;
        break;
      case 233:
        offset = 252;
        break;
      case 234:
        offset = 175;
        break;
      case 235:
        offset = 70;
        break;
      case 236:
        offset = 58;
        break;
      case 237:
        offset = 207;
        break;
      case 238:
        offset = 6;
        break;
      case 239:
        offset = 65;
        break;
      case 240:
        offset = 59;
        break;
      case 241:
        offset = 240;
        break;
      case 242:
        offset = 14;
        break;
      case 243:
        offset = 222;
        break;
      case 244:
        offset = 199;
        break;
      case 245:
        offset = 120;
        break;
      case 246:
        offset = 224;
        break;
      case 247:
        offset = 54;
        break;
      case 248:
        offset = 200;
        break;
      case 249:
        offset = 88;
        break;
      case 250:
        offset = 121;
        break;
      case 251:
        offset = 53;
        break;
      case 252:
        offset = 28;
        break;
      case 253:
        offset = 49;
        break;
      case 254:
        offset = 201;
        break;
      default:
        offset = 25;
        break;
      }

      int mixed;
      // salt XOR key gives the mixed value; its low byte minus the offset, wrapped into 0 to 255,
      // is the starting mask for even positions. For example, a low byte of 0x10 with offset 0x20
      // gives -0x10, which wraps to 0xF0.
      int evenMask = ((mixed = salt ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }

      // The second byte of the mixed value gives the odd-position mask, wrapped the same way.
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }

      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenMask);
          // After each char, its mask is rotated right by three within eight bits and XORed with
          // the decoded char. For mask 0x01 and decoded char 0x41 this gives 0x20 ^ 0x41 = 0x61.
          // Every char therefore depends on those before it at the same parity, so decoding must
          // run front to back.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interned before caching, so equal strings across slots share one instance.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * The cast to T is erased, so any Throwable, checked or not, is thrown as-is without wrapping.
   * The RuntimeException return type only lets callers write throw rethrow(e), so the compiler
   * treats the path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // unpacks the string table read by decodeString
  static {
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first segment's length comes from this char; after that, each segment's length is the
    // packed char just before it.
    char segmentLength = '>';
    int position = -1;
    int mask = 97;
    boolean secondPart = false;

    // position is advanced past the length char before each substring, so each segment starts
    // right after its length.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The XOR for each char is mask XOR a salt that cycles with the char's index modulo 7.
        // With mask 97 and index 0 (salt 62), that is 97 ^ 62 = 95.
        switch (index % 7) {
        case 0:
          salt = 62;
          break;
        case 1:
          salt = 74;
          break;
        case 2:
          salt = 48;
          break;
        case 3:
          salt = 15;
          break;
        case 4:
          salt = 31;
          break;
        case 5:
          salt = 5;
          break;
        default:
          salt = 56;
          break;
        }

        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();
      // position now points at the next length char; while it is inside the packed string, that
      // char sets the next segment's length.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // The loop ends after the second packed string is used up.
      if (secondPart) {
        break;
      }

      // The second pass resets position and switches to its own mask and first segment length of
      // 26, appending to the same array.
      packed = "";
      packedLength = "".length();
      segmentLength = '\u001a';
      position = -1;
      mask = 41;
      secondPart = true;
    }

    // The decoded-string cache gets the same eight slots, all starting null.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }
}
