package vellavio.belsatra.com.data.model;

/** The addresses of a photo's image in each size. */
public class Urls {
    public String raw;
    public String full;
    public String regular;
    public String small;
    public String thumb;
}
