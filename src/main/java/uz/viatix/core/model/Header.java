package uz.viatix.core.model;

/**
 * A request header, printed like a parameter. A null example is printed as "N/A".
 */
public class Header {
    private final String name;
    private final String type;
    private final boolean required;
    private final String example;
    
    public Header(String name, String type, boolean required, String example) {
        this.name = name;
        this.type = type;
        this.required = required;
        this.example = example;
    }
    
    public String getName() {
        return name;
    }
    
    public String getType() {
        return type;
    }
    
    public boolean isRequired() {
        return required;
    }
    
    public String getExample() {
        return example;
    }
}
