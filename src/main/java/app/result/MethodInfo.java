/*
 * A method found by the dex search, with every id relative to its own dex and the bridge it came
 * from. ResultComparator sorts these by dexId, then by id.
 */
package app.result;

import org.luckypray.dexkit.DexKitBridge;

import java.util.List;

/** A found method; classId, returnType and params are type ids in its dex. */
public final class MethodInfo {
    public final DexKitBridge bridge;
    public final int id;
    public final int dexId;
    public final int classId;
    public final int access;
    public final String descriptor;
    public final int returnType;
    public final List<Integer> params;

    public MethodInfo(DexKitBridge bridge, int id, int dexId, int classId, int access, String descriptor,
                      int returnType, List<Integer> params) {
        this.bridge = bridge;
        this.id = id;
        this.dexId = dexId;
        this.classId = classId;
        this.access = access;
        this.descriptor = descriptor;
        this.returnType = returnType;
        this.params = params;
    }

    /**
     * Returns a new DexMethod over the stored descriptor on each call.
     */
    public DexMethod getDexMethod() {
        return new DexMethod(descriptor);
    }
}
