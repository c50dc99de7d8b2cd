/*
 * Holds system property key names for MIUI and EMUI checks and offers a factory; isMiui gets its
 * answer from RomChecker.INSTANCE, not from these fields.
 */
package unnamed;

public class RomProperties {
    private final String miuiVersionCodeKey;
    private final String miuiVersionNameKey;
    private final String miuiStorageKey;
    private final String emuiApiLevelKey;
    private final String emuiVersionKey;
    private final String hwSystemVersionKey;

    public RomProperties() {
        miuiVersionCodeKey = "ro.miui.ui.version.code";
        miuiVersionNameKey = "ro.miui.ui.version.name";
        miuiStorageKey = "ro.miui.internal.storage";
        emuiApiLevelKey = "ro.build.hw_emui_api_level";
        emuiVersionKey = "ro.build.version.emui";
        hwSystemVersionKey = "ro.confg.hw_systemversion";
    }

    /**
     * Builds a new instance on every call.
     */
    public static RomProperties create() {
        return new RomProperties();
    }

    public boolean isMiui() {
        return RomChecker.INSTANCE.isMiui();
    }

}
