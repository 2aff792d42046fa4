package vellavio.belsatra.com.data.model;

import java.util.List;

/** One page of a user search. */
public class SearchUsersResult {
    public int total;
    public int total_pages;
    public List<User> results;
}
