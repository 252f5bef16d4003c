// Stand-in for the ad service's request (no ad service can be had here).
package unnamed;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
