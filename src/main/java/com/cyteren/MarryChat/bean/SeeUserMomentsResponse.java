package com.cyteren.MarryChat.bean;

/**
 * One user's moments: the same page shape as MomentsResponse.
 */
public class SeeUserMomentsResponse extends MomentsResponse {
}
