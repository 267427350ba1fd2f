/*
 * Carries one forum post, keeping its counters as the strings the feed sends, along with a link
 * preview and the poster's details. The longer constructor delegates to the shorter one and then
 * sets postedUserDetails, so both build the same ten fields. With the shorter constructor the
 * details stay null until setPostedUserDetails is called, and that is the only value that can
 * change after construction.
 */
package com.talvilia.Model;

/**
 * A forum post. postedUserDetails is set afterwards from user/getUserDetails, or given directly
 * for the user's own new post.
 */
public class DiscussionForumData {
    String userId;
    String discussionId;
    String placeId;
    /**
     * Counts stay as text; callers that do arithmetic with them must parse them first.
     */
    String likeCount;
    String commentCount;
    String createdDate;
    String type;
    String post;
    String imageUrl;
    UrlAttributes urlAttributes;
    UserDetails postedUserDetails;

    public DiscussionForumData(String userId, String discussionId, String placeId, String likeCount, String commentCount, String createdDate, String type, String post, String imageUrl, UrlAttributes urlAttributes) {
        this.userId = userId;
        this.discussionId = discussionId;
        this.placeId = placeId;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.createdDate = createdDate;
        this.type = type;
        this.post = post;
        this.imageUrl = imageUrl;
        this.urlAttributes = urlAttributes;
    }

    public DiscussionForumData(String userId, String discussionId, String placeId, String likeCount, String commentCount, String createdDate, String type, String post, String imageUrl, UrlAttributes urlAttributes, UserDetails postedUserDetails) {
        // Delegating keeps the field assignments in one place, so a new field only needs adding to
        // the shorter constructor.
        this(userId, discussionId, placeId, likeCount, commentCount, createdDate, type, post, imageUrl, urlAttributes);
        this.postedUserDetails = postedUserDetails;
    }

    public String getUserId() {
        return userId;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getPost() {
        return post;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public UrlAttributes getUrlAttributes() {
        return urlAttributes;
    }

    public UserDetails getPostedUserDetails() {
        return postedUserDetails;
    }

    public void setPostedUserDetails(UserDetails postedUserDetails) {
        this.postedUserDetails = postedUserDetails;
    }
}
