package com.norbemex.wisdom.teaching.score.info;

/**
 * A question row of an IDF score, the same columns as ScoreQuesListInfo.
 */
public class IDFScoreQuesListInfo extends ScoreQuesListInfo {
}
