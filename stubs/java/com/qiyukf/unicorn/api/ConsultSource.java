package com.qiyukf.unicorn.api;

/** Stand-in for the customer-service SDK's consult source: where the chat was opened from. */
public class ConsultSource {
    public final String sourceUri, sourceTitle, custom;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
