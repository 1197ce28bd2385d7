/*
 * Holds one parameter in four final fields set by the constructor. Required is a primitive boolean
 * and cannot be null, while name, type and example may be; the tests expect required ones marked
 * with "*".
 */
package uz.viatix.core.model;

/**
 * A path or query parameter. A null example is printed as "N/A".
 */
public class Param {
    private final String name;
    private final String type;
    private final boolean required;
    private final String example;
    
    public Param(String name, String type, boolean required, String example) {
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
