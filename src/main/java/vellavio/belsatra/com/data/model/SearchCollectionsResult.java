package vellavio.belsatra.com.data.model;

import java.util.List;

/** One page of a collection search. */
public class SearchCollectionsResult {
    public int total;
    public int total_pages;
    public List<Collection> results;
}
