/*
 * A plain holder for one client review: name, image, review text, score and time, all kept as
 * strings, so callers convert the score or time themselves. Unlike the other models it does not
 * implement Serializable.
 */
package apps.wm.saferides.hausco.model;

public class Testimonial {

    /**
     * The field name starts with a capital letter while the setter's parameter is lower case, so
     * the setter assigns without "this" and no shadowing occurs.
     */
    private String Client_name;
    private String our_client_image;
    private String our_client_review;
    private String our_client_review_point;
    private String our_client_review_time;

    public String getClient_name() {
        return Client_name;
    }

    public void setClient_name(String client_name) {
        Client_name = client_name;
    }

    public String getOur_client_image() {
        return our_client_image;
    }

    public void setOur_client_image(String our_client_image) {
        this.our_client_image = our_client_image;
    }

    public String getOur_client_review() {
        return our_client_review;
    }

    public void setOur_client_review(String our_client_review) {
        this.our_client_review = our_client_review;
    }

    public String getOur_client_review_point() {
        return our_client_review_point;
    }

    public void setOur_client_review_point(String our_client_review_point) {
        this.our_client_review_point = our_client_review_point;
    }

    public String getOur_client_review_time() {
        return our_client_review_time;
    }

    public void setOur_client_review_time(String our_client_review_time) {
        this.our_client_review_time = our_client_review_time;
    }

}
