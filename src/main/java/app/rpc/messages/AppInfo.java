package app.rpc.messages;

/**
 * One of the parent's app rules: the app and its category, with the daily limit of a limited app.
 */
public class AppInfo {
    public String packageName;
    public String appName;
    public String category;
    public int limitMinutes;
}
