package app.rpc.messages;

/** App rule categories and preference keys. */
public class FieldNames {
    public static final String CATEGORY_LIMITED = "limited";
    public static final String CATEGORY_FREE = "free";
    public static final String CATEGORY_FORBIDDEN = "forbidden";

    public static final String PRIVACY_AGREED = "privacyAgreed";
    public static final String TOP_WINDOW_GUIDE_SHOWN = "topWindowGuideShown";
    public static final String ACCESSIBILITY_GUIDE_SHOWN = "accessibilityGuideShown";
    public static final String BACKGROUND_GUIDE_SHOWN = "backgroundGuideShown";
    public static final String USAGE_STATS_GUIDE_SHOWN = "usageStatsGuideShown";
    public static final String DEVICE_ID = "deviceId";
    public static final String LOCATION_PERMISSION = "locationPermission";
}
