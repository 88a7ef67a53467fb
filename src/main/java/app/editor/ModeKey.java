/*
 * Serializable package-level holder for a single mode name string.
 */
package app.editor;

import java.io.Serializable;

final class ModeKey implements Serializable {
    String name;
}
