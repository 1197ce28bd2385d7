package uz.viatix.core.model;

/**
 * What an endpoint takes as its body; only the content type is documented.
 */
public class RequestBody {
    private final String type;
    
    public RequestBody(String type) {
        this.type = type;
    }
    
    public String getType() {
        return type;
    }
}
