package zendesk.support;

import java.util.Date;
import java.util.List;

/** Stand-in for the Zendesk Support SDK's comment on a request, which no registry serves: a plain value. */
public class CommentResponse {
    private final String body;
    private final List<Attachment> attachments;
    private final Long authorId;
    private final Date createdAt;

    public CommentResponse(String body, List<Attachment> attachments, Long authorId, Date createdAt) {
        this.body = body;
        this.attachments = attachments;
        this.authorId = authorId;
        this.createdAt = createdAt;
    }

    public String getBody() {
        return body;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
