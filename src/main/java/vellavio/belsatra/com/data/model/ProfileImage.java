package vellavio.belsatra.com.data.model;

/** The addresses of a user's avatar in three sizes. */
public class ProfileImage {
    public String small;
    public String medium;
    public String large;
}
