package vellavio.belsatra.com.data.model;

import java.util.List;

/** One page of a photo search. */
public class SearchPhotosResult {
    public int total;
    public int total_pages;
    public List<Photo> results;
}
