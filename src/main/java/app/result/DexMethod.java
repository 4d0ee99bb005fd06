/*
 * Holds a method descriptor exactly as given, with no parsing or checks.
 */
package app.result;

/** A method by its dex descriptor, Lpkg/Cls;->name(params)return. */
public final class DexMethod {
    public final String descriptor;

    public DexMethod(String descriptor) {
        this.descriptor = descriptor;
    }
}
