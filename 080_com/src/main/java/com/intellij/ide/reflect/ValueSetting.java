/*
 * Exception type holding a setting's name, label, value, description and enabled flag. Each getter
 * reads its field through FieldLookup.resolve, passing a fixed key together with the caller's
 * callId, and returns what the resolved field holds for this instance. Any failure from the
 * lookup, the read or the cast is rethrown unchanged as an undeclared throw.
 */
package com.intellij.ide.reflect;

public final class ValueSetting extends ReflectionException {
  private final String label;
  private final String value;
  private final String description;
  private final boolean enabled;

  public ValueSetting(String name, String label, String value, String description, boolean enabled) {
    super(name);
    this.label = label;
    this.value = value;
    this.description = description;
    this.enabled = enabled;
  }

  public String getLabel(long callId) {
    try {
      return (String) FieldLookup.resolve(5089982530971738405L, callId).get(this);
    } catch (Throwable $ex) {
      throw rethrow($ex);
    }
  }

  public String getValue(long callId) {
    try {
      return (String) FieldLookup.resolve(-8650475368604410181L, callId).get(this);
    } catch (Throwable $ex) {
      throw rethrow($ex);
    }
  }

  public String getDescription(long callId) {
    try {
      return (String) FieldLookup.resolve(3985390697679831649L, callId).get(this);
    } catch (Throwable $ex) {
      throw rethrow($ex);
    }
  }

  public boolean isEnabled(long callId) {
    try {
      // getBoolean reads the flag as a primitive, so no boxed value is cast here.
      return FieldLookup.resolve(-7975951678278273098L, callId).getBoolean(this);
    } catch (Throwable $ex) {
      throw rethrow($ex);
    }
  }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Never returns normally; the RuntimeException return type only lets callers write throw
    // rethrow(...) so the getters compile.
    throw (T) thrown;
  }

}
