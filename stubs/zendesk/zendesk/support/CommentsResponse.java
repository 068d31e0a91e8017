package zendesk.support;

import java.util.List;

/** Stand-in for the Zendesk Support SDK's comments of a request with their authors, which no registry serves. */
public class CommentsResponse {
    private final List<CommentResponse> comments;
    private final List<User> users;

    public CommentsResponse(List<CommentResponse> comments, List<User> users) {
        this.comments = comments;
        this.users = users;
    }

    public List<CommentResponse> getComments() {
        return comments;
    }

    public List<User> getUsers() {
        return users;
    }
}
