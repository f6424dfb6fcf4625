package b1.mobile.android.fragment.module;

/**
 * A menu entry for messages (alerts, approvals); the menu shows its unread count.
 */
public class MessageModule extends Module {

    public MessageModule(String name, String title, int icon) {
        super(name, title, icon);
    }
}
