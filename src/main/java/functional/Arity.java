/*
 * Exposes a single int, the arity of an implementing object, through getArity.
 */
package functional;

public interface Arity {
    int getArity();
}
