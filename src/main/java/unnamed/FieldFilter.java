/*
 * Public lookup settings. On creation fieldType is Object, superclasses are excluded, and every
 * count and modifier mask is zero.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Which fields a lookup keeps; the defaults keep every reference-typed declared field.
 */
public class FieldFilter {
    public boolean includeSuperclasses;
    public int superclassDepth;
    public int requiredModifiers;
    public int excludedModifiers;
    public final Set<Class<?>> excludedTypes = new HashSet<>();
    public boolean exactType;
    public Class<?> fieldType = Object.class;
    public int skipCount;
}
