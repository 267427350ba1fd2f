/*
 * Holds one poll: ids, type, category, author, like and vote counts, a title, its options, author
 * details, the viewer's like and vote flags, and two dates. It has no parcel support and no logic,
 * so values are kept exactly as the constructor or setters receive them. Dates stay as unparsed
 * Strings, and the counts are plain ints with no range check.
 */
package com.talvilia.Model;

import java.util.ArrayList;

public class PollData {
    int         pollId;
    int         pollType;
    int         categoryId;
    int         authorId;
    int         likeCount;
    int         votingCount;
    String      pollTitle;
    /**
     * The list passed in is stored by reference, and getOptions hands back that same list, so
     * edits through either side change this poll's options.
     */
    ArrayList<PollOptionData>  options;
    UserDetails user_details;
    /**
     * Boolean wrappers may hold null; unboxing a null from getLikedPoll or getVotedPoll into a
     * boolean throws NullPointerException.
     */
    Boolean isLikedPoll;
    Boolean isVotedPoll;
    String expiringDate;
    String createDate;

    /**
     * Takes both counts as given. For example, likeCount 3 and votingCount 0 are stored as 3 and 0
     * with no link to the options list.
     */
    public PollData(int pollId, int pollType, int categoryId, int authorId, int likeCount, int votingCount, String pollTitle, ArrayList<PollOptionData> options, UserDetails user_details, Boolean isLikedPoll, Boolean isVotedPoll, String expiringDate, String createDate) {
        this.pollId = pollId;
        this.pollType = pollType;
        this.categoryId = categoryId;
        this.authorId = authorId;
        this.likeCount = likeCount;
        this.votingCount = votingCount;
        this.pollTitle = pollTitle;
        this.options = options;
        this.user_details = user_details;
        this.isLikedPoll = isLikedPoll;
        this.isVotedPoll = isVotedPoll;
        this.expiringDate = expiringDate;
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getPollId() {
        return pollId;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    public int getPollType() {
        return pollType;
    }

    public void setPollType(int pollType) {
        this.pollType = pollType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getVotingCount() {
        return votingCount;
    }

    public void setVotingCount(int votingCount) {
        this.votingCount = votingCount;
    }

    public String getPollTitle() {
        return pollTitle;
    }

    public void setPollTitle(String pollTitle) {
        this.pollTitle = pollTitle;
    }

    public ArrayList<PollOptionData> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<PollOptionData> options) {
        this.options = options;
    }

    public UserDetails getUser_details() {
        return user_details;
    }

    public void setUser_details(UserDetails user_details) {
        this.user_details = user_details;
    }

    /**
     * Returns isLikedPoll, which may be null, true or false.
     */
    public Boolean getLikedPoll() {
        return isLikedPoll;
    }

    public void setLikedPoll(Boolean likedPoll) {
        isLikedPoll = likedPoll;
    }

    /**
     * Returns isVotedPoll, which may be null, true or false.
     */
    public Boolean getVotedPoll() {
        return isVotedPoll;
    }

    public void setVotedPoll(Boolean votedPoll) {
        isVotedPoll = votedPoll;
    }

    public String getExpiringDate() {
        return expiringDate;
    }

    public void setExpiringDate(String expiringDate) {
        this.expiringDate = expiringDate;
    }
}
