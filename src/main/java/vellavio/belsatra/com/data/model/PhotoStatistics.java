package vellavio.belsatra.com.data.model;

/** A photo's totals of downloads, views and likes. */
public class PhotoStatistics {
    public Count downloads;
    public Count views;
    public Count likes;

    public static class Count {
        public int total;
    }
}
