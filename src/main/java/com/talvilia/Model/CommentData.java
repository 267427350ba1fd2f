/*
 * Built from the comment's own fields first, with userDetails left null, so getUserDetails returns
 * null until setUserDetails runs and display code has to cope with that gap.
 */
package com.talvilia.Model;

/**
 * A forum comment; userDetails is filled in later from user/getUserDetails.
 */
public class CommentData {
    String commentId;
    String discussionId;
    String userId;
    String placeId;
    String createdDate;
    String comment;
    /**
     * The only mutable field; it is null right after construction.
     */
    UserDetails userDetails;

    public CommentData(String commentId, String discussionId, String userId, String placeId, String createdDate, String comment) {
        this.commentId = commentId;
        this.discussionId = discussionId;
        this.userId = userId;
        this.placeId = placeId;
        this.createdDate = createdDate;
        this.comment = comment;
    }

    public String getUserId() {
        return userId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getComment() {
        return comment;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }
}
