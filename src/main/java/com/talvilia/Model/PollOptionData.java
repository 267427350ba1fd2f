/*
 * One poll option whose id and text are fixed at construction, while setVoteCount lets the tally
 * be updated in place after a vote; getOptionText returns the option field.
 */
package com.talvilia.Model;

public class PollOptionData {
    int id;
    int voteCount;
    String option;

    public PollOptionData(int id, int voteCount, String option) {
        this.id = id;
        this.voteCount = voteCount;
        this.option = option;
    }

    public int getId() {
        return id;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public String getOptionText() {
        return option;
    }
}
