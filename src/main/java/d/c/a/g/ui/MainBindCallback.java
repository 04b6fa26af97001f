package d.c.a.g.ui;

import com.control.child.ui.activity.MainActivity;

import java.util.Vector;

import app.overlay.ResultCallback;
import app.rpc.messages.AppInfo;
import app.rpc.messages.FieldNames;

/** Puts the parent's app rules into the main page and lists today's limited apps. */
public class MainBindCallback implements ResultCallback {
    public MainActivity activity;

    public MainBindCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result) {
        if (success) {
            activity.appItems = (Vector<AppInfo>) result;
            activity.selectTab(FieldNames.CATEGORY_LIMITED);
        }
    }
}
