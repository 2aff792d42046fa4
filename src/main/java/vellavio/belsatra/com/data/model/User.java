package vellavio.belsatra.com.data.model;

/** A user profile; email is only sent for the signed-in user. */
public class User {
    public String id;
    public String username;
    public String name;
    public String first_name;
    public String last_name;
    public String email;
    public String bio;
    public String location;
    public String portfolio_url;
    public int total_photos;
    public int total_likes;
    public int total_collections;
    public ProfileImage profile_image;
}
