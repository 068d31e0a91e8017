package zendesk.support;

import java.util.Date;

/** Stand-in for the Zendesk Support SDK's request (a support ticket), which no registry serves: a plain value. */
public class Request {
    private final String id;
    private final String subject;
    private final String description;
    private final Date createdAt;

    public Request(String id, String subject, String description, Date createdAt) {
        this.id = id;
        this.subject = subject;
        this.description = description;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
