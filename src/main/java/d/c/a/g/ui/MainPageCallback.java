package d.c.a.g.ui;

import com.control.child.ui.activity.MainActivity;

import app.overlay.ResultCallback;
import app.rpc.messages.AccountDetails;

/** Shows the child's record on the settings page header. */
public class MainPageCallback implements ResultCallback {
    public MainActivity activity;

    public MainPageCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Object result) {
        if (success) {
            AccountDetails details = (AccountDetails) result;
            activity.titleLabel.setText(details.name);
            activity.subtitleText.setText(details.gender + " " + details.age + "岁");
        }
    }
}
