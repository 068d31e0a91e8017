package com.ai.guard.vicohome.modules.mine.about;

import zendesk.support.CommentsResponse;
import zendesk.support.Request;

/**
 * One row of the feedback history: a support request and its comments (with their authors).
 */
public class FeedbackHistoryModel {
    private final Request request;
    private final CommentsResponse commentsResponse;

    public FeedbackHistoryModel(Request request, CommentsResponse commentsResponse) {
        this.request = request;
        this.commentsResponse = commentsResponse;
    }

    public Request getRequest() {
        return request;
    }

    public CommentsResponse getCommentsResponse() {
        return commentsResponse;
    }
}
