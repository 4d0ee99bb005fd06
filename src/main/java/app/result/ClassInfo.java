/*
 * A class found by the dex search, known by its id within its dex and the bridge it came from.
 */
package app.result;

import org.luckypray.dexkit.DexKitBridge;

public final class ClassInfo {
    public final DexKitBridge bridge;
    public final int id;
    public final int dexId;
    public final String descriptor;

    public ClassInfo(DexKitBridge bridge, int id, int dexId, String descriptor) {
        this.bridge = bridge;
        this.id = id;
        this.dexId = dexId;
        this.descriptor = descriptor;
    }

    /**
     * Drops the leading L and the trailing ';' and turns slashes into dots, so Lpkg/Cls; gives
     * pkg.Cls.
     */
    public String getName() {
        return descriptor.substring(1, descriptor.length() - 1).replace('/', '.');
    }
}
