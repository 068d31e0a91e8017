package com.ai.addx.model.request;

/**
 * Files a support request (feedback) of the signed-in user: a subject line and the description of the
 * problem.
 */
public class SupportRequestEntry extends BaseEntry {

    private String subject;
    private String description;

    public SupportRequestEntry() {
    }

    public SupportRequestEntry(String subject, String description) {
        this.subject = subject;
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
