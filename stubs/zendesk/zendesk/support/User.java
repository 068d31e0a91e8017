package zendesk.support;

/** Stand-in for the Zendesk Support SDK's user (the requester or a support agent), which no registry serves. */
public class User {
    private final Long id;
    private final Attachment photo;
    private final boolean agent;

    public User(Long id, Attachment photo, boolean agent) {
        this.id = id;
        this.photo = photo;
        this.agent = agent;
    }

    public Long getId() {
        return id;
    }

    public Attachment getPhoto() {
        return photo;
    }

    public boolean isAgent() {
        return agent;
    }
}
