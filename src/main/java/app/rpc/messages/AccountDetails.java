package app.rpc.messages;

/** The child's record, as the parent entered it. */
public class AccountDetails {
    public String name;
    public String gender;
    public int age;
}
