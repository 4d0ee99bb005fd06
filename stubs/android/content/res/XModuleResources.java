// Stands in for Xposed's android.content.res.XModuleResources (not served by any registry here):
// the module apk's own resources, loaded from its path.
package android.content.res;

public class XModuleResources extends Resources {
    private XModuleResources(AssetManager assets) {
        super(assets, getSystem().getDisplayMetrics(), getSystem().getConfiguration());
    }

    /**
     * origRes is ignored, so the system metrics and configuration are always used. Xposed's
     * version takes origRes's metrics and configuration when it is given.
     */
    public static XModuleResources createInstance(String path, Resources origRes) {
        AssetManager assets = new AssetManager();
        assets.addAssetPath(path);
        return new XModuleResources(assets);
    }
}
